/*
 * On each timer run, asks the menu canvas for ads, then refreshes it.
 */
package app;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	public RefreshTask(MenuCanvas screen) {
		this.screen = screen;
	}

	public final void run() {
		screen.requestAdsPeriodically();
		screen.refresh();

	}

	private MenuCanvas screen;
}
