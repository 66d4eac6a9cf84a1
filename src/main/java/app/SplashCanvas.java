/*
 * Shows a centered logo with a progress bar at startup, then hands over to the menu. The
 * constructor loads all game images, builds the menu, and starts a timer whose task repaints after
 * 100 ms and then once a second. Each paint advances the frame counter, which drives both the
 * bar's fill and the switch to the menu.
 */
package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {

    public StartMidlet midlet;
    private MenuCanvas menu;
    private Image logo;
    private Timer timer;
    private int frame = 0;
    /**
     * Number of paints that show the logo; also splits the bar into that many segments.
     */
    private int splashFrames = 4;
    private boolean finished = false;

    public SplashCanvas(StartMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);


        new GameImages();
        try {
            logo = Image.createImage("/logo.png");
        } catch (IOException e) {
            e.printStackTrace();
        }


        menu = new MenuCanvas(this);

        // timer is always null in a new instance, so this schedules exactly once per canvas.
        if (timer == null) {
            timer = new Timer();
            RepaintTask timerTask = new RepaintTask(this);
            timer.schedule(timerTask, 100, 1000);
        }
    }

    public final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Frames 0 to 3 show the logo; on the fifth counted paint the timer is cancelled and the
        // menu takes over.
        if (frame >= 0 && frame < splashFrames) {
            g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            menu.showMenu();
        }

        // progress bar at the bottom of the screen
        int transHeight = 15;
        int transWidth = (getWidth() - 20) - 20;
        int rectClr = 0x3090C7;                // outline color
        int rcFillClr = 0xCC9900;            // fill color

        int rectY = getHeight() - 20;

        int rectHeight = transHeight - 1;
        // On a 240-pixel-wide screen transWidth is 200, so each segment is 200 / 4 = 50 pixels;
        // the +1 and the decrement below cancel out.
        int rectRealWidth = transWidth / splashFrames + 1;
        rectRealWidth--;


        g.setColor(rectClr);

        g.drawRect(20, rectY, transWidth, transHeight);
        g.setColor(rcFillClr);
        // The fill grows one segment per paint, so at frame 2 it covers 100 of the 200 pixels.
        g.fillRect(21, rectY + 1, rectRealWidth * frame, rectHeight);
        frame++;
    }

    public final void keyPressed(int keyCode) {
    }
}
