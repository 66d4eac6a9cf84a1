/*
 * Main menu screen. It builds the score, settings, help, score-table, game and sound objects once
 * and sends menu choices to the right screen. It draws a background, a MenuList and top and bottom
 * ad banners. Touches on a banner open it on release. A release anywhere else acts like the select
 * key on the highlighted menu item. A periodic timer, started when the menu is shown and stopped
 * when it is hidden or a game or the sound screen starts, repaints it and requests fresh ads from
 * time to time.
 */
package app;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AdManager;

public final class MenuCanvas extends Canvas {

    public SplashCanvas splash;
    public MenuList fader;
    private HelpCanvas infoScreen;
    public ScoreStore scoreStore;
    public SettingsStore settingsStore;
    private SettingsCanvas soundScreen;
    public SoundPlayer soundPlayer;
    private ScoreCanvas scoreCanvas;
    private GameCanvas gameCanvas;
    private boolean adsLoaded = false;
    private Timer adTimer;
    private int ticks = 0;

    public MenuCanvas(SplashCanvas s) {
        this.splash = s;
        setFullScreenMode(true);
        scoreStore = new ScoreStore(this);
        settingsStore = new SettingsStore(this);                        // stored settings
        soundScreen = new SettingsCanvas(this);                // To choose Sound Music on or off
        fader = new MenuList();                                    // Menus are getting displayed by this mechanism
        infoScreen = new HelpCanvas(this);                  // help and about text
        scoreCanvas = new ScoreCanvas(this);
        gameCanvas = new GameCanvas(this);


        soundPlayer = new SoundPlayer(this);

    }

    /**
     * Rebuilds the list from the main items, clears stale banner presses and stops the game and
     * sound timers so only the ad timer runs while the menu is visible.
     */
    public final void showMenu() {

        // Fader for displaying menus
        fader.setup(Config.mainMenuItems,
                GameImages.menuBar1,
                GameImages.menuBar,
                0,
                getWidth(),
                0,
                getHeight());
        AdManager.setTopBannerPressed(false);
        AdManager.setBottomBannerPressed(false);
        gameCanvas.stopTimer();
        soundScreen.stopTimer();
        startAdTimer();
        StartMidlet.display.setCurrent(this);
    }

