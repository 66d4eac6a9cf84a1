/*
 * Full-screen settings screen that reuses the menu canvas's list (menu.fader) for its options and
 * draws ad banners at the top and bottom. A press records the pointer in the list and marks
 * whichever banner strip was hit; the repaint that follows lets the list compute selectedIndex. A
 * release inside a banner opens it if that banner was pressed; a release elsewhere is handled as
 * key code -5, which acts on that index. A timer runs only while the canvas is shown.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AdManager;

final public class SettingsCanvas extends Canvas
{
	private MenuCanvas menu;
	/**
	 * Static, so other classes such as MovingObstacle can read the sound choice without a
	 * reference to this canvas.
	 */
	public static boolean musicOn=true;
	private boolean adsRequested = false;
	private Timer timer;
	private int tickCount = 0;
	public SettingsCanvas(MenuCanvas controller) 
	{
		setFullScreenMode(true);	
		
		menu = controller;
	}
	
	
	protected final void paint(Graphics g)
	{
		g.setColor(0x00ccff);
		g.fillRect(0,0,getWidth(),getHeight());
		g.drawImage(GameImages.background,getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
		menu.fader.paintList(g);
		g.setClip(0,0,getWidth(),getHeight());		
		
		AdManager.setBannerArea(getWidth(), getHeight(), 2, getHeight()-2);
		AdManager.setBannerColor(0xffb18f);
        AdManager.drawTopBanner(g);
        AdManager.drawBottomBanner(g);
	}
	
	public final void refresh()
	{		
		repaint();
	}
	
	
	protected final void pointerPressed(int x,int y)
	{
		menu.fader.onPointerPressed(x,y);
		// y must lie strictly inside a strip. A press outside both strips clears both pressed
		// flags, so a drag from the middle into a banner cannot open it.
		if(y>0 && y<AdManager.topBanner.getHeight()){
        	 if (AdManager.hasTopBanner()){
        		 AdManager.setTopBannerPressed(true);
        		 AdManager.setBottomBannerPressed(false);
        	 }
         }else if(y>getHeight()-AdManager.bottomBanner.getHeight() && y<getHeight() ){	 
        	 if (AdManager.hasBottomBanner())
        	 {
        		 AdManager.setBottomBannerPressed(true);
        		 AdManager.setTopBannerPressed(false);
        	 }
         }else
         {
        	 AdManager.setBottomBannerPressed(false);
        	 AdManager.setTopBannerPressed(false);
        	 
         }
		repaint();
	}
	
	
	protected final void pointerReleased(int x,int y){
	
		menu.fader.onPointerReleased(x,y);		
		if(y>0 && y<AdManager.topBanner.getHeight()){
        	 if (AdManager.topBannerPressed){
        		 AdManager.openTopBanner();
        		 AdManager.setTopBannerPressed(false);
        	 }
         }else if(y>getHeight()-AdManager.bottomBanner.getHeight() && y<getHeight() ){	 
        	 if (AdManager.bottomBannerPressed){
        		 AdManager.openBottomBanner();
        		 AdManager.setBottomBannerPressed(false);
        	 }
         }else{
        	 // selectedIndex here is the one computed by the paint after the press, because this
        	 // release has not repainted yet.
        	 keyPressed(-5);
         }
		AdManager.setBottomBannerPressed(false);
		AdManager.setTopBannerPressed(false);
        	 
		repaint();
	}
	
	
	protected final void keyPressed(int keyCode)
	{
		switch(keyCode)
		{
			case -6:
			case -5:
				// Row 0 flips the sound flag and rebuilds the list with the matching labels; setup
				// also resets the pointer, so no row stays highlighted.
				if(menu.fader.selectedIndex == 0) {
					
					if (musicOn) {
						musicOn=false;
						menu.fader.setup(Config.soundOffMenuItems, GameImages.menuBar1, GameImages.menuBar, 0, getWidth(),
								0,getHeight());
					} else {
						musicOn=true;
						menu.fader.setup(Config.soundOnMenuItems, GameImages.menuBar1, GameImages.menuBar, 0, getWidth(),
								0,getHeight());
					}
					repaint();
				} else 
					if(menu.fader.selectedIndex == 1){
						try {
							menu.splash.midlet.openUrl(Config.wapUrl);
						} catch (Exception e) {
							e.printStackTrace();
						}
				}else if(menu.fader.selectedIndex == 2){				
				// Row 2 stores the flag before returning to the menu.
				menu.settingsStore.saveSetting(musicOn);
					menu.showMenu();					
				}

				break;
			default:
				
		}
		repaint();
	}
	
	public final void startTimer(){
		// The null check prevents a second timer when showNotify repeats, and stopTimer nulls the
		// field so the next show starts a fresh one.
		if(timer == null)
		{
			timer = new Timer();
			// The first run comes after 5 seconds, then one runs every second.
			timer.schedule(new PeriodicTask(this),5*1000,1000);
		}
	}
	
	protected final void hideNotify()
	{
		stopTimer();
		super.hideNotify();
	}
	
	protected final void showNotify()
	{
		startTimer();
		super.showNotify();
	}
	
	public final void tick()
	{	
		tickCount++;		
		// Ads are refreshed only after 50 ticks, and then on multiples of 45: ticks 90, 135, 180
		// and so on.
		if(tickCount > 50){
			if(tickCount % 45 == 0) {
				System.out.println("---In Mainmenu Requesting for updated Ads----");
				AdManager.requestAds();	
			}
		}
		repaint();
	}
	
	public final void stopTimer()
	{
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}
}
