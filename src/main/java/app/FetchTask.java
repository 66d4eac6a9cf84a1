/*
 * Timer task that refreshes the game canvas, repeats any held key, then ticks it.
 */
package app;

import java.util.TimerTask;

final class FetchTask extends TimerTask {
	public FetchTask(GameCanvas screen) {
		game = screen;
	}

	public final void run() {

		game.refresh();
		GameCanvas.repeatHeldKey(game);
		game.tick();

	}

	private GameCanvas game;
}
