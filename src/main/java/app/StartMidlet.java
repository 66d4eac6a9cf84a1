/*
 * MIDlet entry point: the constructor shows a splash canvas and stores the Display in a static
 * field that other screens use to switch views. startApp sets up AdManager and prints any
 * exception. openUrl hands a URL to the platform, ends the app when the platform must exit first,
 * and shows a two-second alert on failure.
 */
package app;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AdManager;

/**
 * MIDlet that loads the main canvas class
 * 
 */
public class StartMidlet extends MIDlet {
	private SplashCanvas page;
	/**
	 * Static so screens such as HelpCanvas can switch views; null until the constructor runs.
	 */
	public static Display display;

	public StartMidlet() {
		System.gc();
		page = new SplashCanvas(this);
		System.out.println("Welcome pageeeeeeeee=" + page);

		display = Display.getDisplay(this);
		display.setCurrent(page);

	}

	public final void openUrl(String appurl) {
		boolean status;
		try {
			System.out.println(appurl);
			// platformRequest returns true when the MIDlet must exit before the URL can be
			// handled; on false the app keeps running.
			status = platformRequest(appurl);
			if (!status) {
				return;
			}
			destroyApp(true);
		} catch (ConnectionNotFoundException conne) {

			String unqurl = "Please check your GPRS connection settings...";
			String unqtitle = "Error Found";
			Alert alte = new Alert(unqtitle);
			alte.setString(unqurl);
			alte.setTimeout(2000);
			StartMidlet.display.setCurrent(alte);
		} catch (SecurityException ae) {
			String unqurl = "Please check your GPRS connection settings...";
			String unqtitle = "Error Found";
			Alert alte = new Alert(unqtitle);
			alte.setString(unqurl);
			alte.setTimeout(2000);
			StartMidlet.display.setCurrent(alte);
		} catch (Exception e) {
			String unqurl = "Please check your GPRS connection settings...";
			String unqtitle = "Error Found";
			Alert alte = new Alert(unqtitle);
			alte.setString(unqurl);
			alte.setTimeout(2000);
			StartMidlet.display.setCurrent(alte);
		}

	}

	public void startApp() {
		try {
			System.gc();
			new AdManager(this);
			AdManager.init(240, 320, 2, 300);
			AdManager.show();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void pauseApp() {
	}

	/**
	 * Destroy must cleanup everything not handled by the garbage collector. In
	 * this case there is nothing to cleanup.
	 */
	public void destroyApp(boolean unconditional) {
		try {
			System.gc();
			// Tells the platform the MIDlet is destroyed; any exception here is ignored.
			notifyDestroyed();
		} catch (Exception ex) {

		}
	}

}
