/*
 * Robolectric tests of the game's map screens: how riddle points and clue spots are drawn and
 * answer taps, how links move between maps, and how the map container is dragged. Each test first
 * calls play() from GameTestBase, then reaches a map either through an area button or by building
 * the map activity directly. The helpers look views up by their resource-id name at run time, so a
 * test can name a point such as "riddle19" as a string. tap and tapText report the next Intent
 * started from the map's shadow, or null when a tap started nothing. State carried between screens
 * lives in the PlayerSession singleton and the stored riddle statuses.
 */
package g02.info2051.ulg.ac.be.lostinwild;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import g02.info2051.ulg.ac.be.lostinwild.activities.AreaActivity;
import g02.info2051.ulg.ac.be.lostinwild.activities.ForestActivity;
import g02.info2051.ulg.ac.be.lostinwild.activities.RiddleActivity;
import g02.info2051.ulg.ac.be.lostinwild.activities.SnowActivity;
import g02.info2051.ulg.ac.be.lostinwild.activities.VillageActivity;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends GameTestBase {

    /**
     * Opens the area menu through play(), clicks the given area button and returns what next
     * yields for the activity that click started.
     */
    private Activity map(int areaButton) {
        AreaActivity area = play();
        area.findViewById(areaButton).performClick();
        return next(area);
    }

    private int drawable(Activity map, String view) {
        // getIdentifier turns a name such as "riddle1" into its id in the app package and gives 0
        // for an unknown name.
        View button = map.findViewById(map.getResources().getIdentifier(view, "id", map.getPackageName()));
        // getCreatedFromResId names the drawable resource the background was inflated from, so it
        // can be compared with R.drawable constants.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    private Intent tap(Activity map, String view) {
        map.findViewById(map.getResources().getIdentifier(view, "id", map.getPackageName())).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what the
        // latest click started; null means nothing was started.
        return shadowOf(map).getNextStartedActivity();
    }

    @Test
    public void firstUnsolvedRiddleIsActiveAndOpensWhileLockedOnesDoNot() {
        // The controller is built before play() but set up after it, so the map is created,
        // started and resumed with the session play() prepared.
        ActivityController<SnowActivity> snow = Robolectric.buildActivity(SnowActivity.class);
        play();
        snow.setup();
        assertEquals(R.drawable.map_point_active_effect, drawable(snow.get(), "riddle1"));
        assertEquals(R.drawable.map_point_locked_effect, drawable(snow.get(), "riddle2"));
        // A locked point starts no activity.
        assertNull(tap(snow.get(), "riddle2"));
        Intent intent = tap(snow.get(), "riddle1");
        assertEquals(RiddleActivity.class.getName(), intent.getComponent().getClassName());
        // Opening the active point also records riddle 1 as the session's selected riddle.
        assertEquals(1, PlayerSession.getInstance().getRiddleSelected().getId());

        // Solved: the next riddle becomes active, in the database too
        riddle(1).setStatus("S");
        // Pausing then resuming makes the map read the statuses again: riddle 1 drops to the plain
        // point, riddle 2 turns active and its stored status becomes "A".
        snow.pause().resume();
        assertEquals(R.drawable.map_point_effect, drawable(snow.get(), "riddle1"));
        assertEquals(R.drawable.map_point_active_effect, drawable(snow.get(), "riddle2"));
        assertEquals("A", storedStatus(snow.get(), 2));
    }

    @Test
    public void hiddenRiddlesOpenAfterTheirTaps() {
        // Area button 3 opens the village map; riddle19 uses the plain hidden drawable and
        // riddle20 the counter variant.
        Activity village = map(R.id.button_area3);
        assertEquals(R.drawable.map_point_hidden_effect, drawable(village, "riddle19"));
        assertEquals(R.drawable.map_point_hidden_counter_effect, drawable(village, "riddle20"));

        assertEquals(RiddleActivity.class.getName(), tap(village, "riddle19").getComponent().getClassName());
        assertEquals("You found a hidden riddle!", ShadowToast.getTextOfLatestToast());
        // The first two taps on riddle20 start nothing and the third opens it, so this point needs
        // three taps.
        for (int i = 0; i < 2; i++) {
            assertNull(tap(village, "riddle20"));
        }
        assertEquals(RiddleActivity.class.getName(), tap(village, "riddle20").getComponent().getClassName());

        // Found is saved: the map shows it found when it comes back
        Robolectric.buildActivity(AreaActivity.class).setup();
        // A freshly built VillageActivity reads its state again instead of reusing the one already
        // shown.
        village = Robolectric.buildActivity(VillageActivity.class).setup().get();
        assertTrue(riddle(20).isFound());
        assertEquals(R.drawable.map_point_found_effect, drawable(village, "riddle20"));
    }

    @Test
    public void aClueSpotGivesOneClueOnceEvenAfterTheMapOpensAgain() {
        Activity snow = map(R.id.button_area2);
        int clues = PlayerSession.getInstance().getPlayer().getClue();
        // Area button 2 opened the snow map; the second tap on the same spot must add nothing, so
        // the count rises by exactly one.
        tap(snow, "clue_snow1");
        assertEquals("You found a clue!", ShadowToast.getTextOfLatestToast());
        tap(snow, "clue_snow1");
        assertEquals(clues + 1, PlayerSession.getInstance().getPlayer().getClue());
        // The on-screen counter shows the new total as text.
        assertEquals("" + (clues + 1), ((TextView) snow.findViewById(R.id.riddle_player_clue)).getText().toString());

        // The reopened map draws the used spot with map_clue; tapping it again gives nothing while
        // clue_snow2 gives one more, for clues + 2 in all.
        snow = Robolectric.buildActivity(SnowActivity.class).setup().get();
        assertEquals(R.drawable.map_clue, drawable(snow, "clue_snow1"));
        tap(snow, "clue_snow1");
        tap(snow, "clue_snow2");
        assertEquals(clues + 2, PlayerSession.getInstance().getPlayer().getClue());
    }

    @Test
    public void linksLeadToTheNeighbouringMapsAndBackToTheAreaMenu() {
        Activity snow = map(R.id.button_area2);
        // The link from the snow map to the forest carries "from" = "top" and finishes the snow
        // map; the way back carries "bottom".
        Intent intent = tapText(snow, "Forest");
        assertEquals(ForestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("top", intent.getStringExtra("from"));
        assertTrue(snow.isFinishing());

        // The forest map is built with that same intent so it receives the "from" extra.
        Activity forest = Robolectric.buildActivity(ForestActivity.class, intent).setup().get();
        intent = tapText(forest, "Snow");
        assertEquals(SnowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bottom", intent.getStringExtra("from"));
        assertEquals(VillageActivity.class.getName(), tapText(forest, "Village").getComponent().getClassName());

        // Back on a map starts the area menu; the flags are compared for equality, so
        // FLAG_ACTIVITY_CLEAR_TOP must be the only one set.
        forest.onBackPressed();
        intent = shadowOf(forest).getNextStartedActivity();
        assertEquals(AreaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
    }

    /**
     * Searches only inside frameLayout for views whose text contains the label, clicks the first
     * match and throws IndexOutOfBoundsException when none is found.
     */
    private Intent tapText(Activity map, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        map.findViewById(R.id.frameLayout).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return shadowOf(map).getNextStartedActivity();
    }

    @Test
    public void theMapIsDraggedWithinTheScreen() {
        Activity snow = map(R.id.button_area2);
        View container = snow.findViewById(R.id.container);
        View panel = snow.findViewById(R.id.frameLayout);
        int width = snow.getResources().getDisplayMetrics().widthPixels;
        long now = SystemClock.uptimeMillis();
        // A down at (100, 100) then a move to (60, 70) shifts the container by the same delta, to
        // x -40 and y -30.
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 70, 0));
        assertEquals(-40f, container.getX(), 0.1);
        assertEquals(-30f, container.getY(), 0.1);
        // A move far to the left is clamped so the container's right edge meets the screen: x =
        // screen width minus the panel's measured width.
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, -5000, 70, 0));
        assertEquals(width - panel.getMeasuredWidth(), container.getX(), 0.1);
        // A move far right and down is clamped at (0, 0), the top-left limit.
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5000, 5000, 0));
        assertEquals(0f, container.getX(), 0.1);
        assertEquals(0f, container.getY(), 0.1);
    }
}
