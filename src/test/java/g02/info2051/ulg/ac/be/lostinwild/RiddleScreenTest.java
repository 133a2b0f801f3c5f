/*
 * Robolectric tests of the generic riddle screen: typed answers, proposition buttons and images, a
 * clickable word, image size, clue purchase, the solution dialog and the bonus clue. answer types
 * into riddle_player_answer and clicks the validate button, and each result is checked through the
 * dialog text or toast. Money, score and clues are checked both on the session's player and on the
 * stored copy read through stored(), so each assertion also covers saving. Riddle 3, titled
 * "ECHO", is the typed-answer riddle used by most tests.
 */
package g02.info2051.ulg.ac.be.lostinwild;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import g02.info2051.ulg.ac.be.lostinwild.models.Player;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The generic riddle screen: answers, popups, clues and solutions. */
public class RiddleScreenTest extends GameTestBase {

    private Player player() {
        return PlayerSession.getInstance().getPlayer();
    }

    private void answer(Activity activity, String text) {
        ((TextView) activity.findViewById(R.id.riddle_player_answer)).setText(text);
        // The validate button is found by position, as the second child of ll_input_response.
        View validate = ((android.view.ViewGroup) activity.findViewById(R.id.ll_input_response)).getChildAt(1);
        validate.performClick();
    }

    @Test
    public void rightTypedAnswerSolvesAndPays() {
        Activity riddle = openRiddle(3);
        assertEquals("ECHO", ((TextView) riddle.findViewById(R.id.text_title_riddle)).getText().toString());
        assertEquals(View.VISIBLE, riddle.findViewById(R.id.ll_input_response).getVisibility());
        assertEquals(View.GONE, riddle.findViewById(R.id.table_responses).getVisibility());
        int money = player().getMoney();
        int score = player().getScore();

        // The answer is matched without regard to case: "Echo" here and "echo" in another test are
        // both accepted.
        answer(riddle, "Echo");
        assertTrue(dialogText().startsWith("Well done!"));
        assertTrue(dialogText().contains("The echo repeats what you say."));
        // Solving pays 10 money and 1 score, saves both, stores status "S" and hides
        // riddle_reward.
        assertEquals(money + 10, player().getMoney());
        assertEquals(score + 1, stored(riddle).getScore());
        assertEquals(money + 10, stored(riddle).getMoney());
        assertEquals("S", storedStatus(riddle, 3));
        assertEquals(View.GONE, riddle.findViewById(R.id.riddle_reward).getVisibility());

        // The popup's button finishes the riddle screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPopup).performClick();
        assertTrue(riddle.isFinishing());
    }

    @Test
    public void wrongAnswerCostsAPointAndAnEmptyOneIsRefused() {
        Activity riddle = openRiddle(3);
        answer(riddle, "");
        assertEquals("Please type an answer.", dialogText());
        // The score is raised to 1 first so the penalty shows: the wrong answer brings it to 0,
        // and a second wrong answer leaves it at 0.
        player().incrementScore();
        answer(riddle, "wind");
        assertEquals("Wrong answer, try again.", dialogText());
        assertEquals(0, player().getScore());
        assertEquals(0, stored(riddle).getScore());
        answer(riddle, "wind");
        assertEquals(0, player().getScore());
    }

    @Test
    public void propositionButtonsAnswerRightAndWrong() {
        Activity riddle = openRiddle(4);
        // Proposition riddles hide the text input; button 1, "A dog", is wrong and button 2 is
        // right.
        assertEquals(View.GONE, riddle.findViewById(R.id.ll_input_response).getVisibility());
        TextView wrong = riddle.findViewById(R.id.button_choice_riddle1);
        assertEquals("A dog", wrong.getText().toString());
        wrong.performClick();
        assertEquals("Wrong answer, try again.", dialogText());
        riddle.findViewById(R.id.button_choice_riddle2).performClick();
        assertTrue(dialogText().startsWith("Well done!"));
        assertEquals("S", riddle(4).getStatus());
    }

