package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK, which can't be had: it serves no ads.
 * Only the members the game calls; the banner images are blank and made by init.
 */
public final class AdManager {

	private static final int BANNER_HEIGHT = 20;

	public static Image topBanner, bottomBanner, bannerImage;
	public static boolean topBannerPressed, bottomBannerPressed;

	public AdManager(MIDlet midlet) {
	}

	public static void init(int width, int height, int top, int bottom) {
		topBanner = Image.createImage(width, BANNER_HEIGHT);
		bottomBanner = Image.createImage(width, BANNER_HEIGHT);
		bannerImage = Image.createImage(width, BANNER_HEIGHT);
	}

	public static void show() {
	}

	public static void requestAds() {
	}

	// banners of the menus
	public static void setBannerArea(int width, int height, int top, int bottom) {
	}

	public static void setBannerColor(int color) {
	}

	public static void drawTopBanner(Graphics g) {
	}

	public static void drawBottomBanner(Graphics g) {
	}

	public static boolean hasTopBanner() {
		return false;
	}

	public static boolean hasBottomBanner() {
		return false;
	}

	public static void setTopBannerPressed(boolean pressed) {
		topBannerPressed = pressed;
	}

	public static void setBottomBannerPressed(boolean pressed) {
		bottomBannerPressed = pressed;
	}

	public static void openTopBanner() {
	}

	public static void openBottomBanner() {
	}

	// screen ad buttons of the game screen
	public static void setBounds(int width, int height, int top, int bottom) {
	}

	public static void setBackgroundColor(int color) {
	}

	public static boolean isLeftButtonShown() {
		return false;
	}

	public static boolean isRightButtonShown() {
		return false;
	}

	public static void drawLeftButton(Graphics g) {
	}

	public static void drawRightButton(Graphics g) {
	}

	public static void setLeftPressed(boolean pressed) {
	}

	public static void setRightPressed(boolean pressed) {
	}

	public static void releaseLeft() {
	}

	public static void releaseRight() {
	}
}
