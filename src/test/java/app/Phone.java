package app;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Test helper: the MIDlet running in MicroEmulator's headless mode, pressed, tapped and read as a player would. */
final class Phone {

	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, RIGHT = -4;

	private static boolean started;
	static Displayable firstScreen;

	/** Starts the MIDlet once a JVM, as the README's start command does, and waits for its main menu. */
	static synchronized void start() throws Exception {
		if (!started) {
			// The system class loader lets the test and the MIDlet share classes, so statics such
			// as GameCanvas.lives read here are the game's own. A 240x320 screen puts (120, 160)
			// at the centre.
			Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "app.StartMidlet" });
			started = true;
			waitFor("the first screen", () -> current() != null, 15000);
			firstScreen = current();
		} else if (current() instanceof GameCanvas) {
			((GameCanvas) current()).menuScreen.showMenu(); // a failed test left the game on
		}
		waitFor("the main menu", () -> current() instanceof MenuCanvas, 15000);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		// This is null until StartMidlet has set its display.
		return StartMidlet.display == null ? null : StartMidlet.display.getCurrent();
	}

	/** Waits until the events sent so far, and the repaints they ask for, are handled. */
	static void sync() throws Exception {
		// The first round drains the events queued so far, and the second drains the repaints they
		// queued. A round that does not finish in 5 s is let go without failing.
		for (int i = 0; i < 2; i++) {
			CountDownLatch handled = new CountDownLatch(1);
			StartMidlet.display.callSerially(handled::countDown);
			handled.await(5, TimeUnit.SECONDS);
		}
	}

	/** Makes the change on the event thread, between two paints of the screen. */
	static void betweenPaints(Callable<Object> change) throws Exception {
		// An array lets the lambda on the event thread hand the exception back.
		Exception[] failed = new Exception[1];
		StartMidlet.display.callSerially(() -> {
			try {
				change.call();
			} catch (Exception e) {
				failed[0] = e;
			}
		});
		sync();
		if (failed[0] != null) {
			throw failed[0];
		}
	}

	static void key(int code) throws Exception {
		display().keyPressed(code);
		display().keyReleased(code);
		sync();
	}

	static void tap(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		// A sync between press and release makes the screen handle each one apart.
		sync();
		display().pointerReleased(x, y);
		sync();
	}

	static void drag(int fromX, int fromY, int toX, int toY) throws Exception {
		display().pointerPressed(fromX, fromY);
		sync();
		display().pointerDragged(toX, toY);
		sync();
		display().pointerReleased(toX, toY);
		sync();
	}

	/** Taps the middle of the text as the current screen draws it. */
	static void tap(String text) throws Exception {
		Screen s = screen();
		for (int i = 0; i < s.texts.size(); i++) {
			// Both sides are trimmed, so " Yes" matches "Yes"; the first match is tapped.
			if (s.texts.get(i).trim().equals(text.trim())) {
				int[] at = s.centres.get(i);
				tap(at[0], at[1]);
				return;
			}
		}
		throw new AssertionError("no '" + text + "' on the screen: " + s.texts);
	}

	/** The texts the current screen draws, in order. */
	static List<String> texts() {
		return screen().texts;
	}

	static Screen screen() {
		Screen s = new Screen();
		// Paints on the calling thread into a Graphics that only records.
		display().paint(s);
		return s;
	}

	static void waitFor(String what, Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// An exception from the condition ends the wait at once.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; showing " + current());
			}
			Thread.sleep(50);
		}
	}

	/** Play from the main menu: waits out the countdown and taps to start the clock. */
	static GameCanvas play() throws Exception {
		tap("Play");
		GameCanvas game = (GameCanvas) current();
		startLevel(game);
		return game;
	}

	static void startLevel(GameCanvas game) throws Exception {
		waitFor("the countdown", () -> (Boolean) field(game, "counting"), 5000);
		tap(120, 160);
	}

	/** Sets the clock to two minutes, puts the mouse on the hole, and waits for the level's score. */
	static void reachHole(GameCanvas game) throws Exception {
		// 0:02:00 is the two minutes that isLevelScore in GameTest counts on.
		setField(game, "hour", 0);
		setField(game, "minute", 2);
		setField(game, "second", 0);
		setField(game, "playerX", field(game, "holeX"));
		setField(game, "playerY", field(game, "holeY"));
		waitFor("the level's score", () -> (Boolean) field(game, "levelScored"), 5000);
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees only the object's own class, not fields it inherits.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static void setField(Object owner, String name, Object value) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	/** Graphics that keeps what is written, and where, and draws nothing. */
	static final class Screen extends Graphics {
		final List<String> texts = new ArrayList<String>();
		final List<int[]> centres = new ArrayList<int[]>();
		private Font font = Font.getDefaultFont();

		public void drawString(String text, int x, int y, int anchor) {
			int w = font.stringWidth(text), h = font.getHeight();
			// The centre comes from the anchor: for a 40-wide text at x=10, LEFT gives 30, RIGHT
			// gives -10 and HCENTER gives 10.
			int cx = (anchor & HCENTER) != 0 ? x : (anchor & RIGHT) != 0 ? x - w / 2 : x + w / 2;
			// BASELINE is taken as BOTTOM here, so the centre sits half a font height above y.
			int cy = (anchor & VCENTER) != 0 ? y : (anchor & (BOTTOM | BASELINE)) != 0 ? y - h / 2 : y + h / 2;
			texts.add(text);
			centres.add(new int[] { cx, cy });
		}

		public void setFont(Font f) {
			font = f;
		}

		public Font getFont() {
			return font;
		}

		public void setColor(int rgb) {
		}

		public void setClip(int x, int y, int w, int h) {
		}

		public void fillRect(int x, int y, int w, int h) {
		}

		public void drawLine(int x1, int y1, int x2, int y2) {
		}

		public void drawImage(Image img, int x, int y, int anchor) {
		}

		public void drawRegion(Image img, int x, int y, int w, int h, int transform, int toX, int toY, int anchor) {
		}
	}
}
