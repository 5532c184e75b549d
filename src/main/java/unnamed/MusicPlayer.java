/*
 * Plays one MIDI resource at a time through a single static MMAPI Player, with all state in static
 * fields. pause clears enabled and stops playback but keeps the last name and loop count, so
 * resume can start the same tune again. While enabled is false, play does nothing. Each new player
 * gets its volume set to volume, which stays 100.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer
{

    private static boolean enabled = true;
    private static Player player;
    private static String currentName;
    /**
     * Loop count from the last enabled play call; resume passes it back to play.
     */
    private static int currentLoops;
    private static int volume = 100;

    public MusicPlayer()
    {
    }

    public static void resume()
    {
        enabled = true;
        if (currentName != null)
        {
            play(currentLoops, currentName);
        }
    }

    public static void pause()
    {
        enabled = false;
        stop();
    }

    public static void play(int loopCount, String midiName)
    {
        if (enabled)
        {
            currentLoops = loopCount;
            // A new player is made only when none exists, the old one is PREFETCHED, or the name
            // changed. Otherwise the call does nothing.
            if (player == null || player.getState() == Player.PREFETCHED || currentName != null && !currentName.equals(midiName))
            {
                if (player != null)
                {
                    stop();
                }
                try
                {
                    // An instance is made only to reach a Class for getResourceAsStream from this
                    // static method; midiName is resolved as a resource path.
                    player = Manager.createPlayer(new MusicPlayer().getClass().getResourceAsStream(midiName), "audio/midi");
                    currentName = midiName;
                    player.realize();
                    player.prefetch();
                    VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
                    volumeControl.setLevel(volume);
                    if (player.getState() != Player.STARTED)
                    {
                        // A count of 0 becomes -1, which Player.setLoopCount takes as endless
                        // looping. A negative count skips setLoopCount and leaves the player's
                        // default.
                        if (loopCount >= 0)
                        {
                            if (loopCount == 0)
                            {
                                loopCount = -1;
                            }
                            player.setLoopCount(loopCount);
                        }
                        player.start();
                    } else
                    {
                        System.out.println("Player already started!");
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    // A player that did not start is dropped, so the next call makes a new one.
                    stop();
                }
            }
        }
    }

    public static void stop()
    {
        // currentName is not cleared here, which lets resume replay the tune. A close that throws
        // leaves the player field set.
        if (player != null)
        {
            try
            {
                // A REALIZED or UNREALIZED player needs no deallocate, only close.
                if (player.getState() != Player.REALIZED && player.getState() != Player.UNREALIZED)
                {
                    player.deallocate();
                }
                player.close();
                player = null;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
