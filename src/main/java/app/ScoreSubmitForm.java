/*
 * Collects a player name for a finished game's score, stores the score locally and sends it
 * online. setScore rebuilds the form on each call and makes it current. Submit with a trimmed name
 * of at least two characters saves the score through the menu's score store, starts a
 * SubmitRunnable thread and returns to the menu. A shorter name brings up an error alert that
 * stays until dismissed. submitScore builds the request with the name percent-encoded.
 */
package app;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ScoreSubmitForm extends Form implements CommandListener {

	private TextField nameField;
	private TextField scoreField;

	private Command submitCommand;
	private Command cancelCommand;

	private GameCanvas owner;
	private int score = 0;

	ScoreSubmitForm(GameCanvas owner) {
		super("Score Submition Form");

		this.owner = owner;
	}

	/**
	 * Clears the previous fields and commands first so that repeated calls don't stack duplicates;
	 * the name is limited to 8 characters and the score is shown read-only.
	 */
	public final void setScore(int score) {
		this.score = score;
		try {
			deleteAll();
			if (submitCommand != null)
				removeCommand(submitCommand);
			if (cancelCommand != null)
				removeCommand(cancelCommand);
			this.deleteAll();
		} catch (Exception ex) {
			System.out.println("In setForm: " + ex);
		}

		nameField = new TextField("Enter your name:", "",

		8, TextField.ANY);
		scoreField = new TextField("Your score:", String.valueOf(score), 8,
				TextField.UNEDITABLE);

		submitCommand = new Command("Submit", Command.OK, 5);
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);

		this.append(nameField);
		this.append(scoreField);

		this.addCommand(submitCommand);
		this.addCommand(cancelCommand);
		setCommandListener(this);

		StartMidlet.display.setCurrent(this);

	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == this.submitCommand) {
			if (nameField.getString().trim().length() > 1) {
				owner.menuScreen.scoreStore.saveScore(nameField.getString()
						.trim(), score);
				try {
					Thread subRunnableThread = new Thread(
							new SubmitRunnable(this));
					subRunnableThread.start();
				} catch (Exception e) {
					System.out.println("Tinvokeapp: Exception Found = " + e);
				}
				owner.menuScreen.showMenu();
			} else {
				try {
					String unqurl = "Please enter your name";
					String unqtitle = "Error";
					Alert alte = new Alert(unqtitle, unqurl, null,
							AlertType.ERROR);
					// -2 is Alert.FOREVER, so the alert stays up until the user dismisses it.
					alte.setTimeout(-2);
					alte.addCommand(Alert.DISMISS_COMMAND);
					StartMidlet.display.setCurrent(alte);
				} catch (Exception alex) {
					alex.printStackTrace();
				}
			}

		} else if (command == this.cancelCommand) {
			owner.menuScreen.showMenu();
		} else if (command == Alert.DISMISS_COMMAND) {
			StartMidlet.display.setCurrent(this);
		}

	}

	// Percent-encodes a query parameter value
	private static String encodeParam(String value) {
		byte[] bytes;
		try {
			// UTF-8 is tried first; if the platform does not support it, the default encoding is
			// used instead.
			bytes = value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = value.getBytes();
		}
		StringBuffer out = new StringBuffer();
		for (int k = 0; k < bytes.length; k++) {
			// Masking turns the signed byte into 0 to 255, so b >> 4 is a valid hex-digit index.
			// Only ASCII letters and digits pass through unchanged: a space becomes %20, and the
			// two UTF-8 bytes of é become %C3%A9.
			int b = bytes[k] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')) {
				out.append((char) b);
			} else {
				out.append('%');
				out.append("0123456789ABCDEF".charAt(b >> 4));
				out.append("0123456789ABCDEF".charAt(b & 0xF));
			}
		}
		return out.toString();
	}

	/**
	 * Requests the submit URL with the trimmed, encoded name, the score and the application id;
	 * whatever fetch returns is ignored.
	 */
	static void submitScore(ScoreSubmitForm form) {
		new WebClient().fetch("http://www.arcadeportal.example/misc/SubScore.aspx?" + "name="
				+ encodeParam(form.nameField.getString().trim()) + "&score=" + form.score
				+ "&Pid=" + Config.appId);
	}

}
