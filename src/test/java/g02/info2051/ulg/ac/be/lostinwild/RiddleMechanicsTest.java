/*
 * Robolectric tests that solve each riddle with its own logic the way a player would: taps on
 * numbered choice buttons, volume keys, accelerometer readings, long clicks, drags and view pager
 * pages. tap resolves "button_choice_riddle" plus a number by resource name, and solved reports
 * whether the latest dialog's text starts with "Well done!". Motion comes from accelerate, which
 * pushes readings through the shadow sensor manager to every registered listener. Tests that read
 * motion call sensors() before openRiddle so an accelerometer exists when the riddle or its
 * service asks for one. Several tests idle the main looper so work posted by the riddle runs
 * before the result is checked.
 */
package g02.info2051.ulg.ac.be.lostinwild;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import g02.info2051.ulg.ac.be.lostinwild.activities.Riddle27Activity;
import g02.info2051.ulg.ac.be.lostinwild.activities.RiddleCodeActivity;
import g02.info2051.ulg.ac.be.lostinwild.services.MotionControlService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The riddles that have their own code, each solved as a player would. */
public class RiddleMechanicsTest extends GameTestBase {

    private void tap(Activity riddle, int... buttons) {
        for (int button : buttons) {
            // The number is appended to the id name, so tap(riddle, 1, 3) clicks
            // button_choice_riddle1 and then button_choice_riddle3, in that order.
            riddle.findViewById(riddle.getResources().getIdentifier("button_choice_riddle" + button, "id", riddle.getPackageName())).performClick();
        }
    }

    private void tapTimes(Activity riddle, int button, int times) {
        for (int i = 0; i < times; i++) {
            tap(riddle, button);
        }
    }

    private boolean solved() {
        // The null check comes first so dialogText is never asked about a dialog that did not
        // open.
        return ShadowDialog.getLatestDialog() != null && dialogText().startsWith("Well done!");
    }

