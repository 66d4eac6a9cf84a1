/*
 * Moves one animated heart sprite diagonally around the game canvas, bouncing off its edges, and
 * checks it against the player's four direction sprites. move steps the position, paintAnimated
 * draws the sprite there, and handleCollision tests for a hit and draws the splat. A hit costs a
 * life, plays a sound if music is on, knocks the popper back and starts a red DecalEffect. The
 * static collided flag is shared by every instance, so after one hit no BouncingPopper can
 * register another until a DecalEffect clears the flag.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class BouncingPopper {

    private int posX = 0, posY = 0;
    private boolean goingLeft, goingRight, goingDown, goingUp;
    private GameCanvas canvas;
    private Sprite sprite;
    private DecalEffect decal;
    private int frame = 0;
    private int tick = 0;
    private boolean frameReversing = false;
    /**
     * Shared by all instances: set on a hit, and cleared only when some DecalEffect's draw reaches
     * its end frame.
     */
    public static boolean collided = false;

    /**
     * Starts at the canvas centre. dir 1 to 4 picks one of the four diagonals. Any other dir goes
     * up-left and is shifted sideways: an even dir moves right by dir*25 (6 gives +150) and an odd
     * dir moves left by dir*15 (5 gives -75).
     */
    public BouncingPopper(GameCanvas c, int dir) {
        this.canvas = c;
        this.decal = new DecalEffect();

        posY = c.getHeight() / 2;
        posX = c.getWidth() / 2;

        if (dir == 1) {
            goingUp = true;
            goingLeft = true;
        } else if (dir == 2) {
            goingDown = true;
            goingRight = true;
        } else if (dir == 3) {
            goingUp = true;
            goingRight = true;
        } else if (dir == 4) {
            goingDown = true;
            goingLeft = true;
        } else {
            goingUp = true;
            goingLeft = true;
            if ((dir % 2) == 0) {
                posX = posX + dir * 25;
            } else {
                posX = posX - dir * 15;
            }
        }
        // The image holds four frames of equal width side by side, so frames 0 to 3 are valid.
        sprite = new Sprite(GameImages.redHeart, GameImages.redHeart.getWidth() / 4, GameImages.redHeart.getHeight());
    }

    /**
     * Plays the frames back and forth, stepping once every other call: 0,1,2,3,2,1,0,1... The
     * direction flips once frame passes 2 or falls to 0, so the index stays within the four
     * frames.
     */
    public final void paintAnimated(Graphics g) {
        if (frame > 2) {
            frameReversing = true;
        }
        if (frame <= 0) {
            frameReversing = false;
        }
        if (tick % 2 == 0) {
            if (frameReversing) {
                frame--;
            } else if (!frameReversing) {
                frame++;
            }
        }
        tick++;
        sprite.setRefPixelPosition(posX, posY);
        sprite.setFrame(frame);
        sprite.paint(g);
    }

    public final void handleCollision(Graphics g, int x, int y) {
        if (GameCanvas.running) {
            if (collided == false) {
                // Pixel-level test against each player sprite. The collided check above stops a
                // hit from repeating on every frame while the sprites overlap.
                if (canvas.upSprite.collidesWith(sprite, true)
                        || canvas.downSprite.collidesWith(sprite, true)
                        || canvas.leftSprite.collidesWith(sprite, true)
                        || canvas.rightSprite.collidesWith(sprite, true)) {
                    collided = true;

                    if (SettingsCanvas.musicOn == true) {
                        SoundPlayer.stop(canvas.menuScreen.soundPlayer.laughPlayer);
                        SoundPlayer.stop(canvas.menuScreen.soundPlayer.rustlePlayer);
                        canvas.menuScreen.soundPlayer.play(canvas.menuScreen.soundPlayer.squeakPlayer, 1);
                    }
                    // the player loses a life
                    GameCanvas.lives--;

                    // start the decal effect and push the popper away from the player
                    decal.start(x, y, 0);

                    // Knocks the popper further along its current diagonal by the player sprite's
                    // size plus 5 on each axis. A 20x20 sprite gives a 25-pixel jump in x and in
                    // y.
                    if (goingLeft && goingUp) {
                        posX = posX - (canvas.leftSprite.getWidth() + 5);
                        posY = posY - (canvas.leftSprite.getHeight() + 5);
                    } else if (goingLeft && goingDown) {
                        posX = posX - (canvas.leftSprite.getWidth() + 5);
                        posY = posY + (canvas.leftSprite.getHeight() + 5);
                    } else if (goingRight && goingUp) {
                        posX = posX + (canvas.leftSprite.getWidth() + 5);
                        posY = posY - (canvas.leftSprite.getHeight() + 5);
                    } else if (goingRight && goingDown) {
                        posX = posX + (canvas.leftSprite.getWidth() + 5);
                        posY = posY + (canvas.leftSprite.getHeight() + 5);
                    }
                }
            }
            // Called on every running frame, hit or not, so a started splat keeps animating until
            // its end frame releases the collided flags.
            decal.draw(g);
        }
    }

    /**
     * Edge checks flip one axis at a time. x turns back within 4 pixels of the right edge or at 0.
     * y turns back inside a band that leaves a medium-font line plus a small margin at the top and
     * bottom.
     */
    public final void move() {
        if (posX >= canvas.getWidth() - 4) {
            goingLeft = true;
            goingRight = false;
        } else if (posX <= 0) {
            goingRight = true;
            goingLeft = false;
        }

        if (posY >= (canvas.getHeight() - 4 - Config.mediumFont.getHeight())) {
            goingUp = true;
            goingDown = false;
        } else if (posY <= (Config.mediumFont.getHeight() + 2)) {
            goingDown = true;
            goingUp = false;
        }

        // Each diagonal has its own step sizes, so the paths are not symmetric. Up-left moves
        // (-5,-6), down-left (-7,+8), up-right (+6,-7) and down-right (+4,+4).
        if (goingLeft && goingUp) {
            posX = posX - 5;
            posY = posY - 6;
        } else if (goingLeft && goingDown) {
            posX = posX - 7;
            posY = posY + 8;
        } else if (goingRight && goingUp) {
            posX = posX + 6;
            posY = posY - 7;
        } else if (goingRight && goingDown) {
            posX = posX + 4;
            posY = posY + 4;
        }
    }
}
