/*
 * Tests how a Riddle reads its rules from one options string of #-wrapped markers, each built
 * through the helper so that only the options are set. The tests cover flags, markers joined end
 * to end, and the tap counter with its default.
 */
package g02.info2051.ulg.ac.be.lostinwild.models;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RiddleTest {

    private Riddle riddle(String options) {
        Riddle riddle = new Riddle();
        riddle.setOptions(options);
        return riddle;
    }

    @Test
    public void eachMarkerOfTheOptionsGivesItsRule() {
        assertTrue(riddle("#HIDDEN#").isHidden());
        assertTrue(riddle("#FOUND#").isFound());
        assertTrue(riddle("#CODE#").isCode());
        assertTrue(riddle("#MULTI_CHOICE#").isMultiChoice());
        assertTrue(riddle("#SENSOR#").isSensorBased());
        assertTrue(riddle("#LARGE_IMAGE#").needLargeImage());
        assertTrue(riddle("#BONUS_CLUE#").hasBonusClue());
        assertTrue(riddle("#CLUE_DISPLAYED#").isClueDisplayed());

        // With only the sensor marker present, every other flag must stay false, so no marker may
        // switch on a neighbouring rule.
        Riddle plain = riddle("#SENSOR#");
        assertFalse(plain.isHidden() || plain.isFound() || plain.isCode() || plain.isMultiChoice()
                || plain.needLargeImage() || plain.hasBonusClue() || plain.isClueDisplayed());
        // Null options must read as no markers rather than fail.
        assertFalse(riddle(null).isSensorBased());
    }

    @Test
    public void markersAppendedByTheGameAreRead() {
        Riddle riddle = riddle("#HIDDEN#");
        // This gives "#HIDDEN##FOUND#", where two markers share adjacent # signs and both must
        // still be found.
        riddle.setOptions(riddle.getOptions() + "#FOUND#");
        assertTrue(riddle.isHidden() && riddle.isFound());
    }

    @Test
    public void tapCounterIsTheNumberOfTheCounterMarkerElseOne() {
        assertEquals(12, riddle("#HIDDEN##COUNTER=12#").getTapCounterToReveal());
        assertEquals(1, riddle("#HIDDEN#").getTapCounterToReveal());
        // A counter marker with no digits falls back to 1, the same as when no counter marker is
        // present.
        assertEquals(1, riddle("#COUNTER=#").getTapCounterToReveal());
        assertEquals(1, riddle(null).getTapCounterToReveal());
    }
}
