/*
 * Loads every game image once into static fields that other classes read directly; constructing an
 * instance does the loading, and the instance itself holds no state. SplashCanvas constructs one
 * at startup and discards it, so the fields are filled before the menu canvas is built. One try
 * block wraps all loads, so the first resource that fails to load ends loading, and that image and
 * every image after it in the list stay unset.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class GameImages {

    /**
     * Static so one load serves the whole program; each field is null until the constructor has
     * run.
     */
    protected static Image
            menuBar1,
            menuBar,
            background,
            title,
            grass,
            transparent,
            redHeart,
            greenHeart,
            redCorner,
            numbers,
            congrats,
            loseMessage,
            characterUp,
            characterDown,
            characterLeft,
            characterRight,
            characterHole,
            redDecal,
            greenDecal,
            playAgain,
            pressAnyKey,
            pause;
    /**
     * Holds ten animation frames in slots 0 to 9.
     */
    protected static Image animationFrames[];

    protected GameImages() {
        try {
            numbers = Image.createImage("/game/number.png");
            grass = Image.createImage("/game/grass.png");
            menuBar1 = Image.createImage("/menubar1.png");
            menuBar = Image.createImage("/menubar.png");

            background = Image.createImage("/background.png");
            title = Image.createImage("/Lskrsk.png");
            redHeart = Image.createImage("/game/RedHeart.png");
            greenHeart = Image.createImage("/game/GreenHeart.png");
            redCorner = Image.createImage("/game/RedCorner.png");
            loseMessage = Image.createImage("/game/Ohhyouloss.png");

            congrats = Image.createImage("/game/congrats.png");
            playAgain = Image.createImage("/game/play-again.png");
            pressAnyKey = Image.createImage("/game/Press-any-key.png");
            pause = Image.createImage("/game/Pause.png");
            redDecal = Image.createImage("/game/redDec.png");
            greenDecal = Image.createImage("/game/greenDec.png");

            characterUp = Image.createImage("/game/character/up.png");
            characterDown = Image.createImage("/game/character/down.png");
            characterLeft = Image.createImage("/game/character/left.png");
            characterRight = Image.createImage("/game/character/right.png");
            characterHole = Image.createImage("/game/character/hole.png");

            transparent = Image.createImage("/trans.png");
            animationFrames = new Image[10];

            // Counts from 1 because the files are numbered 1 to 10, and frame i goes into slot i -
            // 1, so 1.png lands in slot 0 and 10.png in slot 9.
            for (int i = 1; i <= 10; i++) {
                animationFrames[i - 1] = Image.createImage("/animation/" + i + ".png");
            }

        } catch (IOException e) {
            // A missing or unreadable resource ends loading here; the error is only printed, so
            // construction still completes.
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception during loading is handled the same way.
            e.printStackTrace();
        }
    }
}
