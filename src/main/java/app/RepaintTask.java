/*
 * Timer task that makes the splash canvas repaint each time it fires.
 */
package app;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private SplashCanvas canvas;

    public RepaintTask(SplashCanvas c) {
        this.canvas = c;
    }

    public final void run() {
        canvas.repaint();
    }
}
