package g02.info2051.ulg.ac.be.lostinwild.utilities;

import android.app.Activity;
import android.os.Debug;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import g02.info2051.ulg.ac.be.lostinwild.R;
import g02.info2051.ulg.ac.be.lostinwild.models.Player;
import g02.info2051.ulg.ac.be.lostinwild.models.Riddle;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;

import java.text.DecimalFormat;

/**
 * Class that handles every global property related to the application. Namely,
 * <p>
 * Properties of the player : money, clues, score
 * Status of the riddles : found, important riddle, solved
 */
public class ApplicationUtilities {

    // -------------------------------------------------------------------------------------------------
    //
    // DATA RELATED TO GLOBAL APPLICATION PROPERTIES
    //
    // -------------------------------------------------------------------------------------------------

    // The default delta time between 2 calls
    // This time is expressed in milliseconds
    public static long DELTA_BETWEEN_2_CALLS = 60 * 5 * 1000L;

    // Server whose answer gives the current time (its "Date" header)
    public static String TIME_SERVER_URL = "https://www.google.com";

    // -------------------------------------------------------------------------------------------------
    //
    // DATA RELATED TO THE PLAYER
    //
    // -------------------------------------------------------------------------------------------------

    public static int PLAYER_TIME_BONUS_MAX_CLUE = 3;

    // -------------------------------------------------------------------------------------------------
    //
    // DATA RELATED TO THE RIDDLE
    //
    // -------------------------------------------------------------------------------------------------

    // Definition of the separator used to setup multiple string
    public static String RIDDLE_SPANNABLE_DELIMITER = "###";

    // Status of a riddle (riddle can be active, locked, solved)
    public static String RIDDLE_STATUS_ACTIVE = "A";
    /**
     * Statuses are compared with equals, so these codes must match exactly the status text stored
     * for each riddle.
     */
    public static String RIDDLE_STATUS_LOCKED = "L";
    public static String RIDDLE_STATUS_SOLVED = "S";

    // Identifiers of the areas
    public static int AREA_SNOW = 1;
    /**
     * Area identifiers are consecutive, starting from AREA_SNOW = 1.
     */
    public static int AREA_FOREST = 2;
    public static int AREA_VILLAGE = 3;
    public static int AREA_DESERT = 4;

    // Delimiter for options in riddles
    public static String RIDDLE_OPTION_BONUS_CLUE = "#BONUS_CLUE#";
    /**
     * These option markers are literal text to look for in a riddle's options string.
     */
    public static String RIDDLE_OPTION_CLUE_DISPLAYED = "#CLUE_DISPLAYED#";
    public static String RIDDLE_OPTION_CODE = "#CODE#";
    /**
     * Unlike the other markers, this is a regular expression, and group 1 captures the digits,
     * possibly none: "#COUNTER=12#" gives "12".
     */
    public static String RIDDLE_OPTION_COUNTER = "#COUNTER=([0-9]*)#";
    public static String RIDDLE_OPTION_HIDDEN = "#HIDDEN#";
    public static String RIDDLE_OPTION_LARGE_IMAGE = "#LARGE_IMAGE#";
    public static String RIDDLE_OPTION_MULTI_CHOICE = "#MULTI_CHOICE#";
    public static String RIDDLE_OPTION_SENSOR = "#SENSOR#";
    public static String RIDDLE_OPTION_FOUND = "#FOUND#";

    // Prefix used for proposition defined by an image
    public static String RIDDLE_PROPOSITION_DRAWABLE = "#DRAWABLE#";

    // Font to use in the application
    public static String APPLICATION_TEXT_FONT = "fonts/BirdyGame.ttf";

    // Other font
    public static String APPLICATION_TEXT_FONT_SQUARE = "fonts/Square.ttf";

