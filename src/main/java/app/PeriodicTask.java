/*
 * Timer task that ticks the settings canvas and then refreshes it, on each run.
 */
package app;

import java.util.TimerTask;

final class PeriodicTask extends TimerTask {
	public PeriodicTask(SettingsCanvas screen) {
		this.screen = screen;
	}

	public final void run() {

		screen.tick();
		screen.refresh();
	}

	private SettingsCanvas screen;
}
