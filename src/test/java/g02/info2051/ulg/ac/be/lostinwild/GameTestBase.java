package g02.info2051.ulg.ac.be.lostinwild;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import g02.info2051.ulg.ac.be.lostinwild.activities.AreaActivity;
import g02.info2051.ulg.ac.be.lostinwild.activities.MainActivity;
import g02.info2051.ulg.ac.be.lostinwild.data.PlayerDAO;
import g02.info2051.ulg.ac.be.lostinwild.data.RiddlesDAO;
import g02.info2051.ulg.ac.be.lostinwild.models.Player;
import g02.info2051.ulg.ac.be.lostinwild.models.Riddle;
import g02.info2051.ulg.ac.be.lostinwild.services.ActivityTracker;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ApplicationUtilities;
import g02.info2051.ulg.ac.be.lostinwild.utilities.BackgroundMusicPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the game's tests share: a fresh session, the time server pointed at a closed local port,
 * and the steps a player takes from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTestBase.ShadowViewToast.class)
public abstract class GameTestBase {

    /** A phone's Toast.makeText gives the toast a view (the game sets its background). */
    @Implements(Toast.class)
    public static class ShadowViewToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            toast.setView(new TextView(context));
            return toast;
        }
    }

    @Before
    public void resetGame() {
        PlayerSession.getInstance().setPlayer(null);
        PlayerSession.getInstance().setRiddles(new ArrayList<Riddle>());
        PlayerSession.getInstance().setRiddleSelected(null);
        BackgroundMusicPlayer.setMusicStatus(false);
        ApplicationUtilities.TIME_SERVER_URL = "http://127.0.0.1:1/";
        // Screens that earlier tests left started must not keep the music going
        try {
            Field started = ActivityTracker.class.getDeclaredField("startedActivities");
            started.setAccessible(true);
            started.set(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Builds and shows the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher, then Play: the area menu, with the riddles loaded. */
    protected AreaActivity play() {
        MainActivity main = launch();
        main.findViewById(R.id.button_play).performClick();
        return next(main);
    }

    /** Makes the riddle the active one, then taps it on its area's map. */
    protected <T extends Activity> T openRiddle(long id) {
        AreaActivity area = play();
        riddle(id).setStatus("A");
        int[] areaButtons = {0, R.id.button_area2, R.id.button_area1, R.id.button_area3, R.id.button_area4};
        area.findViewById(areaButtons[riddle(id).getArea()]).performClick();
        Activity map = next(area);
        map.findViewById(map.getResources().getIdentifier("riddle" + id, "id", map.getPackageName())).performClick();
        return next(map);
    }

    protected Riddle riddle(long id) {
        return PlayerSession.getInstance().getRiddleById(id);
    }

    /** The player as the database holds it. */
    protected Player stored(Activity activity) {
        PlayerDAO dao = new PlayerDAO(activity);
        dao.open();
        Player player = dao.getPlayer();
        dao.close();
        return player;
    }

    /** The status of a riddle as the database holds it. */
    protected String storedStatus(Activity activity, long id) {
        RiddlesDAO dao = new RiddlesDAO(activity);
        dao.open();
        String status = null;
        for (Riddle riddle : dao.getAllRiddle()) {
            if (riddle.getId() == id) {
                status = riddle.getStatus();
            }
        }
        dao.close();
        return status;
    }

    protected String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewPopup)).getText().toString();
    }
}
