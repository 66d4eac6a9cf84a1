/*
 * Checks that the MIDlet showed the splash first and that the main menu then draws its seven items
 * in order.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class StartTest {

	@Test
	public void showsTheSplashThenTheMainMenuWithItsSevenItems() throws Exception {
		Phone.start();
		// Phone records the first screen once per JVM, so this holds whichever test started the
		// MIDlet.
		assertTrue("" + Phone.firstScreen, Phone.firstScreen instanceof SplashCanvas);
		assertEquals(Arrays.asList("Play", "Scores", "Settings", "More Apps", "About", "Help", "Exit"), Phone.texts());
	}
}
