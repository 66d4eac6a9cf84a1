/*
 * Plays a short splat animation that drifts upward from a given point, using a red or a green
 * four-frame sprite. start places it and resets the frame. Each draw call paints one frame, and
 * the call that reaches frame 4 clears the collided flags of all three popper and obstacle
 * classes.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class DecalEffect {

    private int posX, posY, decalIndex;
    private Sprite decals[];
    /**
     * Because frame starts at 4, the very first draw after construction paints nothing and clears
     * the collided flags.
     */
    private int frame = 4; // no splat until start()
    private int age = 0;

    DecalEffect() {
        decals = new Sprite[2];
        decals[0] = new Sprite(GameImages.redDecal, GameImages.redDecal.getWidth() / 4, GameImages.redDecal.getHeight());
        decals[1] = new Sprite(GameImages.greenDecal, GameImages.greenDecal.getWidth() / 4, GameImages.greenDecal.getHeight());
    }

    /**
     * index 0 picks the red sprite and 1 the green one. Any other value would go out of the
     * two-element array on draw.
     */
    public final void start(int posX, int posY, int index) {
        this.posX = posX;
        this.posY = posY;
        this.decalIndex = index;
        frame = 0;
    }

    /**
     * Paints frames 0 to 3 over four calls. Later calls paint nothing. Only the call that sees
     * exactly 4 clears the flags, and frame keeps counting after that.
     */
    public final void draw(Graphics g) {
        if (frame < 4) {
            decals[decalIndex].setPosition(posX, posY);
            decals[decalIndex].setFrame(frame);
            decals[decalIndex].paint(g);
        } else if (frame == 4) {
            // this splat has ended: poppers may hit again
            BouncingPopper.collided = false;
            SimplePopper.collided = false;
            MovingObstacle.collided = false;
        }
        // Moves up 20 pixels per call, so the four visible frames rise 60 pixels from the start
        // point.
        posY = posY - 20;
        frame++;
    }
}