    private int image(Activity riddle, int id) {
        return shadowOf(((ImageView) riddle.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private ShadowSensorManager sensors() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        // The accelerometer is added only when missing, so repeated calls reuse the first one.
        if (manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        return shadow;
    }

    private void accelerate(float x, float y, float z) {
        // Values are x, y, z in m/s², stamped with the current elapsed real time and delivered to
        // every registered listener.
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, y, z})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** The service that RiddleActivity started, run by the host, fed a face up then face down phone. */
    private void turnFaceDown(Activity riddle) {
        // Robolectric only records a started service, so the test checks that RiddleActivity asked
        // for MotionControlService and then creates and starts it by hand.
        Intent service = shadowOf(riddle).getNextStartedService();
        assertEquals(MotionControlService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MotionControlService.class, service).create().startCommand(0, 1);
        // A face-up reading (z = +9.8) must not solve; the face-down one (z = -9.8) that follows
        // is what counts; each idle runs what the service posted.
        accelerate(0, 0, 9.8f);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        accelerate(0, 0, -9.8f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void riddle1IsSolvedBySevenTapsOnTheOne() {
        sensors();
        Activity riddle = openRiddle(1);
        // Tapping 2 is wrong and six taps on 1 are still wrong; the seventh tap on 1 solves.
        tap(riddle, 2);
        assertEquals("Wrong answer, try again.", dialogText());
        tapTimes(riddle, 1, 6);
        assertEquals("Wrong answer, try again.", dialogText());
        tap(riddle, 1);
        assertTrue(solved());
    }

    @Test
    public void riddle2IsSolvedWithThePhoneFaceDown() {
        sensors();
        Activity riddle = openRiddle(2);
        turnFaceDown(riddle);
        assertTrue(solved());
        assertEquals("S", riddle(2).getStatus());
    }

    @Test
    public void riddle9OpensTheDoorFaceDownThenTheDoorSolves() {
        sensors();
        Activity riddle = openRiddle(9);
        turnFaceDown(riddle);
        // For riddle 9 the face-down turn only shows the open door with no dialog; clicking the
        // door then solves.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(R.drawable.riddle_door_open, image(riddle, R.id.image_choice_riddle1));
        riddle.findViewById(R.id.image_choice_riddle1).performClick();
        assertTrue(solved());
    }

    @Test
    public void orderedMultiChoiceRiddles5And300() {
        Activity riddle = openRiddle(5);
        Button validate = riddle.findViewById(R.id.btn_validate_multi_choice);
        // Three picks validated at this point are refused.
        tap(riddle, 1, 3, 4);
        validate.performClick();
        assertEquals("Wrong answer, try again.", dialogText());
        tap(riddle, 1, 3, 4, 3, 2, 2, 1, 4);
        assertEquals(-1, riddle.findViewById(R.id.button_choice_riddle2).getTag());
        validate.performClick();
        assertTrue(solved());

        riddle = openRiddle(300);
        // Riddle 300 accepts the picks 3, 1, 4, 2 in that order.
        tap(riddle, 3, 1, 4, 2);
        riddle.findViewById(R.id.btn_validate_multi_choice).performClick();
        assertTrue(solved());
    }

    @Test
    public void unorderedMultiChoiceRiddles17And18() {
        Activity riddle = openRiddle(17);
        tap(riddle, 1, 3, 4);
        riddle.findViewById(R.id.btn_validate_multi_choice).performClick();
        assertTrue(solved());

        riddle = openRiddle(18);
        // One tap on choice 1 is refused at validation; after a second tap on 1 the same
        // validation solves.
        tap(riddle, 1);
        riddle.findViewById(R.id.btn_validate_multi_choice).performClick();
        assertEquals("Wrong answer, try again.", dialogText());
        tap(riddle, 1);
        riddle.findViewById(R.id.btn_validate_multi_choice).performClick();
        assertTrue(solved());
    }

    @Test
    public void riddle6IsSolvedByTheCounters1211() {
        Activity riddle = openRiddle(6);
        // Taps of 2, 13, 2 and 2 on the four counters; no validate button is used, and the dialog
        // appears only once the fourth counter gets its last tap.
        tapTimes(riddle, 1, 2);
        tapTimes(riddle, 2, 13);
        tapTimes(riddle, 3, 2);
        assertNull(ShadowDialog.getLatestDialog());
        tapTimes(riddle, 4, 2);
        assertTrue(solved());
    }

    @Test
    public void riddle10CountsDownWithTheVolumeKeys() {
        Activity riddle = openRiddle(10);
        // onKeyDown is called directly with a null event; after up then down the logo shows
        // number_2.
        riddle.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        riddle.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(R.drawable.number_2, image(riddle, R.id.riddle_logo));
        riddle.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        riddle.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        riddle.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        // The sequence up, down, down leaves no dialog; one more down solves.
        assertNull(ShadowDialog.getLatestDialog());
        riddle.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertTrue(solved());
    }

    /**
     * A 30 m/s² spike on x followed by a resting reading makes one shake.
     */
    private void shake() throws InterruptedException {
        // Shakes closer than half a second apart count as one
        Thread.sleep(520);
        accelerate(30, 0, 0);
        accelerate(0, 0, 9.8f);
    }

    @Test
    public void riddle12RollsTheDieOnEachShakeUntilADoubleSix() throws Exception {
        sensors();
        Activity riddle = openRiddle(12);
        // The loop stops at the first solve or after 40 shakes, and the final face must be the
        // double six.
        for (int i = 0; i < 40 && !solved(); i++) {
            shake();
        }
        assertTrue(solved());
        assertEquals(R.drawable.dice_6_6, image(riddle, R.id.riddle_logo));
    }

    @Test
    public void riddle23IsSolvedByTwoShakesOfOneSeries() throws Exception {
        sensors();
        Activity riddle = openRiddle(23);
        shake();
        // After a pause of three seconds a new series starts
        Thread.sleep(3000);
        shake();
        // The second shake opened a new series, so it does not solve; the third is the second of
        // that series and solves, showing riddle23_dead.
        assertNull(ShadowDialog.getLatestDialog());
        shake();
        assertTrue(solved());
        assertEquals(R.drawable.riddle23_dead, image(riddle, R.id.riddle_logo));
    }

    @Test
    public void riddle13FollowsTheOneAsTheLabelsMove() {
        Activity riddle = openRiddle(13);
        // Tapping 1 then 3 is wrong.
        tap(riddle, 1, 3);
        assertEquals("Wrong answer, try again.", dialogText());
        tap(riddle, 1, 1, 2, 3);
        // Idling six seconds of main-looper time runs the posted label moves, after which "1" sits
        // on button 3 and tapping it solves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("1", ((TextView) riddle.findViewById(R.id.button_choice_riddle3)).getText().toString());
        tap(riddle, 3);
        assertTrue(solved());
    }

    @Test
    public void riddle15FollowsThePathOfTheLabyrinth() {
        Activity riddle = openRiddle(15);
        // The wrong path 2, 1, 3 sends the maze back to riddle_laby1; 2, 1, 4, 4, 3, 4, 1 picks up
        // the key, 2, 1, 2 reaches riddle_laby11 and 1 solves.
        tap(riddle, 2, 1, 3);
        assertEquals("Wrong answer, try again.", dialogText());
        assertEquals(R.drawable.riddle_laby1, image(riddle, R.id.riddle_logo));
        tap(riddle, 2, 1, 4, 4, 3, 4, 1);
        assertEquals("You picked up a key.", ShadowToast.getTextOfLatestToast());
        tap(riddle, 2, 1, 2);
        assertEquals(R.drawable.riddle_laby11, image(riddle, R.id.riddle_logo));
        tap(riddle, 1);
        assertTrue(solved());
    }

    @Test
    public void riddle102SpellsItsDescriptionWithThePalette() {
        Activity riddle = openRiddle(102);
        tapTimes(riddle, 1, 1);
        tapTimes(riddle, 2, 3);
        // Three taps turn the third button to "Orange"; with 1, 3, 3 taps there is no dialog yet,
        // and 8 taps on the fourth solve.
        tapTimes(riddle, 3, 3);
        assertEquals("Orange", ((TextView) riddle.findViewById(R.id.button_choice_riddle3)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        tapTimes(riddle, 4, 8);
        assertTrue(solved());
    }

    @Test
    public void codeRiddleChecksTheDigits() {
        Activity riddle = openRiddle(11);
        // Riddle 11 opens as RiddleCodeActivity; validating untouched digits is refused, while 5,
        // 1 and 8 taps on the three digit buttons solve.
        assertTrue(riddle instanceof RiddleCodeActivity);
        Button validate = riddle.findViewById(R.id.btn_validate_multi_choice);
        validate.performClick();
        assertEquals("Wrong answer, try again.", dialogText());
        tapTimes(riddle, 1, 5);
        tapTimes(riddle, 2, 1);
        tapTimes(riddle, 3, 8);
        validate.performClick();
        assertTrue(solved());
    }

    @Test
    public void riddle27SpellsGolfThenTheBallGoesIntoTheHole() {
        Riddle27Activity riddle = openRiddle(27);
        View ball = riddle.findViewById(R.id.riddle_golf_ball);
        View hole = riddle.findViewById(R.id.riddle_golf_hole);
        // The hole stays hidden after 5, 9 and 7 taps on the first three counters and shows only
        // after 4 taps on the fourth.
        tapTimes(riddle, 1, 5);
        tapTimes(riddle, 2, 9);
        tapTimes(riddle, 3, 7);
        assertEquals(View.GONE, hole.getVisibility());
        tapTimes(riddle, 4, 4);
        assertEquals(View.VISIBLE, hole.getVisibility());
        // Idling lets posted work run before positions and measured sizes are read.
        shadowOf(Looper.getMainLooper()).idle();

        View field = riddle.findViewById(R.id.riddleLayout2);
        // The hole's target y is the field's vertical centre minus the status bar height, and x is
        // half the screen width.
        float holeY = field.getY() + field.getMeasuredHeight() / 2 - riddle.getStatusBarHeight();
        float centre = riddle.getResources().getDisplayMetrics().widthPixels / 2;
        // The touch starts 100 px above the ball and each move targets 100 px above the hole,
        // keeping the same offset between touch and target.
        float grip = ball.getY() - 100;
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, ball.getX(), grip, 0));
        // The move is sent twice with an idle after each; the ball must end hidden and the riddle
        // solved.
        for (int i = 0; i < 2; i++) {
            ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, centre, holeY - 100, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(solved());
        assertEquals(View.GONE, ball.getVisibility());
    }

    @Test
    public void riddle31IsSolvedByTheBlackPattern() {
        Activity riddle = openRiddle(31);
        ViewGroup grid = riddle.findViewById(R.id.ll_squaregrid);
        // Each entry is "row-column", 1-based and one digit each.
        String[] pattern = {"1-1", "1-3", "1-5", "2-1", "2-2", "2-3", "2-4", "2-5", "4-1", "4-2", "4-3", "4-4", "4-5", "5-5"};
        // Square 5-1 is tapped before the pattern and again after it; only the second tap brings
        // the dialog.
        ViewGroup line5 = (ViewGroup) grid.getChildAt(4);
        line5.getChildAt(0).performClick();
        for (String square : pattern) {
            // For "2-4", charAt(0) - '1' gives row index 1 and charAt(2) - '1' gives child 3 of
            // that row.
            ViewGroup line = (ViewGroup) grid.getChildAt(square.charAt(0) - '1');
            line.getChildAt(square.charAt(2) - '1').performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        line5.getChildAt(0).performClick();
        assertTrue(solved());
    }

    @Test
    public void riddle32SmilesWhenBothSidesAreTurned() {
        Activity riddle = openRiddle(32);
        View left = riddle.findViewById(R.id.smile_left_side);
        // A long click turns one side; the left side alone shows riddle_smile_2_2 and does not
        // solve.
        left.performLongClick();
        assertEquals(R.drawable.riddle_smile_2_2, image(riddle, R.id.smile_left_side));
        assertNull(ShadowDialog.getLatestDialog());
        riddle.findViewById(R.id.smile_right_side).performLongClick();
        assertTrue(solved());
    }

    @Test
    public void riddle402IsSolvedWhenTheFoxesLineUp() {
        Activity riddle = openRiddle(402);
        int[] pagers = {R.id.viewPager1, R.id.viewPager2, R.id.viewPager3, R.id.viewPager4};
        // Page index chosen for each pager, in the order of the pagers array.
        int[] fox = {2, 4, 3, 4};
        for (int i = 0; i < 4; i++) {
            ((ViewPager) riddle.findViewById(pagers[i])).setCurrentItem(fox[i], false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(solved() == (i == 3));
        }
    }
}
