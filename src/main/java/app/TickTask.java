/*
 * Timer task that calls the score canvas's tick on each run.
 */
package app;

import java.util.TimerTask;

final class TickTask extends TimerTask {
	public TickTask(ScoreCanvas screen) {
		this.game=screen;
	}

	public final void run() {
		
			game.tick();
		
	}
	private ScoreCanvas game;
}
