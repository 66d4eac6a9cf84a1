/*
 * Prepares three WAV sound effect players, then starts or stops them on request. The constructor
 * builds each player from a bundled resource and takes it through realize and prefetch, so a later
 * start has less to do. The menu argument is not used. Callers pass one of the player fields to
 * play or to the static stop.
 */
package app;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class SoundPlayer {

    protected Player rustlePlayer;
    protected Player laughPlayer;
    protected Player squeakPlayer;
    /**
     * Gates play, which starts sound only while this is 1; nothing in this class changes it.
     */
    private int enabled = 1;

    public SoundPlayer(MenuCanvas menu) {
        try {
            final String WAV_TYPE = "audio/x-wav";


            rustlePlayer = Manager.createPlayer(this.getClass().getResourceAsStream(
                    "/Sounds/RatMovements.wav"), WAV_TYPE);
            laughPlayer = Manager.createPlayer(this.getClass().getResourceAsStream(
                    "/Sounds/LaughingRat.wav"), WAV_TYPE);
            squeakPlayer = Manager.createPlayer(this.getClass().getResourceAsStream(
                    "/Sounds/RatSqueak.wav"), WAV_TYPE);



            // Each player is prepared only after all three are created, so if one creation throws,
            // the catch skips every later step and leaves the later fields null.
            if (rustlePlayer != null) {
                rustlePlayer.setLoopCount(1);
                rustlePlayer.realize();
                rustlePlayer.prefetch();
            }

            if (laughPlayer != null) {
                laughPlayer.setLoopCount(1);
                laughPlayer.realize();
                laughPlayer.prefetch();
            }

            if (squeakPlayer != null) {
                squeakPlayer.setLoopCount(1);
                squeakPlayer.realize();
                squeakPlayer.prefetch();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("MediaException in my sound ==>" + ex);
        }
    }

    /**
     * loop goes straight to setLoopCount, so 1 plays once; errors from start are printed and
     * ignored.
     */
    public final void play(Player p, int loop) {
        if (enabled == 1 && p != null) {
            try {
                p.setLoopCount(loop);
                p.start();
            } catch (Exception ex) {
                System.out.println("play ex ==> " + ex);
            }
        }
    }

    /**
     * Static because stopping needs no instance state; a null player is ignored.
     */
    public static void stop(Player p) {
        if (p != null) {
            try {
                p.stop();
            } catch (Exception ex) {
                System.out.println("stop ex==> " + ex);
            }
        }
    }
}
