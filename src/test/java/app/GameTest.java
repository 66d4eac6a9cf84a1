/*
 * Drives the one running MIDlet through Phone to play a level, steer the mouse, meet poppers,
 * pause, lose, and score all five levels into the score form. The tests read and set the game's
 * private fields by reflection to put the mouse and poppers where they need them. Each test calls
 * Phone.start first, which finds the main menu. Each test also ends back at the main menu, because
 * the same MIDlet and the static GameCanvas.lives carry over from one test to the next.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Play, finish, pause and lose, through the running MIDlet; each test starts and ends at the main menu. */
public class GameTest {

	/**
	 * Phone.field returns the value boxed, so the named field must hold an int or the cast fails.
	 */
	private static int intField(Object owner, String name) throws Exception {
		return (Integer) Phone.field(owner, name);
	}

	private static boolean flag(Object owner, String name) throws Exception {
		return (Boolean) Phone.field(owner, name);
	}

	/** Another screen takes the display, as a call does on a phone, then gives it back to the game. */
	private static void hideAndShow(GameCanvas game) throws Exception {
		// Covering and then uncovering the canvas must neither start the clock nor end a pause.
		// The sync after each change makes the display handle it before the test checks anything.
		StartMidlet.display.setCurrent(new Form("Call"));
		Phone.sync();
		StartMidlet.display.setCurrent(game);
		Phone.sync();
	}

	/** The score of a level whose clock read two minutes (or a second more) at the hole. */
	private static boolean isLevelScore(int score, int level) {
		// Integer division gives 450 for 120 seconds and 446 for 121, so level 1 scores 450 + 1134
		// = 1584 or 446 + 1134 = 1580.
		return score == 54000 / 120 + 567 * (level + 1) || score == 54000 / 121 + 567 * (level + 1);
	}

	@Test
	public void aLevelCountsDownWaitsForATapThenRunsTheClockAndTheMouseGoesWhereItIsSent() throws Exception {
		Phone.start();
		Phone.tap("Play");
		GameCanvas game = (GameCanvas) Phone.current();
		// Right after Play the countdown has not yet reached the press-any-key state, so counting
		// is still false.
		assertFalse(flag(game, "counting"));
		Phone.waitFor("press any key", () -> flag(game, "counting"), 5000);
		// Even after the screen is covered and uncovered, 1.5 s with no tap leaves the clock
		// stopped at second 0.
		hideAndShow(game);
		Thread.sleep(1500);
		assertFalse(GameCanvas.running);
		assertEquals(0, intField(game, "second"));
		// A tap at the centre of the 240x320 screen is what starts the clock.
		Phone.tap(120, 160);
		assertTrue(GameCanvas.running);
		Phone.waitFor("the clock", () -> intField(game, "second") >= 2, 5000);
		// The first three texts drawn are the level, the lives and the clock. Since the test
		// waited only until second 2, the clock should read a single digit from 2 to 9.
		List<String> bar = Phone.texts().subList(0, 3);
		assertEquals(Arrays.asList("Level: 1", "Life: " + GameCanvas.lives), bar.subList(0, 2));
		assertTrue(bar.get(2), bar.get(2).matches("00:00:0[2-9]"));

		int x = intField(game, "playerX");
		// One RIGHT press sets direction 3, and the mouse keeps moving for at least 12 pixels with
		// no further key.
		Phone.key(Phone.RIGHT);
		assertEquals(3, intField(game, "direction"));
		Phone.waitFor("the mouse to keep going right", () -> intField(game, "playerX") >= x + 12, 3000);
		int y = intField(game, "playerY");
		// KEY_NUM8 sets direction 1, and the mouse moves down within the same event, before any
		// wait.
		Phone.key(Canvas.KEY_NUM8);
		assertEquals(1, intField(game, "direction"));
		assertTrue(intField(game, "playerY") > y);
		// The drag's longer axis picks the direction: 60 left and 10 up gives 2, 5 right and 60 up
		// gives 0, and 60 down gives 1.
		Phone.drag(120, 160, 60, 150);
		assertEquals(2, intField(game, "direction"));
		Phone.drag(120, 160, 125, 100);
		assertEquals(0, intField(game, "direction"));
		Phone.drag(120, 100, 120, 160);
		assertEquals(1, intField(game, "direction"));

		// Two right soft presses leave the game for the main menu, so the next test starts there.
		Phone.key(Phone.RIGHT_SOFT);
		Phone.key(Phone.RIGHT_SOFT);
		assertTrue(Phone.current() instanceof MenuCanvas);
	}

