/*
 * Splits the text at '>' and wraps each piece to the panel width on every draw, then paints the
 * rows that fit, starting at offsetY. Draw records the line and row counts that scroll uses to
 * limit offsetY, so DOWN does nothing before the first draw.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Scrolling text panel of About and Help: '>' breaks a line, each line wraps
 * to the panel's width in the current font; UP (-1) and DOWN (-2) scroll it
 * by a line.
 */
final class ScrollState {

	/**
	 * Static, so every panel shares one scroll position, and it carries over to a newly built
	 * panel.
	 */
	public static int offsetX = 0;
	public static int offsetY = 0; // first line shown

	private String text;
	private int width;
	private int height;
	private int lineCount = 0;
	private int shownLines = 0;

	ScrollState(String text, int width, int height) {
		this.text = text;
		this.width = width;
		this.height = height;
	}

	public final void draw(Graphics g) {
		Font font = g.getFont();
		Vector lines = wrap(font);
		lineCount = lines.size();
		shownLines = height / font.getHeight();
		g.setClip(0, 0, width, height);
		g.setColor(255, 255, 255);
		for (int i = offsetY; i < lineCount && i - offsetY < shownLines; i++) {
			g.drawString((String) lines.elementAt(i), offsetX,
					(i - offsetY) * font.getHeight(), Graphics.LEFT | Graphics.TOP);
		}
	}

	public final void scroll(int keyCode) {
		if (keyCode == -1 && offsetY > 0) {
			offsetY--;
		} else if (keyCode == -2 && offsetY < lineCount - shownLines) {
			offsetY++;
		}
	}

	private Vector wrap(Font font) {
		Vector lines = new Vector();
		int start = 0;
		// The "<=" means a trailing '>' or empty text still adds one empty line.
		while (start <= text.length()) {
			int end = text.indexOf('>', start);
			if (end < 0) {
				end = text.length();
			}
			String line = text.substring(start, end);
			while (font.stringWidth(line) > width) {
				int cut = line.length() - 1;
				// Finds the longest prefix that fits, then moves the cut back to the last space if
				// text precedes it.
				while (cut > 1 && font.stringWidth(line.substring(0, cut)) > width) {
					cut--;
				}
				int space = line.lastIndexOf(' ', cut);
				if (space > 0 && line.substring(0, space).trim().length() > 0) {
					cut = space;
				}
				lines.addElement(line.substring(0, cut));
				line = line.substring(cut).trim();
			}
			lines.addElement(line);
			start = end + 1;
		}
		return lines;
	}
}
