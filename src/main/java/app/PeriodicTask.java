package app;

import java.util.TimerTask;

final class PeriodicTask extends TimerTask {
	public PeriodicTask(MenuCanvas2 screen) {
		this.screen = screen;
	}

	public final void run() {

		screen.tick();
		screen.refresh();
	}

	private MenuCanvas2 screen;
}
