/*
 * Runs ScoreSubmitForm.submitScore for one form, synchronized on this runnable.
 */
package app;

final class SubmitRunnable implements Runnable {
	SubmitRunnable(ScoreSubmitForm form) {
		this.form = form;
	}

	public final void run() {
		synchronized (this) {
			ScoreSubmitForm.submitScore(form);
		}
	}

	private ScoreSubmitForm form;
}
