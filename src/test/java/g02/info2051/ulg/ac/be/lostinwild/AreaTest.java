/*
 * Drives the area menu through the GameTestBase helpers: play() goes from the launcher to the
 * menu, and solve marks riddles done straight in the database, after which a newly built
 * AreaActivity must show the new counts. The tests check that the first visit loads 35 distinct
 * riddles, that storing a riddle again neither adds a copy nor changes it, that the finished
 * banner appears only once every riddle is solved, and that each area button opens its own map.
 */
package g02.info2051.ulg.ac.be.lostinwild;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import g02.info2051.ulg.ac.be.lostinwild.activities.AreaActivity;
import g02.info2051.ulg.ac.be.lostinwild.activities.DesertActivity;
import g02.info2051.ulg.ac.be.lostinwild.activities.ForestActivity;
import g02.info2051.ulg.ac.be.lostinwild.activities.SnowActivity;
import g02.info2051.ulg.ac.be.lostinwild.activities.VillageActivity;
import g02.info2051.ulg.ac.be.lostinwild.data.RiddlesDAO;
import g02.info2051.ulg.ac.be.lostinwild.models.Riddle;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AreaTest extends GameTestBase {

    /**
     * Progression buttons show solved over total for one area, e.g. "1/9".
     */
    private String progression(AreaActivity area, int id) {
        return ((TextView) area.findViewById(id)).getText().toString();
    }

    /**
     * Changes only the database through a fresh Riddle holding just the id and the done flag; the
     * session's riddles are left as they are, so the tests build a new AreaActivity to see the
     * change.
     */
    private void solve(AreaActivity area, long id) {
        RiddlesDAO dao = new RiddlesDAO(area);
        dao.open();
        Riddle riddle = new Riddle();
        riddle.setId(id);
        riddle.setDone(true);
        dao.updateRiddleDone(riddle);
        dao.close();
    }

    @Test
    public void firstVisitLoadsBothFilesAndLaterVisitsReadTheDatabase() {
        AreaActivity area = play();
        // Ids go into a set, so duplicate riddles in the session would bring the count below 35.
        Set<Long> ids = new HashSet<>();
        for (Riddle riddle : PlayerSession.getInstance().getRiddles()) {
            ids.add(riddle.getId());
        }
        assertEquals(35, ids.size());
        assertTrue(ids.containsAll(java.util.Arrays.asList(1L, 30L, 31L, 32L, 102L, 300L, 402L)));
        // The totals 9, 9, 8 and 9 add up to the 35 riddles.
        assertEquals("0/9", progression(area, R.id.button_area_progression1));
        assertEquals("0/9", progression(area, R.id.button_area_progression2));
        assertEquals("0/8", progression(area, R.id.button_area_progression3));
        assertEquals("0/9", progression(area, R.id.button_area_progression4));

        solve(area, 1);
        // Storing a riddle again leaves the stored one and its responses as they are
        RiddlesDAO dao = new RiddlesDAO(area);
        dao.open();
        dao.createRiddle(riddle(1));
        dao.close();
        // A new menu reads the riddles again, so the count must still be 35 with no copy of riddle
        // 1 added.
        area = Robolectric.buildActivity(AreaActivity.class).setup().get();
        assertEquals(35, PlayerSession.getInstance().getRiddles().size());
        assertEquals("S", riddle(1).getStatus());
        assertEquals(4, riddle(1).getResponses().size());
        // Riddle 1 counts in the second button's area, matching openRiddle's table that maps area
        // 1 to button_area2.
        assertEquals("1/9", progression(area, R.id.button_area_progression2));
    }

    @Test
    public void finishedBannerShowsOnlyWhenEveryRiddleIsSolved() {
        AreaActivity area = play();
        for (Riddle riddle : PlayerSession.getInstance().getRiddles()) {
            // Riddle 402 is kept for last; it lies in the third button's area, whose count reaches
            // 8/8 once it is solved.
            if (riddle.getId() != 402) {
                solve(area, riddle.getId());
            }
        }
        area = Robolectric.buildActivity(AreaActivity.class).setup().get();
        // With one riddle still open the banner must be GONE, not merely invisible.
        assertEquals(View.GONE, area.findViewById(R.id.tv_game_finished).getVisibility());
        solve(area, 402);
        area = Robolectric.buildActivity(AreaActivity.class).setup().get();
        assertEquals(View.VISIBLE, area.findViewById(R.id.tv_game_finished).getVisibility());
        assertEquals("8/8", progression(area, R.id.button_area_progression3));
    }

    @Test
    public void eachAreaButtonOpensItsMap() {
        AreaActivity area = play();
        int[] buttons = {R.id.button_area1, R.id.button_area2, R.id.button_area3, R.id.button_area4};
        Class<?>[] maps = {ForestActivity.class, SnowActivity.class, VillageActivity.class, DesertActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            area.findViewById(buttons[i]).performClick();
            // Each click queues one started intent, taken here in turn; every map must be opened
            // with "from" set to "area".
            Intent intent = shadowOf(area).getNextStartedActivity();
            assertEquals(maps[i].getName(), intent.getComponent().getClassName());
            assertEquals("area", intent.getStringExtra("from"));
        }
    }
}
