/*
 * Shared static settings: a service URL built from an app id and a country id, five monospace
 * fonts in three sizes, and the label arrays for the main menu and two sound menus.
 */
package app;

import javax.microedition.lcdui.Font;

/**
 * Application ids, service URL, fonts and menu labels.
 * 
 */
public final class Config {
	protected static String appId = "204";
	private static String countryId = "10000";
	/**
	 * Built once at class load from the current appId and countryId, so later changes to either do
	 * not alter it.
	 */
	public static String wapUrl = "http://www.arcadeportal.example/wap/index.aspx?Appid="
			+ appId + "&Cid=" + countryId;

	public static Font smallFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font smallBoldFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static Font mediumFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static Font mediumBoldFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static Font largeFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN, Font.SIZE_LARGE);

	public static final String[] mainMenuItems = { "Play", "Scores",
			"Settings", "More Apps", "About", "Help", "Exit" };

	/**
	 * Differs from soundOffMenuItems only in its first label.
	 */
	public static final String[] soundOnMenuItems = { "Sound On", "Free Apps",
			"Back" };

	public static final String[] soundOffMenuItems = { "Sound Off",
			"Free Apps", "Back" };
}
