/*
 * Shows a score table with four tabs: locally stored scores and three online top-score lists
 * sorted by day, month and year. Choosing an online tab builds a request URL and starts a
 * StringTask thread. handleResponse fetches a URL and passes XML that starts with <Root> to the
 * XmlStatusParser; any other reply drops back to the local tab and shows an error alert. paint
 * reads either the ScoreStore arrays or the XmlStatusParser vectors, depending on selectedTab.
 * While the static loading flag is set, paint draws an animation and keyPressed ignores keys.
 * Touches in the bottom strip become the key codes that the drawn soft-key labels stand for, and
 * the parent's fader list serves as the tab chooser.
 */
package app;

import java.util.Calendar;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * This class shows local and online scores of the user.
 * 
 * 
 */

public final class ScoreCanvas extends Canvas {

	private MenuCanvas parent;
	private WebClient scoreClient;
	private XmlStatusParser scoreData;

	/**
	 * 0 selects the local table; 1 to 3 select the online day, month and year lists, matching the
	 * indices of tabTitles.
	 */
	int selectedTab = 0;
	private String tabTitles[] = { "Local Scores", "Today Top Scores",
			"Month Top Scores", "Year Top Scores" };

	private int animFrame = 0;
	/**
	 * Static so that the static handleResponse can clear it; while it is true, paint draws the
	 * loading animation instead of the table and keyPressed ignores every key.
	 */
	public static boolean loading = false;
	/**
	 * True while the fader tab list is open; it changes the soft-key labels and what the left and
	 * select keys do.
	 */
	private boolean showingTabs = false;
	private Timer timer;
	private int tickCount = 0;

	public ScoreCanvas(MenuCanvas parent) {

		this.parent = parent;

		setFullScreenMode(true);
		getWidth();
		getHeight();

		scoreClient = new WebClient();
		// The parser is given this canvas; paint reads the name, score and country vectors it
		// fills through static fields.
		scoreData = new XmlStatusParser(this);
	}

