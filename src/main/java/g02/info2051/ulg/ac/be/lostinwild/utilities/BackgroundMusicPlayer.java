package g02.info2051.ulg.ac.be.lostinwild.utilities;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Class that manages the music (sounds) of the application.
 */
public class BackgroundMusicPlayer {

    /**
     * Variables that can only be accessed within the class and have only one instance, even with several players
     */
    private static MediaPlayer mediaPlayer;
    /**
     * All of this state is static and shared by every caller. musicOn starts false, so playAudio
     * does nothing until setMusicStatus(true).
     */
    private static boolean musicOn;
    private static int timeMedia = 0;


    public static void playAudio(Context context, int id) {
        if (musicOn) {
            if (mediaPlayer == null) {
                // The player is created only once, with the first id; later calls with another id
                // keep playing the first track.
                mediaPlayer = MediaPlayer.create(context, id);
                mediaPlayer.setLooping(true);
            }
            if (!mediaPlayer.isPlaying()) {
                // Resumes from the position saved by pauseAudio, which is 0 before any pause.
                mediaPlayer.seekTo(timeMedia);
                mediaPlayer.start();
            }
        }
    }

    public static void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // A stopped player cannot start again, so the next playAudio creates a new one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    public static void pauseAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            // The position is saved so that the next playAudio resumes from here.
            timeMedia = mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * returns if music is on or not
     */
    public static boolean getMusicStatus() {
        return (musicOn);
    }

    /**
     * set music on or not
     */
    public static void setMusicStatus(boolean musicStatus) {
        BackgroundMusicPlayer.musicOn = musicStatus;
    }
}
