package g02.info2051.ulg.ac.be.lostinwild.services;

import android.app.Activity;

import g02.info2051.ulg.ac.be.lostinwild.R;
import g02.info2051.ulg.ac.be.lostinwild.utilities.BackgroundMusicPlayer;

/**
 * Counts the screens of the game that are visible: the background music plays while one is and
 * pauses when none is.
 */
public class ActivityTracker {

    private static int startedActivities = 0;

    public static void activityStarted(Activity activity) {
        startedActivities++;
        // playAudio does nothing while the music is switched off in the options
        BackgroundMusicPlayer.playAudio(activity.getApplicationContext(), R.raw.activity);
    }

    public static void activityStopped() {
        startedActivities--;
        if (startedActivities <= 0) {
            startedActivities = 0;
            BackgroundMusicPlayer.pauseAudio();
        }
    }
}
