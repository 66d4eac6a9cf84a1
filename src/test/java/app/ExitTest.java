/*
 * Taps Exit from the main menu and waits until StartMidlet stops being the current MIDlet.
 */
package app;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Phone.start();
		Phone.tap("Exit");
		Phone.waitFor("the MIDlet to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof StartMidlet), 5000);
	}
}