    /**
     * Refreshes the shared header views from the session. Each view is optional and skipped when
     * the layout lacks it, but any view that is found must be a TextView (or an ImageView for the
     * clue image), because the casts rely on it.
     */
    public static void manageUI(Activity activity) {

        Log.d("<<< ", "ApplicationUtilities.manageUI...");

        // Setup player scores
        Player player = PlayerSession.getInstance().getPlayer();
        Riddle riddleSelected = PlayerSession.getInstance().getRiddleSelected();
        if (player != null) {
            // Converted to a String on purpose, because setText(int) would treat the number as a
            // resource id.
            String strScore = "" + player.getScore();
            View playerViewScore = activity.findViewById(R.id.riddle_player_score);
            if (playerViewScore != null) {
                ((TextView) playerViewScore).setText(strScore);
            }

            View playerViewMoney = activity.findViewById(R.id.riddle_player_money);
            String strMoney = "" + player.getMoney();
            if (playerViewMoney != null) {
                ((TextView) playerViewMoney).setText(strMoney);
            }

            View playerViewClue = activity.findViewById(R.id.riddle_player_clue);
            String strClue = "" + player.getClue();
            if (playerViewClue != null) {
                ((TextView) playerViewClue).setText(strClue);
            }
        }

        // Setup additional riddle information
        if (riddleSelected != null) {
            View riddleViewId = activity.findViewById(R.id.riddle_id);
            String strRiddleId = "" + riddleSelected.getId();
            if (riddleViewId != null) {
                ((TextView) riddleViewId).setText(strRiddleId);
            }

            View riddleViewReward = activity.findViewById(R.id.riddle_reward);
            String strRiddleReward = "" + riddleSelected.getReward();
            if (riddleViewReward != null) {
                ((TextView) riddleViewReward).setText(strRiddleReward);
            }

            View riddleClueDisplayed = activity.findViewById(R.id.riddle_img_clue);
            if (riddleClueDisplayed != null) {
                // The key is built from the riddle id, e.g. id 7 gives "riddle_clue7". getString
                // returns the key itself when no such string exists, hence both checks below.
                String keyClue = "riddle_clue" + riddleSelected.getId();
                String valueClue = StringUtilities.checkString(ActivityUtilities.getString(activity, keyClue));
                if (valueClue.equals("") || valueClue.equals(keyClue)) {
                    riddleClueDisplayed.setVisibility(View.GONE);
                } else {
                    // Display an effect if the clue has already been displayed
                    if (riddleSelected.isClueDisplayed()) {
                        ActivityUtilities.setImageDrawable(activity, (ImageView) riddleClueDisplayed, "riddle_clue_displayed_effect");
                    }

                    riddleClueDisplayed.setVisibility(View.VISIBLE);
                    // The clue text is stored in the view's tag so that it can be read from the
                    // view later.
                    riddleClueDisplayed.setTag(valueClue);
                }
            }

            // Once the riddle is solved, the reward is hidden and the solution
            // is displayed if there is one. Otherwise the solution is hidden.

            String strStatus = StringUtilities.checkString(riddleSelected.getStatus());
            // A null status becomes "" and therefore falls into the unsolved branch.
            if (strStatus.equals(ApplicationUtilities.RIDDLE_STATUS_SOLVED)) {
                View riddleViewRewardImage = activity.findViewById(R.id.riddle_img_reward);
                if (riddleViewRewardImage != null) {
                    riddleViewRewardImage.setVisibility(View.GONE);
                }

                // This is the same riddle_reward view whose text was set above; solved riddles
                // hide it.
                View riddleViewRewardTitleImage = activity.findViewById(R.id.riddle_reward);
                if (riddleViewRewardTitleImage != null) {
                    riddleViewRewardTitleImage.setVisibility(View.GONE);
                }

                // Only display the solution in case we have one !
                View riddleViewSolutionImage = activity.findViewById(R.id.riddle_img_solution);
                if (riddleViewSolutionImage != null) {
                    // Same lookup rule as the clue, e.g. "riddle_solution7"; a missing resource
                    // hides the image.
                    String keySolution = "riddle_solution" + riddleSelected.getId();
                    String valueSolution = StringUtilities.checkString(ActivityUtilities.getString(activity, keySolution));
                    if (valueSolution.equals("") || valueSolution.equals(keySolution)) {
                        riddleViewSolutionImage.setVisibility(View.GONE);
                    } else {
                        riddleViewSolutionImage.setVisibility(View.VISIBLE);
                        riddleViewSolutionImage.setTag(valueSolution);
                    }
                }
            } else {
                // An unsolved riddle never shows its solution image.
                View riddleViewSolutionImage = activity.findViewById(R.id.riddle_img_solution);
                if (riddleViewSolutionImage != null) {
                    riddleViewSolutionImage.setVisibility(View.GONE);
                }
            }
        }

        // The font isn't configurable through the XML file. So we need to setup the font here.
        TextView labelId = activity.findViewById(R.id.riddle_lbl_id);
        // Fonts are applied even when there is no player or riddle; setFont ignores views missing
        // from the layout.
        ActivityUtilities.setFont(activity, labelId);

        TextView riddleId = activity.findViewById(R.id.riddle_id);
        ActivityUtilities.setFont(activity, riddleId);

        TextView rewardId = activity.findViewById(R.id.riddle_reward);
        ActivityUtilities.setFont(activity, rewardId);

        TextView labelScore = activity.findViewById(R.id.riddle_lbl_score);
        ActivityUtilities.setFont(activity, labelScore);

        TextView playerScore = activity.findViewById(R.id.riddle_player_score);
        ActivityUtilities.setFont(activity, playerScore);

        TextView playerMoney = activity.findViewById(R.id.riddle_player_money);
        ActivityUtilities.setFont(activity, playerMoney);

        TextView playerClue = activity.findViewById(R.id.riddle_player_clue);
        ActivityUtilities.setFont(activity, playerClue);
    }

    /**
     * Display an error message related to some processing that failed
     *
     * @param activity is the current activity
     * @param message  is the content of the error
     */
    public static void showErrorMessage(Activity activity, String message) {

        LayoutInflater li = LayoutInflater.from(activity);
        // The layout is inflated without a parent because the dialog becomes its container through
        // setView.
        View promptsView = li.inflate(R.layout.prompt, null);

        // The dialog is created before the listener so that the click handler can capture it and
        // dismiss it.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        Button btnPopin = promptsView.findViewById(R.id.btnPopup);
        btnPopin.setText(activity.getResources().getString(R.string.popup_btn_close));
        TextView textViewPopin = promptsView.findViewById(R.id.textViewPopup);
        textViewPopin.setTextColor(ContextCompat.getColor(activity, R.color.red));
        textViewPopin.setText(message);
        btnPopin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(promptsView);
        alertDialog.show();
    }

    /**
     * Display on Logcat a description of the current use of the memory
     * From both the java part and the native (C/C++) part
     */
    public static void logHeap() {
        // 1048576 bytes = 1 MB (1024 * 1024), e.g. 3145728 bytes gives 3.00.
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / 1048576.0;
        Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
        DecimalFormat df = new DecimalFormat();
        // Exactly two decimals are always printed.
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        Log.d("<<<", "debug. =================================");
        Log.d("<<<", "debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
        // The Java heap figures are divided as longs before being converted, so they are truncated
        // to whole megabytes: 4000000 bytes shows as 3.00.
        Log.d("<<<", "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory() / 1048576)) + "MB free)");
    }

}
