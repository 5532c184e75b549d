/*
 * Holds one lazily created instance and a static soundEnabled flag that gates playback through
 * MusicPlayer on channel 0.
 */
package unnamed;

public final class SoundManager {
  private static SoundManager instance;
  public static boolean soundEnabled = false;

  public static SoundManager getInstance() {
    if (instance == null) {
      instance = new SoundManager();
    }

    return instance;
  }

  public final void playTrack(int track) {
    if (soundEnabled) {
      if (track == 1) {
        MusicPlayer.play(0, "/soundResources/Gaming.mid");
      } else if (track == 2) {
        MusicPlayer.play(0, "/soundResources/UI.mid");
      }

    }
  }

  /**
   * Flips soundEnabled. Enabling starts Gaming.mid whatever track is passed, and disabling stops
   * playback.
   */
  public final void toggleMusic(int track) {
    if (soundEnabled) {
      soundEnabled = false;
    } else {
      soundEnabled = true;
    }

    if (soundEnabled) {
      MusicPlayer.play(0, "/soundResources/Gaming.mid");
    } else {
      MusicPlayer.stop();
    }

  }

  public static void stopMusic() {
    if (soundEnabled) {
      soundEnabled = false;
      MusicPlayer.stop();
    }
  }

  /**
   * Does nothing while sound is disabled, so pause and resume reach the player only when sound is
   * enabled.
   */
  public static void setPaused(boolean paused) {
    if (soundEnabled) {
      if (paused) {
        MusicPlayer.pause();
      } else {
        MusicPlayer.resume();
      }
    }
  }
}