	/**
	 * Draws the score table.
	 * 
	 * @param g1
	 *            javax.microedition.lcdui.Graphics
	 */
	public final void paint(Graphics g1) {
		try {
			g1.setFont(Config.smallFont);

			g1.setColor(0x666666);
			g1.fillRect(0, 0, getWidth(), getHeight());

			if (GameImages.background != null) {
				g1.drawImage(GameImages.background, getWidth() / 2,
						getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			}

			if (GameImages.transparent != null) {
				g1.drawImage(GameImages.transparent, getWidth() / 2,
						getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

				g1.drawImage(GameImages.transparent, getWidth() / 2,
						getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			}

			// Each row is the small font height plus 2 pixels, and the table starts two rows down,
			// leaving room for the title bar.
			int recordHeight = Config.smallFont.getHeight() + 2;
			int xOffset = 0;
			int yOffset = recordHeight * 2;
			int rowCount;
			// Three equal columns after a 2-pixel left margin; on a 240-pixel screen each column
			// is 78 pixels wide, spanning x 2 to 236.
			int columnWidth = (getWidth() - 4) / 3;
			g1.setColor(0x00CCFF);
			if (!loading) {

				if (selectedTab == 0) {
					// Local row count comes from the stored score array length, online row count
					// from the parsed names vector.
					rowCount = ScoreStore.scores.length;
				} else {
					rowCount = XmlStatusParser.names.size();
				}

				// rowCount + 2 horizontal lines bound the header row plus rowCount data rows; with
				// 3 rows the lines fall at yOffset plus 0 to 4 row heights.
				for (int i = 0; i <= rowCount + 1; ++i) {
					// Horizontal lines
					g1.drawLine(xOffset + 2, yOffset
							+ (recordHeight * i) + 0, xOffset + 2
							+ (columnWidth * 3), yOffset
							+ (recordHeight * i));
				}

				// Four vertical lines bound the three columns; they end at recordHeight *
				// (rowCount + 3), which equals yOffset + recordHeight * (rowCount + 1), the last
				// horizontal line.
				for (int i = 0; i <= 3; ++i) {
					// Vertical lines
					g1.drawLine(xOffset + 2 + columnWidth * i, yOffset, xOffset
							+ 2 + columnWidth * i,
							recordHeight * (rowCount + 3));
				}

				try {

					g1.setFont(Config.smallFont);

					String title = tabTitles[selectedTab];
					Graphics g = g1;
					Canvas canvas = this;
					if (title.length() > 0) {
						g.setFont(Config.smallBoldFont);

						g.setColor(0x003333);
						g.fillRect(0, 0, canvas.getWidth(),
								Config.mediumBoldFont.getHeight() + 2);

						g.setColor(255, 255, 255);
						g.setFont(Config.mediumBoldFont);

						// Centered text behavior
						int speedTextX = canvas.getWidth()
								/ 2
								- Config.mediumBoldFont.stringWidth(title) / 2;
						int speedTextY = 0;

						g.setColor(0xFFFFFF);
						g.drawString(title, speedTextX, speedTextY,
								Graphics.LEFT | Graphics.TOP);
						g.setFont(Config.smallFont);
					}

					g1.setColor(0x333333);
					// Row 0 draws the column headers; rows 1 to rowCount draw entry i - 1.
					for (int i = 0; i <= rowCount;) {
						if (0 == i) {
							g1.drawString("Name", xOffset + 2
									+ columnWidth / 2, yOffset
									+ (recordHeight * i) + 1,
									Graphics.HCENTER | Graphics.TOP);
							g1.drawString("Score", xOffset + 2 + columnWidth
									+ columnWidth / 2, yOffset
									+ (recordHeight * i) + 1,
									Graphics.HCENTER | Graphics.TOP);
							g1.drawString("Country", xOffset + 2 + columnWidth
									* 2 + columnWidth / 2, yOffset
									+ (recordHeight * i) + 1,
									Graphics.HCENTER | Graphics.TOP);
						} else {
							if (selectedTab == 0) {
								if (ScoreStore.scores != null
										&& ScoreStore.names != null) {

									// Null local slots draw nothing, which leaves a blank row; the
									// country column always shows N/A for local scores.
									if (ScoreStore.names[i - 1] != null) {

										g1.drawString(ScoreStore.names[i - 1],
												xOffset + 2 + columnWidth / 2,
												yOffset + (recordHeight * i)
														+ 1, Graphics.HCENTER
														| Graphics.TOP);

										g1.drawString(
												ScoreStore.scores[i - 1]
														+ "",
												xOffset + 2 + columnWidth
														+ columnWidth / 2,
												yOffset + (recordHeight * i)
														+ 1, Graphics.HCENTER
														| Graphics.TOP);

										g1.drawString("N/A", xOffset + 2
												+ columnWidth * 2 + columnWidth
												/ 2, yOffset
												+ (recordHeight * i) + 1,
												Graphics.HCENTER | Graphics.TOP);

									}
								}
							} else // Online scores
							{

								// If scores or countries is shorter than names, elementAt throws;
								// this catch skips the rest of that row and lets later rows still
								// draw.
								try {
									if (XmlStatusParser.names != null
											&& XmlStatusParser.scores != null
											&& XmlStatusParser.countries != null) {
										g1.drawString(
												XmlStatusParser.names
														.elementAt(i - 1)
														.toString(), xOffset + 2
														+ columnWidth / 2,
												yOffset + (recordHeight * i)
														+ 1, Graphics.HCENTER
														| Graphics.TOP);

										g1.drawString(
												XmlStatusParser.scores.elementAt(
														i - 1).toString(),
												xOffset + 2 + columnWidth
														+ columnWidth / 2,
												yOffset + (recordHeight * i)
														+ 1, Graphics.HCENTER
														| Graphics.TOP);

										g1.drawString(
												XmlStatusParser.countries
														.elementAt(i - 1)
														.toString(), xOffset + 2
														+ columnWidth * 2
														+ columnWidth / 2,
												yOffset + (recordHeight * i)
														+ 1, Graphics.HCENTER
														| Graphics.TOP);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
						i = i + 1;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// While showingTabs is set, the parent's fader paints the tab list over the table.
			if (showingTabs) {

				g1.drawImage(GameImages.transparent, getWidth() / 2,
						getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
				parent.fader.paintList(g1);
			}

			g1.setClip(0, 0, getWidth(), getHeight());
			if (loading) {
				// The animation has ten frames, indices 0 to 9. The index advances once per paint
				// and wraps, so animation speed follows the repaint rate.
				if (animFrame > 9) {
					animFrame = 0;
				}
				g1.drawImage(GameImages.transparent, getWidth() / 2,
						getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
				g1.drawImage(GameImages.animationFrames[animFrame],
						getWidth() / 2, getHeight() / 2, Graphics.HCENTER
								| Graphics.VCENTER);
				animFrame++;
			}

			// Labels match the soft keys in keyPressed: Options opens the tab list and Back
			// leaves; inside the list, Ok confirms and Cancel closes it.
			if (!showingTabs) {
				drawButtons(g1, "Options", "Back");
			} else {
				drawButtons(g1, " Ok", "Cancel");
			}

			g1.setFont(Config.smallFont);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Draws the title image twice, one copy ending and one starting at the horizontal centre, to
	 * form the bottom button bar. Each label is vertically centred on that bar and drawn only if
	 * it is longer than one character; if both labels are that short, nothing is drawn. The left
	 * label is centred on half the title width, the right one on the screen centre plus that
	 * amount.
	 */
	private void drawButtons(Graphics g, String leftText, String rightText) {
		if ((leftText.length() > 1) || (rightText.length() > 1)) {
			g.setColor(0x003333);
			g.drawImage(GameImages.title, getWidth() / 2, getHeight(),
					Graphics.RIGHT | Graphics.BOTTOM);
			g.drawImage(GameImages.title, getWidth() / 2, getHeight(),
					Graphics.LEFT | Graphics.BOTTOM);

			g.setColor(0xFFFFFF);
			g.setFont(Config.mediumFont);
			if (leftText.length() > 1) {
				g.drawString(leftText, (GameImages.title.getWidth() / 2)
						- (Config.mediumFont.stringWidth(leftText) / 2),
						(getHeight() - (GameImages.title.getHeight() / 2 + (Config.mediumFont
								.getHeight() / 2))), Graphics.LEFT
								| Graphics.TOP);
			}
			if (rightText.length() > 1) {
				g.drawString(rightText, (getWidth() / 2)
						+ ((GameImages.title.getWidth() / 2) - Config.mediumFont
								.stringWidth(rightText) / 2), (getHeight() - (GameImages.title
						.getHeight() / 2 + (Config.mediumFont.getHeight() / 2))),
						Graphics.LEFT | Graphics.TOP);
			}
			g.setFont(Config.smallFont);

		}
	}

	/**
	 * Builds the date as year-month-day with no zero padding; Calendar.MONTH is zero-based, hence
	 * the + 1, and a single-digit month or day is sent as one digit. Tab 0 switches straight to
	 * the local table and closes the list. Tabs 1 to 3 set loading and request 15 records sorted
	 * by day, month or year, leaving the list open until handleResponse closes it.
	 */
	private void loadScores(int tab) {
		Calendar c = Calendar.getInstance();
		System.out.println("Date: " + c.getTime());
		String date = "";
		long dayNo = c.get(Calendar.DATE);
		long month = c.get(Calendar.MONTH) + 1;
		long year = c.get(Calendar.YEAR);
		date = year + "-" + month + "-" + dayNo;
		System.out.println("dd: " + dayNo + " mm: " + month + " yy: " + year);

		if (tab == 0) {
			// show scores loading data from record store
			loading = false;
			selectedTab = tab;
			showingTabs = false;
		} else if (tab == 1) {
			// show today top scores loading data from webservice
			selectedTab = tab;
			loading = true;
			String url = "http://www.arcadeportal.example/misc/getscore.aspx?date="
					+ date + "&Pid=" + Config.appId + "&sort=day" + "&totalRec="
					+ 15;
			System.out.println("URL: " + url);
			fetchScores(url);
		} else if (tab == 2) {
			// show month top scores loading data from webservice
			selectedTab = tab;
			loading = true;
			String url = "http://www.arcadeportal.example/misc/getscore.aspx?date="
					+ date + "&Pid=" + Config.appId + "&sort=month"
					+ "&totalRec=" + 15;
			System.out.println("URL: " + url);
			fetchScores(url);
		} else if (tab == 3) {
			// show year top scores loading data from webservice
			selectedTab = tab;
			loading = true;
			String url = "http://www.arcadeportal.example/misc/getscore.aspx?date="
					+ date + "&Pid=" + Config.appId + "&sort=year" + "&totalRec="
					+ 15;
			System.out.println("URL: " + url);
			fetchScores(url);
		}
	}

	/**
	 * Runs a StringTask for this canvas and URL on a new thread, so the caller returns at once; a
	 * failure to start the thread is only logged.
	 */
	private void fetchScores(String url) {
		String str = url;
		try {
			Thread tinvokeapp = new Thread(new StringTask(this, str));
			tinvokeapp.start();
		} catch (Exception e) {
			System.out.println("Tinvokeapp: Exception Found = " + e);
		}
	}

	protected final void pointerPressed(int x, int y) {

		parent.fader.onPointerPressed(x, y);

		repaint();

	}

	/**
	 * Touches in the bottom strip, which is as tall as the title image, map to soft keys: the left
	 * half gives -6 and the right half gives -7. Any other touch, including one exactly at x 0, at
	 * the centre or on the edges, becomes -5, the select code.
	 */
	protected final void pointerReleased(int x, int y) {

		parent.fader.onPointerReleased(x, y);
		if (x > 0 && x < getWidth() / 2
				&& y > getHeight() - GameImages.title.getHeight()
				&& y < getHeight()) {
			keyPressed(-6);

		} else if (x > getWidth() / 2 && x < getWidth()
				&& y > getHeight() - GameImages.title.getHeight()
				&& y < getHeight()) {
			keyPressed(-7);

		} else {

			keyPressed(-5);
		}
		repaint();
	}

	public final void keyPressed(int keyCode) {

		// Every key is ignored while a download is in progress; only the repaint below still
		// happens.
		if (!loading) {
			switch (keyCode) {
			// Right soft key: with the list closed it resets to the local tab, stops the timer and
			// returns to the menu; with the list open it only closes the list.
			case -7:
				if (!showingTabs) {
					selectedTab = 0;
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					parent.showMenu();
				} else {
					if (showingTabs) {
						showingTabs = false;
					}
				}

				break;
			// Select and the '5' key load the highlighted tab, but only while the list is open.
			case -5:
			case '5':
				if (showingTabs) {
					loadScores(parent.fader.selectedIndex);
				}
				break;

			// Left soft key: the first press opens the tab list over the whole screen; once the
			// list is open, it loads the highlighted tab just as select does.
			case -6:
				if (!showingTabs) {
					parent.fader.setup(tabTitles, GameImages.menuBar1,
							GameImages.menuBar, 0, this.getWidth(),
							0, this.getHeight());
					showingTabs = true;
				} else {
					if (showingTabs) {
						loadScores(parent.fader.selectedIndex);
					}
				}
				break;

			default:
			}
		}
		repaint();
	}

	/**
	 * Creates at most one timer, which first ticks after 100 ms and then every 1000 ms; it is
	 * cancelled only when the right soft key leaves the screen.
	 */
	public final void startTimer() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TickTask(this), 100, 1000);
		}
	}

	/**
	 * Each timer tick forces a repaint, which also advances the loading animation.
	 */
	public final void tick() {
		tickCount++;
		repaint();
	}

	/**
	 * Runs the fetch on the calling thread. A response starting with <Root> goes to the parser.
	 * Any other response resets to the local tab, clears loading and shows an error alert for 2000
	 * ms. The tab list is closed in both cases.
	 */
	static void handleResponse(ScoreCanvas canvas, String url) {

		final String tmp = canvas.scoreClient.fetch(url.trim());
		System.out.println("Score Response: " + tmp);

		if (tmp.startsWith("<Root>")) {
			canvas.scoreData.parse(tmp);
		} else {
			canvas.selectedTab = 0;
			loading = false;
			String unqurl = "Error in network connection.";
			String unqtitle = "";
			try {
				Alert alte = new Alert(unqtitle, unqurl, null, AlertType.ERROR);
				alte.setTimeout(2000);

				StartMidlet.display.setCurrent(alte);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		canvas.showingTabs = false;
	}

}