	/**
	 * Puts the popper on the spot at its first frame: MicroEmulator 2.0.4's pixel-level collision throws for any other
	 * frame of a strip of frames (it counts frames by rows, not columns).
	 */
	private static void popperAt(Object popper, int x, int y) throws Exception {
		Phone.betweenPaints(() -> {
			if (popper instanceof BouncingPopper) {
				// Only a BouncingPopper has its frame and tick reset; other poppers are just
				// moved.
				Phone.setField(popper, "frame", 0);
				Phone.setField(popper, "tick", 1);
			}
			Phone.setField(popper, "posX", x);
			Phone.setField(popper, "posY", y);
			return null;
		});
	}

	@Test
	public void aRedPopperTakesALifeAGreenOneGivesOneAndWhereTheMouseWasCountsForNothing() throws Exception {
		Phone.start();
		GameCanvas game = Phone.play();
		// The first red and first green poppers are kept. The counts are then cut so that only the
		// red one is in play, parked away at 200,200.
		Object red = ((Object[]) Phone.field(game, "obstacles"))[0];
		Object green = ((Object[]) Phone.field(game, "walkers"))[0];
		Phone.setField(game, "walkerCount", 0);
		Phone.setField(game, "runnerCount", 0);
		Phone.setField(game, "obstacleCount", 1);
		popperAt(red, 200, 200);
		// The mouse walks right to about x 60, then down to about y 100.
		Phone.key(Phone.RIGHT);
		Phone.waitFor("the mouse to go right", () -> intField(game, "playerX") >= 60, 5000);
		Phone.key(Phone.DOWN);
		Phone.waitFor("the mouse to go down", () -> intField(game, "playerY") >= 100, 5000);
		// Direction -1 stops the mouse, and frame 0 on its sprite avoids the same collision fault
		// described above.
		Phone.betweenPaints(() -> {
			Phone.setField(game, "direction", -1);
			Phone.setField(game, "frame", 0);
			game.rightSprite.setFrame(0);
			return null;
		});
		int lives = GameCanvas.lives;
		// 62,21 is near where the mouse turned down, not where it stands now, so no life may go.
		popperAt(red, 62, 21);
		Thread.sleep(1000);
		assertEquals("a life taken where the mouse turned", lives, GameCanvas.lives);

		// The green popper comes back but is parked at 200,250. The red one is put 2 pixels into
		// the mouse, which must cost a life.
		Phone.setField(game, "walkerCount", 1);
		popperAt(green, 200, 250);
		popperAt(red, intField(game, "playerX") + 2, intField(game, "playerY") + 2);
		Phone.waitFor("a life taken", () -> GameCanvas.lives < lives, 3000);
		// Hitting the red one again while the splat shows must not take a second life.
		popperAt(red, intField(game, "playerX") + 2, intField(game, "playerY") + 2);
		Thread.sleep(1000);
		assertEquals("a second life taken while the splat shows", lives - 1, GameCanvas.lives);

		// With the red popper gone, the green one on the mouse gives back exactly one life, even
		// after a further second.
		Phone.setField(game, "obstacleCount", 0);
		Phone.setField(game, "walkerCount", 1);
		popperAt(green, intField(game, "playerX") + 2, intField(game, "playerY") + 2);
		Phone.waitFor("a life given", () -> GameCanvas.lives == lives, 3000);
		Thread.sleep(1000);
		assertEquals(lives, GameCanvas.lives);

		Phone.key(Phone.RIGHT_SOFT);
		Phone.key(Phone.RIGHT_SOFT);
	}

	@Test
	public void pauseStopsTheClockContinueRunsItMainMenuLeaves() throws Exception {
		Phone.start();
		GameCanvas game = Phone.play();
		Phone.waitFor("the clock", () -> intField(game, "second") >= 1, 5000);
		// A tap near the bottom-right corner pauses the game, and the pause menu then draws
		// Continue and Main Menu as texts 3 and 4.
		Phone.tap(200, 310);
		assertTrue(flag(game, "paused"));
		assertEquals(Arrays.asList("Continue", "Main Menu"), Phone.texts().subList(3, 5));
		// Covering and uncovering the screen keeps the pause, and the clock holds for 2 s.
		hideAndShow(game);
		int second = intField(game, "second");
		Thread.sleep(2000);
		assertEquals(second, intField(game, "second"));
		Phone.tap("Continue");
		assertFalse(flag(game, "paused"));
		Phone.waitFor("the clock again", () -> intField(game, "second") > second, 3000);
		// The right soft key brings the pause menu back, so that Main Menu can be tapped.
		Phone.key(Phone.RIGHT_SOFT);
		Phone.tap("Main Menu");
		assertTrue(Phone.current() instanceof MenuCanvas);
	}

