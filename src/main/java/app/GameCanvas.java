/*
 * Runs a full-screen game in which the player sprite is steered by keys or swipes to a hole, while
 * three groups of moving objects are drawn and checked against the player's position on each
 * frame. A java.util.Timer, started by startTimer and cancelled by stopTimer, runs a task built on
 * this canvas every 225 ms. paint acts as the game loop: it plays a countdown, waits for a tap
 * that sets running, then moves everything, advances the clock and tests for reaching the hole or
 * running out of lives. The flags counting, running, paused, won, levelScored, lose and congrats
 * decide which overlay and soft-key labels paint shows and which keys keyPressed obeys. Level,
 * lives, total score and group sizes are static, so every instance shares them.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdManager;

// GameCanvas - The Custom Canvas Class.
// Draws Layer Sprites and detects collision

public final class GameCanvas extends Canvas {
		

	/**
	 * returnToMenu shows this screen again, and every sound player stopped or started here is
	 * reached through it.
	 */
	public MenuCanvas menuScreen;   //Menu Screen instance

	/**
	 * Receives totalScore only when the left soft key is pressed on the final congratulations
	 * screen.
	 */
	private ScoreSubmitForm scoreForm;
	
	//Array variables to hold objects
	private BouncingPopper obstacles[];
	/**
	 * The arrays are sized by the matching counts in createObjects, and paint loops up to those
	 * counts, so the arrays must be rebuilt whenever a count changes.
	 */
	private SimplePopper walkers[];
	private MovingObstacle runners[];

	/**
	 * These starting values of 3 are replaced by resetGame and by each level change before
	 * createObjects sizes the arrays.
	 */
	private static int obstacleCount = 3;
	private static int walkerCount = 3;
	private static int runnerCount = 3;
	
	/**
	 * Runs from 1 to 5; finishing a level while it is above 4 shows the congratulations screen
	 * instead of the next-level prompt.
	 */
	private static int level = 1;//Current level number
		
	private int playerX, playerY; //player character Coordinates
	
	/**
	 * 0 up, 1 down, 2 left, 3 right; -1 means no movement, and paint draws the down sprite for -1
	 * or any other value.
	 */
	private int direction = 0; //Direction of user's movement
	
	protected Sprite upSprite;
	protected Sprite downSprite;
	protected Sprite rightSprite;
	protected Sprite leftSprite;
	private Sprite holeSprite, countdownSprite; //the mouse hole and the countdown digits
	/**
	 * Toggles between 0 and 1 on each movement step, picking one of the two animation frames of
	 * the current direction sprite.
	 */
	private int frame = 0; //Initial Frame
	/**
	 * Static and public; it becomes true only on the first pointer release after the countdown
	 * ends.
	 */
	public static boolean running = false; //to check if game is running
	private int holeX = 0, holeY = 0; //mouse hole coordinates
	/**
	 * Accumulates across levels and is cleared only by resetGame.
	 */
	private static int totalScore = 0; //Total Score of user

	/**
	 * Example with a 320-pixel screen: after the hole is reached each paint adds 160, giving 160,
	 * then 320 (not above 320), then 480, so the level is scored on the third frame.
	 */
	private int timer = 0; //timer that checks the end of this level

	private boolean levelScored = false; //set once the level-complete delay has passed
	private boolean counting = false; //true once the countdown has finished
	/**
	 * Frames 2, 1 and 0 of the number strip are shown in turn; once it drops below 0 the countdown
	 * ends.
	 */
	private int countDown = 2; //countdown digit frame
	private int countdownTicks = 1; //countdown tick counter
	private boolean lose = false;
	private boolean won = false; //to check if user has completed the level
	private boolean congrats = false; //to display the congrats screen
	private boolean paused = false; //game paused by the user
	/**
	 * Counts painted frames rather than real time: one second is added for every four frames
	 * drawn.
	 */
	private int minute = 0, second = 0, hour = 0; //The game timer
	/**
	 * resetGame sets this to 5; paint ends the game once it reaches 0 or below.
	 */
	public static int lives = 0; //Number of lives remaining
	private int frameCount = 1; //begin with first frame
	/**
	 * Where the current touch began; pointerReleased subtracts it from the last drag point to find
	 * the swipe direction.
	 */
	private int pressX, pressY;
	/**
	 * True while key movement has started the looping rustle sound, so the sound starts only once
	 * per burst of movement and is stopped on pointer release or when the canvas is hidden.
	 */
	private boolean release = false;

	//The X and Y coordinates of the mouseDrag
	private int dragX, dragY;

	//counts ticks between ad requests
	private int adTicks = 0;
	
	/**
	 * Null means stopped; startTimer schedules only when this is null, so there is never more than
	 * one timer at a time.
	 */
	private Timer gameTimer;

	/**
	 * The object arrays stay null until createObjects runs, which resetGame does, so resetGame
	 * must be called before gameplay is painted.
	 */
	GameCanvas(MenuCanvas menuObject) {
		menuScreen = menuObject;
		setFullScreenMode(true);
		
		scoreForm = new ScoreSubmitForm(this);
		
		// initialize sprites - the mouse in its four directions, its hole and the countdown
		upSprite = new Sprite(GameImages.characterUp, GameImages.characterUp.getWidth() / 2,
				GameImages.characterUp.getHeight());
		// Passing half the image width as the frame width splits each direction image into two
		// frames, which the frame field alternates between.
		downSprite = new Sprite(GameImages.characterDown, GameImages.characterDown.getWidth() / 2,
				GameImages.characterDown.getHeight());
		leftSprite = new Sprite(GameImages.characterLeft, GameImages.characterLeft.getWidth() / 2,
				GameImages.characterLeft.getHeight());
		rightSprite = new Sprite(GameImages.characterRight, GameImages.characterRight.getWidth() / 2,
				GameImages.characterRight.getHeight());
		// The full image width gives the hole a single frame, which is why paint always selects
		// frame 0.
		holeSprite = new Sprite(GameImages.characterHole, GameImages.characterHole.getWidth(),
				GameImages.characterHole.getHeight());
		// A third of the width splits the number strip into three frames, indexed directly by
		// countDown values 2, 1 and 0.
		countdownSprite = new Sprite(GameImages.numbers, GameImages.numbers.getWidth() / 3,
				GameImages.numbers.getHeight());

	}

	/**
	 * Rebuilds all three groups from the current counts. The running number t continues from the
	 * walkers into the obstacles and restarts at 1 for the runners; with counts 1, 2 and 2 the
	 * walker gets 1, the obstacles get 2 and 3, and the runners get 1 and 2.
	 */
	private void createObjects() {
		int t = 1; //counter to count the number of objects created
		walkers = null;
		obstacles = null;
		runners = null;
		// Clearing the old arrays first gives the collector a chance to reclaim the previous
		// level's objects before new ones are allocated.
		System.gc();
		int x = 0;
		walkers = new SimplePopper[walkerCount];
		while (x < walkerCount) {
			walkers[x] = new SimplePopper(this, t);
			x++;
			t++;

		}

		x = 0;
		obstacles = new BouncingPopper[obstacleCount];
		while (x < obstacleCount) {
			obstacles[x] = new BouncingPopper(this, t);
			x++;
			t++;

		}

		x = 0;
		t = 1;
		runners = new MovingObstacle[runnerCount];
		while (x < runnerCount) {
			runners[x] = new MovingObstacle(this, t);
			x++;
			t++;

		}

	}

	// reset game logic
	public final void resetGame() {
		// Sets up level 1 with the player at the top-left below the status bar and the hole near
		// the bottom-right, arms the countdown, rebuilds the objects and starts the timer so the
		// countdown begins painting.
		level = 1; //begin with level 1
		lives = 5; //max lives
		totalScore = 0; //Reset total score
		hour = 0; //reset hours
		second = 0; //reset the seconds
		minute = 0; //reset minutes
		frameCount = 1; //begin with first frame
		timer = 0;
		// The right margin is the red corner image's height; for example a 240-wide screen, a
		// 30-wide hole and a 10-high corner give holeX 200.
		holeX = getWidth() - holeSprite.getWidth()
				- GameImages.redCorner.getHeight();
		// Keeps the hole above both the bottom soft-key bar, drawn with the title image, and the
		// ad banner band.
		holeY = getHeight()
				- (GameImages.title.getHeight() + holeSprite.getHeight() + AdManager.bannerImage
						.getHeight());
		playerX = 0;
		// Places the player just under the status bar, which paint fills to the medium font height
		// plus 2.
		playerY = Config.mediumFont.getHeight() + 2;

		//The variables below ensure a fresh starting of the game
		running = false;
		frame = 0;
		paused = false;
		// -1 keeps repeatHeldKey from moving the player until new input arrives.
		direction = -1;
		// Level 1 counts: 2 bouncing, 1 simple and 2 moving objects.
		obstacleCount = 2;
		walkerCount = 1;
		runnerCount = 2;
		counting = false;
		countDown = 2;
		countdownTicks = 1;
		won = false;
		lose = false;
		levelScored = false;
		congrats = false;
		//Create objects with new values
		createObjects();

		//Start a new timer
		startTimer();

	}

	// game loop: draws the level, moves the poppers and detects collisions
	protected final void paint(Graphics g) {
		// Each call clears the screen and then runs in order: level-complete scoring, then either
		// active play or the countdown, then the overlay chosen by the flags, and last the ad
		// buttons.
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		//grass background, if loaded
		if (GameImages.grass != null)
			g.drawImage(GameImages.grass, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		
		if (won == true && levelScored == false && lose == false) {
			// Delays scoring by a few frames after the hole is reached, so the win overlay appears
			// only once levelScored is set.
			timer += (getHeight() / 2);
			
			if (timer > getHeight() && levelScored == false) {
				//level complete: compute the score for this level
				levelScored = true;
				System.out.println("mm: " + minute + " ss: " + second + " hh: "
						+ hour);
				// Elapsed clock converted to seconds. Example: 2 minutes 30 seconds gives 150,
				// 54000/150 = 360, and on level 2 567*3 = 1701, so the level adds 2061; finishing
				// faster earns more.
				int timeTaken = ((minute * 60) + second + (hour * 60 * 60));
				int t = (54000 / timeTaken);
				int score = (t + (567 * (level + 1)));
				System.out.println(" Prev Score: " + totalScore);
				totalScore += score;
				System.out.println("After Score: " + totalScore);
				// The clock restarts so the next level is timed from zero.
				hour = 0;
				second = 0;
				minute = 0;
			}

		}

		// This branch does not check running or paused; it relies on the timer being stopped in
		// those states to keep the scene still.
		if (won == false && counting == true && lose == false) {
			//This code displays the mouse hole and the poppers, and detects collisions
			//and also displays the mouse

			g.setColor(0x3333);
			// Top status bar; its height, medium font plus 2, is also the player's starting y and
			// the basis of the upper movement limit.
			g.fillRect(0, 0, getWidth(), Config.mediumFont.getHeight() + 2);
			g.setFont(Config.mediumFont);
			g.setColor(16777215);
			g.drawString("Level: " + level, 0, 0, Graphics.LEFT | Graphics.TOP);
			g.drawString("Life: " + lives, getWidth() / 2, 0,
					Graphics.HCENTER | Graphics.TOP);

			// Example: frames 4, 8, 12 and so on each add a second, and second 60 rolls over into
			// the next minute.
			if (frameCount % 4 == 0) {
				second++;
				if (second > 59) {
					minute++;
					second = 0;

				}

				// Checked after the seconds step so that a seconds rollover that takes minute to
				// 60 carries into the hour on the same frame.
				if (minute > 59) {
					hour++;
					minute = 0;
				}

			}

			frameCount += 1;
			String showHour, showMinute, showSecond;
			// Each part is zero-padded to two digits, giving hh:mm:ss at the top right.
			if (hour < 10)
				showHour = "0" + hour;
			else
				showHour = "" + hour;
			if (minute < 10)
				showMinute = "0" + minute;
			else
				showMinute = "" + minute;
			if (second < 10)
				showSecond = "0" + second;
			else
				showSecond = "" + second;

			g.drawString(showHour + ":" + showMinute + ":" + showSecond,
					getWidth(), 0, Graphics.RIGHT | Graphics.TOP);

			g.setFont(Config.smallFont);
			// Positions are set before any collision test so the hole and sprites reflect this
			// frame's player coordinates.
			holeSprite.setRefPixelPosition(holeX, holeY);
			//the four direction sprites all stand where the player is
			upSprite.setRefPixelPosition(playerX, playerY);
			downSprite.setRefPixelPosition(playerX, playerY);
			leftSprite.setRefPixelPosition(playerX, playerY);
			rightSprite.setRefPixelPosition(playerX, playerY);
			holeSprite.setFrame(0);
			holeSprite.paint(g);
			// Each object is moved, drawn and then given the graphics and the player coordinates
			// for its own hit handling; obstacles are drawn before the player, so the player
			// appears on top.
			int x = 0;
			while (x < obstacleCount) {
				obstacles[x].move();
				obstacles[x].paintAnimated(g);
				obstacles[x].handleCollision(g, playerX, playerY);
				x += 1;
			}

			x = 0;
			while (x < walkerCount) {
				walkers[x].move();
				walkers[x].drawFrame(g);
				walkers[x].handleCollision(g, playerX, playerY);
				x += 1;
			}

			x = 0;
			while (x < runnerCount) {
				runners[x].move();
				runners[x].animate(g);
				runners[x].paintAndCheckHit(g, playerX, playerY);
				x += 1;
			}

			// Only the sprite for the current direction is drawn, using the shared frame index.
			if (direction == 0) {
				upSprite.setRefPixelPosition(playerX, playerY);
				upSprite.setFrame(frame);
				upSprite.paint(g);
			} else if (direction == 1) {
				downSprite.setRefPixelPosition(playerX, playerY);
				downSprite.setFrame(frame);
				downSprite.paint(g);
			} else if (direction == 2) {
				leftSprite.setRefPixelPosition(playerX, playerY);
				leftSprite.setFrame(frame);
				leftSprite.paint(g);
			} else if (direction == 3) {
				rightSprite.setRefPixelPosition(playerX, playerY);
				rightSprite.setFrame(frame);
				rightSprite.paint(g);
			} else {
				downSprite.setRefPixelPosition(playerX, playerY);
				downSprite.setFrame(frame);
				downSprite.paint(g);
			}

			//When the mouse reaches its hole the level is complete
			if (holeSprite.collidesWith(leftSprite, true)
					|| holeSprite.collidesWith(rightSprite, true)
					|| holeSprite.collidesWith(upSprite, true)
					|| holeSprite.collidesWith(downSprite, true)) {
				// All four direction sprites sit at the player position, so testing each with
				// pixel-level collision catches the hole whichever sprite is on screen.
				won = true;
				levelScored = false;
				// Only a level above 4, that is the last level, leads to the congratulations
				// screen.
				if (level > 4) {
					congrats = true;
				}

				System.out.println("Level complete");

				if (SettingsCanvas.musicOn) {
					SoundPlayer.stop(menuScreen.soundPlayer.laughPlayer);
					SoundPlayer.stop(menuScreen.soundPlayer.squeakPlayer);
					SoundPlayer.stop(menuScreen.soundPlayer.rustlePlayer);
				}

				// Moving the player and the hole far off screen keeps the hole test from firing
				// again on later frames and removes both from view.
				playerX = -100;
				playerY = -100;

				upSprite.setRefPixelPosition(playerX, playerY);
				downSprite.setRefPixelPosition(playerX, playerY);
				leftSprite.setRefPixelPosition(playerX, playerY);
				rightSprite.setRefPixelPosition(playerX, playerY);

				holeX = -500;
				holeY = -500;

				holeSprite.setRefPixelPosition(holeX, holeY);

			}

			//When the user loses all his Lives he loses the game
			if (lives <= 0) {
				// Losing clears won and congrats so that the lose overlay takes priority below.
				lose = true;
				won = false;
				congrats = false;
				playerX = -100;
				playerY = -100;
				upSprite.setRefPixelPosition(playerX, playerY);
				downSprite.setRefPixelPosition(playerX, playerY);
				leftSprite.setRefPixelPosition(playerX, playerY);
				rightSprite.setRefPixelPosition(playerX, playerY);
				holeX = -500;
				holeY = -500;
				holeSprite.setRefPixelPosition(holeX, holeY);
				if (SettingsCanvas.musicOn) {
					SoundPlayer.stop(menuScreen.soundPlayer.laughPlayer);
					SoundPlayer.stop(menuScreen.soundPlayer.squeakPlayer);
					SoundPlayer.stop(menuScreen.soundPlayer.rustlePlayer);
				}

				// The timer stops here, and this single repaint draws the lose overlay with its
				// Yes/No keys.
				stopTimer();
				repaint();
			}

		} else if (counting == false && lose == false) {
			//Countdown before the level starts
			if (countDown < 0) {
				// The countdown is over. The timer stops, so the scene holds on the press-any-key
				// image until pointerReleased sets running and restarts the timer.
				counting = true;
				stopTimer();
			} else {
				countdownSprite.setRefPixelPosition(getWidth() / 2,
						getHeight() / 2);
				countdownSprite.setFrame(countDown);
				countdownSprite.paint(g);
			}

			// Example: countdownTicks starts at 1, so countDown goes 2 to 1 on tick 4, to 0 on
			// tick 8 and to -1 on tick 12, and the next paint ends the countdown.
			if (countdownTicks % 4 == 0) {
				countDown -= 1;
			}

			countdownTicks++;
		}
		// Overlays are tried in priority order: lose, congratulations, next level, waiting for a
		// tap, paused, then plain play with only a Pause key.
		if (lose == true) {
			g.drawImage(GameImages.loseMessage, getWidth() / 2,
					getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			// The leading space makes the label 4 characters long, passing the length check in
			// drawSoftKeys.
			drawSoftKeys(g, " Yes", "No");
		} else if (won == true && levelScored == true && congrats == true) {
			//This screen is the success screen
			g.drawImage(GameImages.congrats, getWidth() / 2, getHeight() / 2,
					Graphics.VCENTER | Graphics.HCENTER);

			String score = "Score: " + totalScore;
			g.setFont(Config.smallFont);
			g.setColor(255, 255, 255);
			// Places the score 60 pixels below the screen centre, adjusted by half the font
			// height.
			g.drawString(score, getWidth() / 2, getHeight() / 2
					+ (60 - (Config.smallFont.getHeight() / 2)), Graphics.HCENTER | Graphics.TOP);
			drawSoftKeys(g, " Yes", "No");
		} else if (won == true && levelScored == true) {
			g.drawImage(GameImages.playAgain, getWidth() / 2, getHeight() / 2,
					Graphics.VCENTER | Graphics.HCENTER);

			String score = "Score: " + totalScore;
			g.setFont(Config.smallFont);
			g.setColor(255, 255, 255);
			g.drawString(score, getWidth() / 2 + 7, getHeight() / 2
					- GameImages.playAgain.getHeight()/2 + (25 - (Config.smallFont.getHeight() / 2)), Graphics.HCENTER | Graphics.TOP);
			drawSoftKeys(g, " Yes", "No");
		} else if (running == false && paused == false && counting ==true) {
			g.drawImage(GameImages.pressAnyKey, getWidth() / 2,
					getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		} else if (running == true && paused == true && counting ==true) {
			g.drawImage(GameImages.pause, getWidth() / 2, getHeight() / 2,
					Graphics.VCENTER | Graphics.HCENTER);
			drawSoftKeys(g, "Continue", "Main Menu");
		} else if (won == false && levelScored == false && counting ==true) {
			// An empty left label has length 0, so only the right Pause label is drawn.
			drawSoftKeys(g, "", "Pause");

		}

		//-------------------Screen Ad Support--------------//
		if (counting == true && running == true) {
			// Resets the clip, then gives AdManager a band from the top of the banner, just above
			// the soft-key bar, down to the top of that bar.
			g.setClip(0, 0, getWidth(), getHeight());
			//Set Boundaries for screen ads
			AdManager.setBounds(getWidth(), getHeight(), getHeight()
					- (GameImages.title.getHeight() + AdManager.bannerImage
							.getHeight()), getHeight()
					- GameImages.title.getHeight());
			//Set Screen Ad Background
			AdManager.setBackgroundColor(0x94A928);
			//Paint Screen Ad
			if (AdManager.isLeftButtonShown()) {
				AdManager.drawLeftButton(g);
			} else if (AdManager.isRightButtonShown()) {
				AdManager.drawRightButton(g);
			}

		}

	}

	/**
	 * Labels of length 0 or 1 count as absent, and nothing is drawn when both are absent. The left
	 * label is centred on half the title image's width measured from x 0, the right label on the
	 * same offset measured from the screen centre, both vertically centred in the bar.
	 */
	private void drawSoftKeys(Graphics g, String left, String right) {
		if (left.length() > 1 || right.length() > 1) {
			g.setColor(0x3333);
			// Two title images form the bar: one ends at the screen centre, the other starts
			// there.
			g.drawImage(GameImages.title, getWidth() / 2, getHeight(),
					Graphics.RIGHT | Graphics.BOTTOM);
			g
					.drawImage(GameImages.title, getWidth() / 2, getHeight(),
							Graphics.LEFT | Graphics.BOTTOM);

			g.setColor(16777215);
			g.setFont(Config.mediumFont);
			if (left.length() > 1) {
				g.drawString(left, GameImages.title.getWidth() / 2
						- Config.mediumFont.stringWidth(left) / 2, getHeight()
						- (GameImages.title.getHeight() / 2)
						- Config.mediumFont.getHeight() / 2, Graphics.TOP
						| Graphics.LEFT);

			}

			if (right.length() > 1) {
				g.drawString(right, getWidth() / 2
						+ (GameImages.title.getWidth() / 2 - Config.mediumFont
								.stringWidth(right) / 2), getHeight()
						- (GameImages.title.getHeight() / 2)
						- Config.mediumFont.getHeight() / 2, Graphics.TOP
						| Graphics.LEFT);

			}
			// Leaves the small font set for any drawing that follows.
			g.setFont(Config.smallFont);
		}
	}

	/**
	 * Clearing direction stops held-key repetition. Setting the drag point to the press point
	 * means a tap with no drag gives a zero swipe vector.
	 */
	protected final void pointerPressed(int x, int y) {
		direction = -1; //no direction
		pressX = x;
		pressY = y;
		dragX = x;
		dragY = y;

		//assuming user has not pressed any of the Ads
		AdManager.setLeftPressed(false);
		AdManager.setRightPressed(false);
		
		//Check where the touch occured
		if ((x > 0)
				&& (x < getWidth())
				&& (y > getHeight()
						- (GameImages.title.getHeight() + AdManager.bannerImage
								.getHeight()))
				&& (y < getHeight() - GameImages.title.getHeight())) {
			//Check if it is in Screen Ad Area then set their respective pressed tags
			if (AdManager.isLeftButtonShown()) {
				//left button pressed
				AdManager.setLeftPressed(true);
				AdManager.setRightPressed(false);
			} else if (AdManager.isRightButtonShown()) {
				//right button pressed
				AdManager.setLeftPressed(false);
				AdManager.setRightPressed(true);
			}
			// Repaints only for touches inside the ad band, so the pressed state of the button
			// shows at once.
			repaint();
		}
	}

	/**
	 * The touch zones are checked in order: left half of the bottom bar acts as key -6, right half
	 * as key -7, the ad band pauses the game, and anywhere else is read as a swipe.
	 */
	protected final void pointerReleased(int x, int y) {
		if ((x > 0) && (x < getWidth() / 2)
				&& (y > getHeight() - GameImages.title.getHeight())
				&& (y < getHeight())) {
			keyPressed(-6);
		} else if ((x > getWidth() / 2) && (x < getWidth())
				&& (y > getHeight() - GameImages.title.getHeight())
				&& (y < getHeight())) {
			keyPressed(-7);
		} else if ((x > 0)
				&& (x < getWidth())
				&& (y > getHeight()
						- (GameImages.title.getHeight() + AdManager.bannerImage
								.getHeight()))
				&& (y < getHeight() - GameImages.title.getHeight())) {
			//Check if it is in Screen Ad Area then set their respective pressed tags
			if (AdManager.isLeftButtonShown()) {
				//Pause the game
				paused = true;
				if (SettingsCanvas.musicOn) {
					SoundPlayer.stop(menuScreen.soundPlayer.laughPlayer);
					SoundPlayer.stop(menuScreen.soundPlayer.squeakPlayer);
					SoundPlayer.stop(menuScreen.soundPlayer.rustlePlayer);

				}
				// A release in the ad band pauses the game just as the pause key does, stopping
				// sounds and the timer before AdManager handles the button release.
				stopTimer();
				AdManager.releaseLeft();
				repaint();
			} else if (AdManager.isRightButtonShown()) {
				//Pause the game
				paused = true;
				if (SettingsCanvas.musicOn) {
					SoundPlayer.stop(menuScreen.soundPlayer.laughPlayer);
					SoundPlayer.stop(menuScreen.soundPlayer.squeakPlayer);
					SoundPlayer.stop(menuScreen.soundPlayer.rustlePlayer);

				}
				stopTimer();
				AdManager.releaseRight();
				repaint();
			}
		} else {
			// Swipes are ignored until the game has started running.
			if (running == true) {
				// Example: a press at (100,100) dragged to (160,120) gives (60,20); both are
				// non-negative and 60 > 20, so direction becomes 3 (right). Equal magnitudes,
				// including a plain tap, leave direction at -1.
				int currentX = dragX - pressX;
				int currentY = dragY - pressY;
				direction = -1;
				//Compute direction of user swipe and determine its direction
				if (currentX >= 0 && currentY >= 0) {
					if (currentX > currentY) {
						direction = 3;
					} else if (currentX < currentY) {
						direction = 1;
					}
				} else if (currentX <= 0 && currentY <= 0) {
					if (currentX < currentY) {
						direction = 2;
					} else if (currentX > currentY) {
						direction = 0;
					}
				} else if (currentX > 0 && currentY < 0) {
					if (currentX > -currentY) {
						direction = 3;
					} else if (currentX < -currentY) {
						direction = 0;
					}
				} else if (currentX < 0 && currentY > 0) {
					if (-currentX > currentY) {
						direction = 2;
					} else if (-currentX < currentY) {
						direction = 1;
					}
				}

			}
		}

		// Runs after the zone checks, so the first release anywhere after the countdown starts
		// play, including one on a soft key.
		if (running == false && counting ==true) {
			running = true;
			startTimer();
			repaint();
		}

		// Stops the rustle sound that key movement started.
		if (SettingsCanvas.musicOn && release == true) {
			SoundPlayer.stop(menuScreen.soundPlayer.rustlePlayer);
		}
		release = false;
	}

	// Drag of mouse on screen
	protected final void pointerDragged(int x, int y) {
		// Only the latest drag point is kept; pointerReleased compares it with the press point.
		dragX = x;
		dragY = y;

	}

	//Similar to the keyPressed function
	protected final void keyRepeated(int keyCode) {
		// Sends each repeat event through keyPressed, so a held key keeps moving the player 4
		// pixels per repeat.
		keyPressed(keyCode);
	}

	// key pressed events
	protected final void keyPressed(int keyCode) {

		// The negative codes are handled as the soft keys, the select key and the arrow keys,
		// matching the labels drawn and pointerReleased's use of -6 and -7.
		switch (keyCode) {

			case -7:
				// Right soft key: on the lose screen it returns to the menu; during play the first
				// press pauses and a second press, while paused, returns to the menu; after a
				// level it returns to the menu.
				if (lose == true) {
					returnToMenu();
				} else if (won == false && congrats == false) {
					if (running == true && paused == false && counting == true) {

						paused = true;

						if (SettingsCanvas.musicOn) {
							SoundPlayer.stop(menuScreen.soundPlayer.laughPlayer);
							SoundPlayer.stop(menuScreen.soundPlayer.squeakPlayer);
							SoundPlayer.stop(menuScreen.soundPlayer.rustlePlayer);
						}

						stopTimer();
						repaint();
					} else if (running == true && paused == true && counting == true) {
						returnToMenu();
					}
				} else if (won == true && levelScored == true) {
					// The completion flags are cleared before leaving the screen.
					won = false;
					levelScored = false;
					returnToMenu();
				}
				break;

			case -6:
			case -5:
				// Left soft key or select: on the lose screen it restarts from level 1, while
				// paused it resumes, and after a level it sets up the next one.
				if (lose == true) {
					//redraw
					resetGame();
				} else if (won == false && congrats == false) {
					if (running == true && paused == true && counting == true) {
						paused = false;
						startTimer();
						repaint();
					}
				} else if (won == true && levelScored == true) {

					// Each next level moves the player and the hole to opposite corners and sets
					// new counts: level 2 runs bottom-right to top-left with counts 2,1,2; level 3
					// bottom-left to top-right with 2,2,3; level 4 top-right to bottom-left with
					// 3,1,3; level 5 top-left to bottom-right with 3,1,3.
					if (level == 1) {
						level = 2;
						frameCount = 1; //begin with first frame
						timer = 0;
						// Shifting left by one doubles the corner height, giving twice the margin
						// the hole gets.
						playerX = getWidth() - leftSprite.getWidth()
								- (GameImages.redCorner.getHeight() << 1);
						playerY = getHeight()
								- (GameImages.title.getHeight()
										+ leftSprite.getHeight() + AdManager.bannerImage
										.getHeight());
						holeX = 0;
						holeY = Config.mediumFont.getHeight() + 2;

						//The variables below ensure a fresh starting of the game
						running = false;
						paused = false;
						frame = 0;
						frameCount = 1;
						direction = -1;
						obstacleCount = 2;
						walkerCount = 1;
						runnerCount = 2;
						counting = false;
						countDown = 2;
						countdownTicks = 1;
						won = false;
						lose = false;
						levelScored = false;
						congrats = false;
						createObjects();
						startTimer();

					} else if (level == 2) {

						level = 3;
						frameCount = 1; //begin with first frame
						timer = 0;
						playerX = 0;
						playerY = getHeight()
								- (GameImages.title.getHeight()
										+ leftSprite.getHeight() + AdManager.bannerImage
										.getHeight());
						holeX = getWidth() - holeSprite.getWidth()
								- GameImages.redCorner.getHeight();
						holeY = Config.mediumFont.getHeight() + 2;

						//The variables below ensure a fresh starting of the game
						running = false;
						paused = false;
						frame = 0;
						frameCount = 1;
						direction = -1;
						obstacleCount = 2;
						walkerCount = 2;
						runnerCount = 3;
						counting = false;
						countDown = 2;
						countdownTicks = 1;
						won = false;
						levelScored = false;
						lose = false;
						congrats = false;
						createObjects();
						startTimer();

					} else if (level == 3) {

						level = 4;
						frameCount = 1; //begin with first frame
						timer = 0;
						playerX = getWidth() - leftSprite.getWidth()
								- (GameImages.redCorner.getHeight() << 1);
						playerY = Config.mediumFont.getHeight() + 2;
						holeX = 0;
						holeY = getHeight()
								- (GameImages.title.getHeight()
										+ holeSprite.getHeight() + AdManager.bannerImage
										.getHeight());

						//The variables below ensure a fresh starting of the game
						running = false;
						paused = false;
						frame = 0;
						frameCount = 1;
						direction = -1;
						obstacleCount = 3;
						walkerCount = 1;
						runnerCount = 3;
						counting = false;
						countDown = 2;
						countdownTicks = 1;
						won = false;
						levelScored = false;
						lose = false;
						congrats = false;
						createObjects();
						startTimer();

					} else if (level == 4) {
						level = 5;
						frameCount = 1; //begin with first frame
						timer = 0;
						playerX = 0;
						playerY = Config.mediumFont.getHeight() + 2;
						holeX = getWidth() - holeSprite.getWidth()
								- GameImages.redCorner.getHeight();
						holeY = getHeight()
								- (GameImages.title.getHeight()
										+ holeSprite.getHeight() + AdManager.bannerImage
										.getHeight());

						//The variables below ensure a fresh starting of the game
						running = false;
						paused = false;
						frame = 0;
						frameCount = 1;
						direction = -1;
						obstacleCount = 3;
						walkerCount = 1;
						runnerCount = 3;
						counting = false;
						countDown = 2;
						countdownTicks = 1;
						won = false;
						levelScored = false;
						lose = false;
						congrats = false;
						createObjects();
						startTimer();

					} else if (level == 5 && congrats == true) {
						//Save High Score
						scoreForm.setScore(totalScore);
					}

					// Since the flags were reset, this repaint starts the new level's countdown;
					// at level 5 only the score is handed to the form.
					repaint();
				}

				break;

			case KEY_NUM6:
			case -4: //RIGHT 					
				// Movement is accepted only during active, unpaused play after the countdown.
				if (!won && !congrats && counting ==true && running == true
						&& paused == false && lose == false) {
					// The bound is checked before the 4-pixel step, so x can pass width minus
					// sprite width by up to 3 pixels.
					if (playerX < getWidth() - rightSprite.getWidth()) {
						playerX += 4;
					}
					// The same two-frame toggle is used for every direction.
					frame++;
					if (frame > 1) {
						frame = 0;
					}

					direction = 3;
					// When the rustle is not yet playing, the other two sounds are stopped and the
					// rustle player is started with -1.
					if (SettingsCanvas.musicOn && release == false) {
						SoundPlayer.stop(menuScreen.soundPlayer.laughPlayer);
						SoundPlayer.stop(menuScreen.soundPlayer.squeakPlayer);
						menuScreen.soundPlayer
								.play(menuScreen.soundPlayer.rustlePlayer, -1);
					}
					release = true;
					repaint();
				}

				break;

			case KEY_NUM4:
			case -3: //LEFT    
				if (!won && !congrats && counting ==true && running == true
						&& paused == false && lose == false) {
					// Starting from 0 the player cannot move left, but from 1 to 3 a single step
					// lands at -3 to -1.
					if (playerX > 0) {
						playerX -= 4;
					}
					frame++;
					if (frame > 1) {
						frame = 0;
					}
					direction = 2;
					if (SettingsCanvas.musicOn && release == false) {
						SoundPlayer.stop(menuScreen.soundPlayer.laughPlayer);
						SoundPlayer.stop(menuScreen.soundPlayer.squeakPlayer);
						menuScreen.soundPlayer
								.play(menuScreen.soundPlayer.rustlePlayer, -1);
					}
					release = true;
					repaint();
				}

				break;

			case KEY_NUM8:
			case -2: //DOWN
				if (!won && !congrats && counting ==true && running == true
						&& paused == false && lose == false) {
					// The lower limit keeps the player clear of the large-font-high band plus the
					// banner, measured from the sprite's reference point at its bottom.
					if (playerY < getHeight()
							- (Config.largeFont.getHeight()
									+ downSprite.getHeight() + (AdManager.bannerImage
									.getHeight()))) {

						playerY += 4;
					}

					frame++;
					if (frame > 1) {
						frame = 0;
					}

					direction = 1;
					if (SettingsCanvas.musicOn && release == false) {
						SoundPlayer.stop(menuScreen.soundPlayer.laughPlayer);
						SoundPlayer.stop(menuScreen.soundPlayer.squeakPlayer);
						menuScreen.soundPlayer
								.play(menuScreen.soundPlayer.rustlePlayer, -1);
					}

					release = true;
					repaint();
				}

				break;

			case KEY_NUM2:
			case -1: //UP
				if (!won && !congrats && counting ==true && running == true
						&& paused == false && lose == false) {
					// The upper limit is the status bar height; from the start y of medium font
					// plus 2, one step up is allowed.
					if (playerY > Config.mediumFont.getHeight()) {
						playerY -= 4;
					}
					frame++;
					if (frame > 1) {
						frame = 0;
					}

					direction = 0;
					if (SettingsCanvas.musicOn && release == false) {
						SoundPlayer.stop(menuScreen.soundPlayer.laughPlayer);
						SoundPlayer.stop(menuScreen.soundPlayer.squeakPlayer);
						menuScreen.soundPlayer
								.play(menuScreen.soundPlayer.rustlePlayer, -1);
					}
					release = true;
					repaint();
				}

				break;

			default:

				break;

		} //switch

	} //keyPressed

	//stop the sounds when application is hidden
	protected final void hideNotify() {
		// Stops all sounds and clears release so the next movement key restarts the rustle; the
		// timer stops while the canvas is hidden.
		if (SettingsCanvas.musicOn) {
			SoundPlayer.stop(menuScreen.soundPlayer.laughPlayer);
			SoundPlayer.stop(menuScreen.soundPlayer.squeakPlayer);
			SoundPlayer.stop(menuScreen.soundPlayer.rustlePlayer);
		}
		release = false;

		stopTimer();

		super.hideNotify();
	}

	// resume animation when user returns to this app's Canvas, unless it waits for a tap or is paused
	protected final void showNotify() {
		// The timer restarts during the countdown or in active unpaused play; the win and lose
		// screens also pass this check once running is set.
		if (counting == false || (running == true && paused == false)) {
			startTimer();
		}
		super.showNotify();
	}

	//Called from the timer task
	public final void tick() {
		// Ads are requested on tick 160 and on every later multiple of 160; the check for more
		// than 50 has no extra effect on that.
		adTicks++;
		
		//Periodically request new ads
		if (adTicks > 50){
			if (adTicks % 160 == 0){
				System.out.println("---In GameCanvas Requesting for updated Ads----");
				AdManager.requestAds();
			}
		}		
		
		repaint();
	}

	//Return to MenuScreen
	private void returnToMenu() {
		// The timer stops before the menu is shown so no further game frames are requested.
		stopTimer();
		//set the display
		StartMidlet.display.setCurrent(menuScreen);
	}
	
	private void startTimer() {		
		// A cancelled java.util.Timer cannot be reused, so each start creates a fresh one; the
		// first run comes after 200 ms.
		if (gameTimer == null) {
			gameTimer = new Timer();
			gameTimer.schedule(new FetchTask(this), 200, 225);
		}
	}
	
	public final void stopTimer() {
		if (gameTimer != null) {
			gameTimer.cancel();
			gameTimer = null;
		}
	}	
	
	public final void refresh() {	
		repaint();
	}			
	
	
	//Function to check arrow keys held down
	static void repeatHeldKey(GameCanvas gc) {
		// Repeats the last movement while a direction is held
		if (gc.direction != -1) {
			// The direction is mapped back to the arrow codes so the same guards and bounds in
			// keyPressed apply. Because swipes also set direction, a swipe keeps moving the player
			// on each call until the next touch resets direction to -1.
			if (gc.direction == 0) {
				gc.keyPressed(-1);
			} else if (gc.direction == 1) {
				gc.keyPressed(-2);
			} else if (gc.direction == 2) {
				gc.keyPressed(-3);
			} else if (gc.direction == 3) {
				gc.keyPressed(-4);
			}
		}
	}
	

	
}
