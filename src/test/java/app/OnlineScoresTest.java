/*
 * Starts the score service in its own JVM on a free port and points the MIDlet's HTTP traffic at
 * it through the proxy system properties. Scores are then submitted from the real score form, and
 * read back in the Top Scores tabs. submit queries the service itself and waits until each send
 * has arrived. A second test points the proxy at a port nothing listens on, to show the network
 * error path.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** The portal's score service, its stand-in started here, reached through the proxy setting as the README does. */
public class OnlineScoresTest {

	/**
	 * Port 0 lets the system pick a free port. The socket closes again, so the service or nothing
	 * can take the port.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * These are JVM-wide properties, so they stay set for any later test in the same JVM.
	 */
	private static void useProxyPort(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	/** Submits the form, and waits until the service has the score: the form sends it on a thread of its own. */
	private static void submit(String name, int sent) throws Exception {
		Phone.sync();
		Form form = (Form) Phone.current();
		((TextField) form.get(0)).setString(name);
		Phone.display().commandAction((Command) Phone.field(form, "submitCommand"), form);
		Phone.sync();
		String today = "http://www.arcadeportal.example/misc/getscore.aspx?date=" + LocalDate.now() + "&Pid=" + Config.appId
				+ "&sort=day&totalRec=15";
		// Splitting with limit -1 keeps trailing pieces, so the number of pieces minus one counts
		// the "<name>" records of today's scores.
		Phone.waitFor(name + "'s score at the service",
				() -> new WebClient().fetch(today).split("<name>", -1).length - 1 == sent, 5000);
	}

	private static List<String> openTab(String tab) throws Exception {
		Phone.tap("Scores");
		Phone.tap("Options");
		Phone.tap(tab);
		// A tab loads over the network, so the wait is on the loading flag, for up to ten seconds.
		Phone.waitFor("the scores", () -> !ScoreCanvas.loading, 10000);
		return Phone.texts();
	}

	@Test
	public void aSubmittedScoreShowsInTodayTopScoresRankedAmongOthersAndInLocalScores() throws Exception {
		int port = freePort();
		// The service runs from its source file in a separate JVM, and its output goes to a log
		// under target.
		Process service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/scoreservice/ScoreService.java", "" + port)
				.redirectOutput(new File("target/score-service.log")).redirectErrorStream(true).start();
		try {
			// The service is ready once a plain connection to its port succeeds, which may take up
			// to 30 s.
			Phone.waitFor("the score service", () -> {
				try (Socket s = new Socket("127.0.0.1", port)) {
					return true;
				} catch (Exception e) {
					return false;
				}
			}, 30000);
			useProxyPort(port);
			Phone.start();
			GameCanvas game = Phone.play();
			// At level 5 the hole ends the game, and the left soft key then leads to the score
			// form.
			Phone.setField(game, "level", 5);
			Phone.reachHole(game);
			int total = (Integer) Phone.field(game, "totalScore");
			Phone.key(Phone.LEFT_SOFT);
			submit("Mia", 1);
			// The same form is reused, and setScore changes only the score sent next.
			ScoreSubmitForm form = (ScoreSubmitForm) Phone.field(game, "scoreForm");
			form.setScore(total + 100);
			submit("Ann", 2);
			form.setScore(total - 100);
			submit("Bob", 3);

			List<String> today = openTab("Today Top Scores");
			assertEquals("Today Top Scores", today.get(0));
			// Today's list is ranked highest first, whatever order the scores were sent in.
			assertEquals(Arrays.asList("Ann", "" + (total + 100), "N/A", "Mia", "" + total, "N/A", "Bob", "" + (total - 100), "N/A"),
					today.subList(4, 13));
			Phone.key(Phone.RIGHT_SOFT);
			List<String> local = openTab("Local Scores");
			// Only the first two local rows are checked, since the table also holds scores from
			// earlier tests.
			assertEquals(Arrays.asList("Ann", "" + (total + 100), "N/A", "Mia", "" + total, "N/A"), local.subList(4, 10));
			Phone.key(Phone.RIGHT_SOFT);
		} finally {
			// The service process is killed even when an assertion fails, so it cannot outlive the
			// test.
			service.destroy();
		}
	}

	@Test
	public void withNoServiceATopScoresTabShowsTheNetworkErrorAndReturnsToLocalScores() throws Exception {
		// Nothing listens on the proxy port, so fetching the month's scores fails. An alert shows
		// and then gives way to the local scores.
		useProxyPort(freePort());
		Phone.start();
		openTab("Month Top Scores");
		Phone.waitFor("the alert", () -> Phone.current() instanceof Alert, 5000);
		assertEquals("Error in network connection.", ((Alert) Phone.current()).getString());
		Phone.waitFor("the scores again", () -> Phone.current() instanceof ScoreCanvas, 5000);
		assertEquals("Local Scores", Phone.texts().get(0));
		Phone.key(Phone.RIGHT_SOFT);
	}
}