	@Test
	public void withNoLivesLeftTheLostScreenShowsYesRestartsAtLevelOneNoLeaves() throws Exception {
		Phone.start();
		GameCanvas game = Phone.play();
		// Level 3 with no lives left must bring up the lost screen. The leading space of " Yes" is
		// compared exactly, though tap trims it.
		Phone.setField(game, "level", 3);
		GameCanvas.lives = 0;
		Phone.waitFor("the lost screen", () -> flag(game, "lose"), 3000);
		assertEquals(Arrays.asList(" Yes", "No"), Phone.texts());
		// Yes restarts at level 1 with 5 lives, and that level waits for its countdown and tap
		// again.
		Phone.tap(" Yes");
		assertEquals(1, intField(game, "level"));
		assertEquals(5, GameCanvas.lives);
		Phone.startLevel(game);
		GameCanvas.lives = 0;
		Phone.waitFor("the lost screen", () -> flag(game, "lose"), 3000);
		Phone.tap("No");
		assertTrue(Phone.current() instanceof MenuCanvas);
	}

	@Test
	public void eachLevelScoresAndGoesOnToTheNextUpToFiveThenTheScoreFormSavesANamedScore() throws Exception {
		Phone.start();
		GameCanvas game = Phone.play();
		// Answering No after a level's score leaves for the main menu.
		Phone.reachHole(game);
		Phone.tap("No");
		assertTrue(Phone.current() instanceof MenuCanvas);

		game = Phone.play();
		int total = 0;
		// On each level the mouse and the hole start more than 150 pixels apart on both axes.
		for (int level = 1; level <= 5; level++) {
			assertEquals(level, intField(game, "level"));
			List<Integer> start = Arrays.asList(intField(game, "playerX"), intField(game, "playerY"), intField(game, "holeX"),
					intField(game, "holeY"));
			assertTrue("mouse and hole far apart: " + start,
					Math.abs(start.get(0) - start.get(2)) > 150 && Math.abs(start.get(1) - start.get(3)) > 150);
			Phone.reachHole(game);
			// totalScore adds up across levels, so the level's own score is the rise since the
			// last level.
			int score = intField(game, "totalScore") - total;
			assertTrue(score + " at level " + level, isLevelScore(score, level));
			total += score;
			assertEquals(Arrays.asList("Score: " + total, " Yes", "No"), Phone.texts());
			Phone.tap(" Yes");
			if (level < 5) {
				// After Yes, each popper count matches the length of its array.
				assertEquals(Arrays.asList(intField(game, "obstacleCount"), intField(game, "walkerCount"), intField(game, "runnerCount")),
						Arrays.asList(((Object[]) Phone.field(game, "obstacles")).length, ((Object[]) Phone.field(game, "walkers")).length,
								((Object[]) Phone.field(game, "runners")).length));
				Phone.startLevel(game);
			}
		}
		// After level 5's Yes the score form comes up: item 1 holds the total and item 0 takes the
		// name.
		Phone.sync();
		Form form = (Form) Phone.current();
		assertEquals("" + total, ((TextField) form.get(1)).getString());
		((TextField) form.get(0)).setString("Z");
		Phone.display().commandAction((Command) Phone.field(form, "submitCommand"), form);
		Phone.sync();
		assertEquals("Please enter your name", ((Alert) Phone.current()).getString());
		Phone.display().commandAction(Alert.DISMISS_COMMAND, Phone.current());
		Phone.sync();
		assertEquals(form, Phone.current());
		((TextField) form.get(0)).setString("Zed");
		Phone.display().commandAction((Command) Phone.field(form, "submitCommand"), form);
		Phone.sync();
		Phone.tap("Scores");
		assertEquals(Arrays.asList("Zed", "" + total), Phone.texts().subList(4, 6));
		Phone.key(Phone.RIGHT_SOFT);

		((ScoreSubmitForm) form).setScore(10);
		Phone.sync();
		Phone.display().commandAction((Command) Phone.field(form, "cancelCommand"), form);
		Phone.sync();
		assertTrue(Phone.current() instanceof MenuCanvas);
	}
}
