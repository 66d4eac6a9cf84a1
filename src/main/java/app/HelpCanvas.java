/*
 * Full-screen canvas that shows help text through a ScrollState sized to the screen height minus
 * the title image height. setHelpText must run before the first paint, drag or key event, because
 * all of them use helpPanel. Drags and key codes go to ScrollState.scroll, and code -7 returns the
 * display to the parent menu.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 
 * This class shows the scrollable help text
 * 
 */
public final class HelpCanvas extends Canvas {

	private MenuCanvas parent;
	private ScrollState helpPanel;
	private int lastY=0;

	public HelpCanvas(MenuCanvas parent) {
		this.parent = parent;

		setFullScreenMode(true);
	}

	public final void setHelpText(String helpText) {
		// Text of length 0 or 1 gets a fallback message instead; a null string throws here.
		if (helpText.length() > 1) {
			this.helpPanel = new ScrollState(helpText, this.getWidth(),
					this.getHeight() - GameImages.title.getHeight());
		} else {
			this.helpPanel = new ScrollState("No Help file found",
					this.getWidth(), this.getHeight()
							- GameImages.title.getHeight());

		}
	}

	public final void paint(Graphics g) {
		g.setFont(Config.smallFont);

		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());

		helpPanel.draw(g);

		g.setColor(255, 255, 255);
		g.setFont(Config.smallBoldFont);
		// Resets the clip to the whole canvas before the Back label is drawn in the bottom-right
		// corner.
		g.setClip(0, 0, getWidth(), getHeight());
		g.drawString("Back", getWidth(), getHeight(), Graphics.RIGHT
				| Graphics.BOTTOM);
		g.setFont(Config.smallFont);

	}

	protected final void pointerPressed(int x, int y) {
		lastY = y;
		repaint();
	}

	protected final void pointerReleased(int x, int y) {
		
		// A release in the bottom strip, as tall as the title image, acts as a soft key: the left
		// half sends -6, the right half -7, which leads back to the menu.
		if (x > 0 && x < getWidth() / 2 && y > getHeight()-GameImages.title.getHeight() && y < getHeight()) {
			keyPressed(-6);
		} else if (x > getWidth() / 2 && x < getWidth()&& y > getHeight()-GameImages.title.getHeight() && y < getHeight() ) {
			keyPressed(-7);
			
		}
		repaint();
	}

	protected final void pointerDragged(int x, int y) {
		// lastY is set only on press, so direction comes from the press point: below it scrolls
		// with -2, above it with -1.
		if (y > lastY) {
			helpPanel.scroll(-2);
		} else {
			if (y < lastY) {
				helpPanel.scroll(-1);
			}
		}
		repaint();
	}

	public final void keyPressed(int keyCode) {
		// Each key, -7 included, reaches the scroll panel before the Back check.
		helpPanel.scroll(keyCode);

		// Right soft key returns to the menu
		if (keyCode == -7) {
			StartMidlet.display.setCurrent(parent);
		}

		repaint();
	}

}
