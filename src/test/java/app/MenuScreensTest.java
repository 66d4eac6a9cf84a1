/*
 * Opens each menu screen from the main menu by tapping its drawn text, and checks what the screen
 * draws and how it goes back. Scores come from the MIDlet's own score store, and settings persist
 * through SettingsStore into the next Play. The More Apps and Free Apps screens are checked
 * through the messages MicroEmulator reports when the MIDlet asks it to open Config.wapUrl. Each
 * test returns to the main menu for the next.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.microemu.app.ui.Message;

/** Scores, Settings, More Apps, About and Help, tapped from the main menu; each test starts and ends there. */
public class MenuScreensTest {

	/**
	 * Gathers the text of each message the emulated device reports from now on. Here it shows
	 * which page the MIDlet asked the device to open.
	 */
	private static List<String> deviceMessages() {
		List<String> messages = new ArrayList<String>();
		Message.addListener((level, title, text, error) -> messages.add(text));
		return messages;
	}

	@Test
	public void localScoresShowTheFifteenRecordsBestFirstWithOptionsAndBack() throws Exception {
		Phone.start();
		MenuCanvas menu = (MenuCanvas) Phone.current();
		// There are 16 saves in all, and the table keeps 15. Gus, the lowest, is dropped, while
		// Cat is kept as row 15 at texts 4 + 14 * 3 = 46.
		menu.scoreStore.saveScore("Eve", 300);
		menu.scoreStore.saveScore("Dan", 500);
		for (int i = 0; i < 12; i++) {
			menu.scoreStore.saveScore("Fay", 200);
		}
		menu.scoreStore.saveScore("Cat", 100);
		menu.scoreStore.saveScore("Gus", 50);
		Phone.tap("Scores");
		List<String> table = Phone.texts();
		assertEquals(Arrays.asList("Local Scores", "Name", "Score", "Country", "Dan", "500", "N/A", "Eve", "300", "N/A", "Fay", "200", "N/A"),
				table.subList(0, 13));
		assertEquals("a full table keeps its lowest over a lower score", Arrays.asList("Cat", "100", "N/A"), table.subList(46, 49));
		// Four headings, fifteen rows of three, and the two soft labels make 51 texts.
		assertEquals(4 + 15 * 3 + 2, table.size());
		assertEquals(Arrays.asList("Options", "Back"), table.subList(49, 51));

		Phone.tap("Options");
		// The options list is drawn after the table, at texts 49 to 54.
		assertEquals(Arrays.asList("Local Scores", "Today Top Scores", "Month Top Scores", "Year Top Scores", " Ok", "Cancel"),
				Phone.texts().subList(49, 55));
		Phone.tap("Cancel");
		// Cancel redraws exactly the same table.
		assertEquals(table, Phone.texts());
		Phone.tap("Back");
		assertTrue(Phone.current() instanceof MenuCanvas);
	}

	@Test
	public void settingsToggleTheSoundStoreItOnBackAndTheNextPlayUsesIt() throws Exception {
		List<String> messages = deviceMessages();
		Phone.start();
		Phone.tap("Settings");
		assertEquals(Arrays.asList("Sound On", "Free Apps", "Back"), Phone.texts());
		Phone.tap("Sound On");
		assertEquals(Arrays.asList("Sound Off", "Free Apps", "Back"), Phone.texts());
		Phone.tap("Back");
		// The flag is forced on before reopening the screen, so Sound Off there must come from
		// what was stored.
		SettingsStore.settingOn = true;
		Phone.tap("Settings");
		assertEquals("stored", Arrays.asList("Sound Off", "Free Apps", "Back"), Phone.texts());
		Phone.tap("Free Apps");
		Phone.waitFor("the portal page", () -> messages.toString().contains(Config.wapUrl), 3000);
		Phone.tap("Back");

		// Starting a game takes the stored Sound Off, which turns musicOn off.
		SettingsCanvas.musicOn = true;
		Phone.play();
		assertFalse(SettingsCanvas.musicOn);
		Phone.key(Phone.RIGHT_SOFT);
		Phone.key(Phone.RIGHT_SOFT);
		// Sound is switched back on so that later tests start the same way.
		Phone.tap("Settings");
		Phone.tap("Sound Off");
		Phone.tap("Back");
		assertTrue(Phone.current() instanceof MenuCanvas);
	}

	@Test
	public void moreAppsHandsThePortalPageToTheDevice() throws Exception {
		List<String> messages = deviceMessages();
		Phone.start();
		Phone.tap("More Apps");
		// More Apps asks the device to open the portal page and leaves the menu showing.
		Phone.waitFor("the portal page", () -> messages.toString().contains(Config.wapUrl), 3000);
		assertTrue(Phone.current() instanceof MenuCanvas);
	}

	@Test
	public void aboutAndHelpShowTheirTextBrokenAndWrappedScrollAndGoBack() throws Exception {
		Phone.start();
		Phone.tap("About");
		List<String> about = new ArrayList<String>();
		// Lines are trimmed, since the About screen pads them when it centres them.
		for (String line : Phone.texts()) {
			about.add(line.trim());
		}
		assertEquals(Arrays.asList("", "Brave Mouse", "Licence Version 2.0", "Powered by Sample Games", ""), about.subList(0, 5));
		assertEquals("Back", about.get(about.size() - 1));
		Phone.tap("Back");
		assertTrue(Phone.current() instanceof MenuCanvas);

		Phone.tap("Help");
		HelpCanvas help = (HelpCanvas) Phone.current();
		StringBuffer words = new StringBuffer();
		for (String line : Phone.texts()) {
			// Every Help line fits the screen width in the small font. Joining the lines with
			// single spaces must rebuild the sentence, so wrapping never splits a word.
			assertTrue(line, Config.smallFont.stringWidth(line.trim()) <= help.getWidth());
			words.append(line.trim()).append(' ');
		}
		assertTrue(words.toString(), words.toString().replaceAll(" +", " ")
				.contains(" In this game one has to chill his bones by guiding the mouse and protecting it from the poppers"));

		StringBuffer longText = new StringBuffer();
		for (int i = 1; i <= 40; i++) {
			longText.append("line ").append(i).append('>');
		}
		help.setHelpText(longText.toString());
		assertEquals("line 1", Phone.texts().get(0));
		// Each DOWN scrolls one line and each UP scrolls one back, but scrolling stops at the top.
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		assertEquals("line 3", Phone.texts().get(0));
		Phone.key(Phone.UP);
		assertEquals("line 2", Phone.texts().get(0));
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		assertEquals("line 1", Phone.texts().get(0));
		// A 50-pixel drag downward scrolls the text one line on.
		Phone.drag(120, 100, 120, 150);
		assertEquals("line 2", Phone.texts().get(0));
		for (int i = 0; i < 60; i++) {
			Phone.key(Phone.DOWN);
		}
		List<String> end = Phone.texts();
		assertEquals("", end.get(end.size() - 2));
		assertEquals("line 40", end.get(end.size() - 3));
		Phone.key(Phone.RIGHT_SOFT);
		assertTrue(Phone.current() instanceof MenuCanvas);
	}
}