    protected final void paint(Graphics g) {
        g.setColor(0xccff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(GameImages.background, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        fader.paintList(g);
        // Resets the clip to the full screen after the list is painted, so the banners are not cut
        // off by a smaller clip.
        g.setClip(0, 0, getWidth(), getHeight());
        AdManager.setBannerArea(getWidth(), getHeight(), 2, getHeight() - 2);
        AdManager.setBannerColor(0xFFB18F);
        AdManager.drawTopBanner(g);
        AdManager.drawBottomBanner(g);
    }

    public final void refresh() {
        repaint();
    }

    /**
     * A press is marked on a banner only if the y falls strictly inside that strip and the banner
     * exists. A press elsewhere clears both marks.
     */
    protected final void pointerPressed(int x, int y) {
        fader.onPointerPressed(x, y);
        if (y > 0 && y < AdManager.topBanner.getHeight()) {
            if (AdManager.hasTopBanner()) {
                AdManager.setTopBannerPressed(true);
                AdManager.setBottomBannerPressed(false);
            }
        } else if (y > (this.getHeight() - AdManager.bottomBanner.getHeight()) && y < this.getHeight()) {
            if (AdManager.hasBottomBanner()) {
                AdManager.setBottomBannerPressed(true);
                AdManager.setTopBannerPressed(false);
            }
        } else {
            AdManager.setBottomBannerPressed(false);
            AdManager.setTopBannerPressed(false);
        }

        this.repaint();
    }

    /**
     * A banner opens only when the press and the release both land in the same strip. A release
     * outside both strips is sent to keyPressed as -5, which runs the highlighted menu item.
     */
    protected final void pointerReleased(int x, int y) {
        fader.onPointerReleased(x, y);
        if (y > 0 && y < AdManager.topBanner.getHeight()) {
            if (AdManager.topBannerPressed) {
                AdManager.openTopBanner();
                AdManager.setTopBannerPressed(false);
            }
        } else if (y > (this.getHeight() - AdManager.bottomBanner.getHeight()) && y < this.getHeight()) {
            if (AdManager.bottomBannerPressed) {
                AdManager.openBottomBanner();
                AdManager.setBottomBannerPressed(false);
            }
        } else {
            keyPressed(-5);
        }
        AdManager.setBottomBannerPressed(false);
        AdManager.setTopBannerPressed(false);
        this.repaint();
    }

    /**
     * Key codes -6 and -5 both run the item at fader.selectedIndex. Indices 0 to 6 map, in order,
     * to play, scores, sound, link, about, help and exit. Any other key only repaints.
     */
    protected final void keyPressed(int keycode) {
        switch (keycode) {
            case -6:
            case -5:
                // Copies the stored sound setting into musicOn before the game resets, so the game
                // sounds follow the saved choice.
                if (fader.selectedIndex == 0) { // play
                    settingsStore.loadSetting();
                    SettingsCanvas.musicOn = SettingsStore.settingOn;
                    gameCanvas.resetGame();
                    stopAdTimer();
                    soundScreen.stopTimer();
                    StartMidlet.display.setCurrent(gameCanvas);
                } else if (fader.selectedIndex == 1) { // scores
                    scoreStore.loadScores();
                    gameCanvas.stopTimer();
                    scoreCanvas.startTimer();
                    ScoreCanvas.loading = false;
                    scoreCanvas.selectedTab = 0;
                    StartMidlet.display.setCurrent(scoreCanvas);

                } else if (fader.selectedIndex == 2) { // sound
                    // Rebuilds the shared menu list with the on or off items that match the stored
                    // setting, then shows the sound screen with its own timer running. An
                    // exception here leaves the menu as it is.
                    try {
                        settingsStore.loadSetting();                    // load sound option

                        if (SettingsStore.settingOn) {
                            SettingsCanvas.musicOn = true;
                            fader.setup(Config.soundOnMenuItems,
                                    GameImages.menuBar1,
                                    GameImages.menuBar,
                                    0,
                                    getWidth(),
                                    0,
                                    getHeight());
                        } else {
                            SettingsCanvas.musicOn = false;
                            fader.setup(Config.soundOffMenuItems,
                                    GameImages.menuBar1,
                                    GameImages.menuBar,
                                    0,
                                    getWidth(),
                                    0,
                                    getHeight());
                        }
                        gameCanvas.stopTimer();
                        stopAdTimer();
                        soundScreen.startTimer();
                        StartMidlet.display.setCurrent(soundScreen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (fader.selectedIndex == 3) { // open the WAP link
                    try {
                        splash.midlet.openUrl(Config.wapUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (fader.selectedIndex == 4) { // about
                    // Both text screens start scrolled to the top-left because the scroll offsets
                    // are shared static state.
                    ScrollState.offsetX = 0;
                    ScrollState.offsetY = 0;
                    infoScreen.setHelpText(" >     Brave Mouse >     Licence Version 2.0 >     Powered by Sample Games >      >     Email: info@samplegames.example >     Support: support@samplegames.example >     Sales: sales@samplegames.example >      >     Copyright(c)2009-2012 >     All Rights Reserved >     www.samplegames.example >      >      >        ");
                    StartMidlet.display.setCurrent(infoScreen);
                } else if (fader.selectedIndex == 5) { // help
                    ScrollState.offsetX = 0;
                    ScrollState.offsetY = 0;
                    infoScreen.setHelpText(" >       In this game one has to chill his bones by guiding the mouse and protecting it from the poppers to achieve his goal. Run the mouse properly to the goal without facing poppers to achieve maximum score, the sooner you will be able to reach the goal maximum your score will be. >      There are five levels in this game wherein the poppers increase with level. >      >      Control: >     Tab and drag on game screen to give direction. >      >      >     ");
                    StartMidlet.display.setCurrent(infoScreen);
                } else if (fader.selectedIndex == 6) { // exit
                    splash.midlet.destroyApp(true);
                }
                // After any choice the selection is cleared and a press at an off-screen point is
                // passed to the list.
                fader.selectedIndex = -1;
                fader.onPointerPressed(-50, -50);
                break;
            default:
                break;
        }
        this.repaint();
    }

    /**
     * The null check stops a second timer from being created. The first tick comes after 5 s, then
     * one every 1 s.
     */
    private void startAdTimer() {
        if (adTimer == null) {
            adTimer = new Timer();
            TimerTask timerTask = new RefreshTask(this);
            adTimer.schedule(timerTask, 5000, 1000);
        }
    }

    /**
     * Called when the canvas leaves the display, so ads stop refreshing while another screen is
     * shown. showNotify restarts them on return.
     */
    protected final void hideNotify() {
        stopAdTimer();
        super.hideNotify();
    }

    protected final void showNotify() {
        startAdTimer();
        super.showNotify();
    }

    /**
     * Asks for new ads only after more than 50 ticks and then on multiples of 45: 90, 135, 180 and
     * so on. Tick 45 is skipped. Every call repaints.
     */
    public final void requestAdsPeriodically() {
        ticks = ticks + 1;
        if (ticks > 50 && ticks % 45 == 0) {
            System.out.println("---In Mainmenu Requesting for updated Ads----");
            AdManager.requestAds();
        }
        this.repaint();
    }

    /**
     * A cancelled java.util.Timer cannot be reused, so the field is set to null to let
     * startAdTimer build a new one.
     */
    private void stopAdTimer() {
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
    }
}