    @Test
    public void imagePropositionActsAsItsButton() {
        Activity riddle = openRiddle(7);
        // Image 4 shows dice_6_6 and counts as the right answer, while image 1 is wrong.
        ImageView image = riddle.findViewById(R.id.image_choice_riddle4);
        assertEquals(R.drawable.dice_6_6, shadowOf(image.getDrawable()).getCreatedFromResId());
        riddle.findViewById(R.id.image_choice_riddle1).performClick();
        assertEquals("Wrong answer, try again.", dialogText());
        image.performClick();
        assertTrue(dialogText().startsWith("Well done!"));
    }

    @Test
    public void clickableWordSolves() {
        Activity riddle = openRiddle(8);
        TextView description = riddle.findViewById(R.id.text_description_riddle);
        assertEquals("One word of this sentence can be tapped.", description.getText().toString());
        assertEquals(View.GONE, riddle.findViewById(R.id.table_responses).getVisibility());
        Spanned text = (Spanned) description.getText();
        // The first ClickableSpan of the description must cover exactly "word"; its onClick is
        // called directly.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("word", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(description);
        assertTrue(dialogText().startsWith("Well done!"));
    }

    @Test
    public void largeImageRiddleEnlargesItsImage() {
        Activity riddle = openRiddle(16);
        // 150 dp is converted to pixels for the current density; riddle 16's logo has that height
        // and riddle 12's does not.
        int large = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, riddle.getResources().getDisplayMetrics());
        ImageView image = riddle.findViewById(R.id.riddle_logo);
        assertEquals(large, image.getLayoutParams().height);
        assertEquals(R.drawable.riddle_large, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(openRiddle(12).findViewById(R.id.riddle_logo).getLayoutParams().height != large);
    }

    @Test
    public void clueCostsOneTheFirstTimeOnlyAndIsRefusedWithoutClues() {
        Activity riddle = openRiddle(3);
        View clue = riddle.findViewById(R.id.riddle_img_clue);
        assertEquals(View.VISIBLE, clue.getVisibility());
        clue.performClick();
        // With no clues a toast refuses the request.
        assertEquals("You have no clue left.", ShadowToast.getTextOfLatestToast());

        // Two clues are added so the cost shows: the positive button leaves one clue.
        player().incrementClue();
        player().incrementClue();
        clue.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive click posted before the clue dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shout in the mountains.", dialogText());
        assertEquals(1, player().getClue());
        assertEquals(1, stored(riddle).getClue());
        assertTrue(riddle(3).isClueDisplayed());

        // A second tap opens a new dialog with the same clue text and costs nothing.
        Dialog shown = ShadowDialog.getLatestDialog();
        clue.performClick();
        assertTrue(ShadowDialog.getLatestDialog() != shown);
        assertEquals("Shout in the mountains.", dialogText());
        assertEquals(1, player().getClue());
    }

    @Test
    public void solutionOpensFromItsIconOnceSolved() {
        Activity riddle = openRiddle(3);
        // The solution icon stays hidden until the riddle is solved; its dialog puts "Solution"
        // and the explanation on separate lines.
        assertEquals(View.GONE, riddle.findViewById(R.id.riddle_img_solution).getVisibility());
        answer(riddle, "echo");
        View solution = riddle.findViewById(R.id.riddle_img_solution);
        assertEquals(View.VISIBLE, solution.getVisibility());
        solution.performClick();
        assertEquals("Solution\nThe echo repeats what you say.", dialogText());
    }

    @Test
    public void bonusClueRiddleGivesAClueWhenSolved() {
        Activity riddle = openRiddle(14);
        // Solving riddle 14 adds one clue, shown by a toast and saved; the player is expected to
        // start this test with no clues.
        answer(riddle, "snow");
        assertEquals("Bonus: one more clue!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, player().getClue());
        assertEquals(1, stored(riddle).getClue());
    }
}
