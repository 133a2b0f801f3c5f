/*
 * Runs one riddle screen. It reads the current player and the selected riddle from the
 * PlayerSession singleton, fills the title, description, image and answer widgets, then sends each
 * kind of player input (typed answer, proposition taps, multi-choice validation, shakes, face-down
 * broadcasts, volume keys) to a checker chosen by riddle id. Checkers return 1 for solved, 0 for
 * wrong and -1 for no verdict yet. A 1 leads to popupOK, which pays score, money and an optional
 * bonus clue once per riddle and stores them through PlayerDAO and RiddlesDAO. A 0 leads to
 * popupKO, which may lower the score. Per-riddle progress lives in counters and button tags on the
 * activity, and the setup in onCreate must run before onStart, which uses the sensor objects it
 * creates.
 */
package g02.info2051.ulg.ac.be.lostinwild.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import g02.info2051.ulg.ac.be.lostinwild.R;
import g02.info2051.ulg.ac.be.lostinwild.data.PlayerDAO;
import g02.info2051.ulg.ac.be.lostinwild.data.RiddlesDAO;
import g02.info2051.ulg.ac.be.lostinwild.models.Player;
import g02.info2051.ulg.ac.be.lostinwild.models.Response;
import g02.info2051.ulg.ac.be.lostinwild.models.Riddle;
import g02.info2051.ulg.ac.be.lostinwild.services.ActivityTracker;
import g02.info2051.ulg.ac.be.lostinwild.services.MotionControlService;
import g02.info2051.ulg.ac.be.lostinwild.services.ShakeDetector;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ActivityUtilities;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ApplicationUtilities;
import g02.info2051.ulg.ac.be.lostinwild.utilities.StringUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * This class is the parent class of all Riddle XX Activity.
 * This class gather all common code/method used in each child class
 */
public class RiddleActivity extends ProjectActivity {

    /**
     * Assigned from the session in onCreateMainComponents. Score, money and clue changes are made
     * on this object first and then written to the database, so the two stay in step.
     */
    protected Player player;
    /**
     * The riddle picked in the session. Its id chooses every per-riddle branch below, and its
     * status decides whether rewards and penalties apply.
     */
    protected Riddle riddle;
    //Riddle 1
    protected int counter=1;
    //Riddle 6
    protected Button buttonChoice1, buttonChoice2, buttonChoice3, buttonChoice4;
    //Riddle 10
    protected int counterRiddle10=3;
    //Riddle 13
    protected int counterRiddle13=0;
    //Riddle 15
    protected int counterRiddle15=0;
    //Riddle 2,9,12,23 (sensors)
    protected Boolean isSensorBased = false, isDoneShaking = false;
    /**
     * Keyed by the tapped button's String tag. It holds that button's current digit (riddle 6, 0
     * to 9) or palette index (riddle 102, 1 to 8); a missing key means the button has not been
     * tapped yet.
     */
    protected HashMap<String, Integer> hmCounterButton = new HashMap<String,Integer>();

    //Sensor based riddles
    protected Sensor mAccelerometer;
    /**
     * Created, together with the manager and accelerometer, only for riddles 12 and 23 in
     * onCreateRiddleSensorTreatment. It is registered in onStart and unregistered in onStop.
     */
    protected ShakeDetector mShakeDetector;
    protected SensorManager mSensorManager;
    /**
     * Set only by registerBroadcastReceivers. A non-null value in onStop is what triggers
     * unregistering it and stopping MotionControlService.
     */
    protected BroadcastReceiver broadcastReceiver;



    /**
     * Called when the activity is starting.
     * This is where most initializations should go
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("<<< " + getClass().getName(), " - onCreate()");
        super.onCreate(savedInstanceState);
        // Subclasses can override onCreateCustom to change the setup while keeping the logging and
        // the super call made here.
        onCreateCustom(savedInstanceState);
    }

    /**
     * The layout is set before the timeout check, so a finishing activity still has a content
     * view. The three setup steps run in a fixed order: the first loads player and riddle, and the
     * other two read the riddle.
     */
    protected void onCreateCustom(Bundle bundle) {
        // Set current view to the specific xml activity
        setContentView(R.layout.activity_riddle);
        // If player timeout
        if (PlayerSession.getInstance().isTimeOut()) {
            // Returns to the home screen
            finish();
            // Without this return, the setup steps below would still run on an activity that is
            // already finishing.
            return;
        }
        // Must come first, because it assigns the player and riddle fields that the next two steps
        // dereference.
        onCreateMainComponents();
        onCreateRiddleSensorTreatment();
        onCreateRiddleResponses();
    }

    protected void onCreateMainComponents() {
        Log.v("<<< " + getClass().getName(), " - onCreateMainComponents()");
        player = PlayerSession.getInstance().getPlayer();
        riddle = PlayerSession.getInstance().getRiddleSelected();
        //Source of the riddle image
        ImageView image = findViewById(R.id.riddle_logo);
        // Set the title
        TextView textViewTitle = findViewById(R.id.text_title_riddle);
        // Set the description
        TextView textViewDescription = findViewById(R.id.text_description_riddle);

        // The string resource name is built from the riddle id, so riddle 7 looks up
        // "riddle_name7"; the riddle's stored name is passed as the fallback value. The
        // description follows the same pattern.
        String title = ActivityUtilities.getString(this,"riddle_name"+ riddle.getId(),riddle.getName());
        String description = ActivityUtilities.getString(this,"riddle_description"+ riddle.getId(),riddle.getDescription());
        setTextViewText(textViewTitle,title.toUpperCase(),R.color.riddle_title_color);
        setTextViewText(textViewDescription,description, R.color.riddle_description_color);
        // An empty description hides its view. The image block below also treats an empty
        // description as a reason to enlarge the logo.
        if (textViewDescription.getText().toString().equals("")) {
            textViewDescription.setVisibility(View.GONE);
        }

        ActivityUtilities.setFont(this, textViewTitle);

        // Kept in fields because riddles 5, 6, 17, 18, 102 and 300 read the text or tags of all
        // four buttons together when checking an answer.
        buttonChoice1 =  findViewById(R.id.button_choice_riddle1);
        buttonChoice2 =  findViewById(R.id.button_choice_riddle2);
        buttonChoice3 =  findViewById(R.id.button_choice_riddle3);
        buttonChoice4 =  findViewById(R.id.button_choice_riddle4);

        ApplicationUtilities.manageUI(this);

        if (image != null) {
            try {
                // The logo resource name is "riddle_logo" plus the id, with the riddle's own image
                // name as the fallback.
                String logoId = ActivityUtilities.getString(this,"riddle_logo"+ riddle.getId(),riddle.getImage());
                //If riddle has a logo and either no description or a large image, enlarge the size of the image
                if (!StringUtilities.checkString(riddle.getImage()).equals("")) {
                    if (textViewDescription.getText().toString().equals("") || riddle.needLargeImage()) {
                        // 150 dp is converted to pixels with the screen density, so on a density
                        // of 2.0 the image becomes 300 px tall.
                        image.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
                        image.requestLayout();
                    }
                    // getIdentifier returns 0 when no drawable has that name. Any failure while
                    // loading is caught below, so a missing image only logs a warning and leaves
                    // the view as laid out.
                    int id = getResources().getIdentifier(logoId, "drawable", getPackageName());
                    image.setImageDrawable(ResourcesCompat.getDrawable(getResources(), id, null));
                }
            } catch (Throwable th) {
                Log.w("<<< " + getClass().getName(), "");
            }
        }
    }

    /**
     * Only riddles 12 and 23 get an accelerometer and a shake detector here. Riddles 2 and 9 need
     * nothing now, because their motion service is started in onStart.
     */
    protected void onCreateRiddleSensorTreatment() {
        Log.v("<<< " + getClass().getName(), " - onCreateRiddleSensorTreatment()");
        // If riddle is sensor based
        isSensorBased = riddle.isSensorBased();
        if (isSensorBased) {
            switch ((int)riddle.getId()) {
                case 2:
                case 9:
                    break;
                case 12:
                    // Get an instance of the SensorManager
                    mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

                    // Get an instance of the Accelerometer
                    mAccelerometer = mSensorManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    // ShakeDetector initialization
                    mShakeDetector = new ShakeDetector();
                    // Shake counts for riddle 12 go to the dice handler, which ignores them once
                    // the riddle is done.
                    mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
                        @Override
                        public void onShake(int count) {
                            handleShakeEventRiddle12(count);
                        }
                    });
                    break;
                case 23:
                    // Get an instance of the SensorManager
                    mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

                    // Get an instance of the Accelerometer
                    mAccelerometer = mSensorManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    // ShakeDetector initialization
                    mShakeDetector = new ShakeDetector();
                    // Shake counts for riddle 23 go to handleShakeEvent, which acts only on a
                    // count of exactly 2.
                    mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
                        @Override
                        public void onShake(int count) {
                            handleShakeEvent(count);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Chooses among three answer widgets by the number of responses. No responses hides all three.
     * Exactly 1, or more than 4, shows the free-text field. From 2 to 4 shows proposition buttons,
     * plus the validate row when the riddle is multi-choice. For example, 3 responses fill and
     * wire buttons 1 to 3.
     */
    protected void onCreateRiddleResponses() {
        Log.v("<<< " + getClass().getName(), " - onCreateRiddleResponses()");
        View inputResponse = findViewById(R.id.ll_input_response);
        View multiResponse = findViewById(R.id.table_responses);
        View multiChoice = findViewById(R.id.ll_multi_choice);
        // If riddle has no responses
        if ((riddle.getResponses() == null) || (riddle.getResponses().size() == 0)) {
            if (inputResponse != null) {
                inputResponse.setVisibility(View.GONE);
            }
            if (multiResponse != null) {
                multiResponse.setVisibility(View.GONE);
            }
            if (multiChoice != null) {
                multiChoice.setVisibility(View.GONE);
            }
            return;
        }
        // If riddle has a single response : display input field, otherwise display multi field
        // The same for multi requests, with shareable responses : Display input field
        if ((riddle.getResponses().size() == 1) || (riddle.getResponses().size() > 4)) {
            if (inputResponse != null) {
                inputResponse.setVisibility(View.VISIBLE);
            }
            if (multiResponse != null) {
                multiResponse.setVisibility(View.GONE);
            }
            if (multiChoice != null) {
                multiChoice.setVisibility(View.GONE);
            }
            // Set the hint
            TextView editText = findViewById(R.id.riddle_player_answer);
            // The hint resource is looked up per riddle, with the generic answer label as the
            // fallback.
            String hint = ActivityUtilities.getString(this,"riddle_hint"+ riddle.getId(),getString(R.string.riddle_lbl_answer));
            editText.setHint(hint);
            return;
        }

        if (inputResponse != null) {
            inputResponse.setVisibility(View.GONE);
        }
        // Set the position and text of the answer buttons
        int i = 0;
        // i is incremented at the top of the loop, so view names are 1-based
        // ("button_choice_riddle1" and so on) while the list index uses i - 1. With 3 responses, i
        // takes the values 1, 2 and 3.
        while (i < riddle.getResponses().size()) {
            i++;
            String idName = "button_choice_riddle" + i;
            int id = getResources().getIdentifier(idName, "id", getPackageName());
            final Button btn = findViewById(id);
            String propText = StringUtilities.checkString(riddle.getResponses().get(i - 1).getProposition());

            // A proposition carrying the drawable marker is shown as an image. The marker is
            // stripped to get the drawable name, and the image's tag holds the button so that
            // imagePropositionClick can forward the tap.
            if (propText.contains(ApplicationUtilities.RIDDLE_PROPOSITION_DRAWABLE)) {
                idName = "image_choice_riddle" + i;
                id = getResources().getIdentifier(idName, "id", getPackageName());
                ImageView img = findViewById(id);
                ActivityUtilities.setImageDrawable(this, img, propText.replace(ApplicationUtilities.RIDDLE_PROPOSITION_DRAWABLE, ""));
                img.setTag(btn);
            } else {
                // Text propositions use a string resource named after the riddle id and position,
                // for example "riddle_proposition5_2", falling back to the stored proposition.
                btn.setText(ActivityUtilities.getString(this, "riddle_proposition" + riddle.getId() + "_" + i, propText));
            }
            // Wired in both branches, so taps on an image reach the same checker as taps on its
            // button.
            setAction(btn);
        }
        // if responses with multi choice
        if (riddle.isMultiChoice()) {
            if (multiChoice != null) {
                findViewById(R.id.ll_multi_choice).setVisibility(View.VISIBLE);
            }
            // Tag -1 marks a button as unselected. processMultiChoiceProposition and
            // validateRiddle5, 17, 18 and 300 cast these tags to int, so all four buttons are
            // reset even when fewer responses exist.
            buttonChoice1.setTag(-1);
            buttonChoice2.setTag(-1);
            buttonChoice3.setTag(-1);
            buttonChoice4.setTag(-1);
            Button btn = findViewById(R.id.btn_validate_multi_choice);
            setValidateAction(btn);
        } else {
            if (multiChoice != null) {
                multiChoice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called when the activity is becoming visible to the user.
     */
    @Override
    public void onStart() {
        Log.d("<<< " + getClass().getName(), " - onStart()");
        super.onStart();
        // ActivityTracker is told on every start, and onStop tells it on every stop.
        ActivityTracker.activityStarted(this);
        // If riddle is sensor based
        if (isSensorBased && ((riddle.getId() == 2) || (riddle.getId() == 9))) {
            //Launch the service which will manage the phone rotation
            startService(new Intent(this, MotionControlService.class));
            // Riddles 2 and 9 start the rotation service and listen for its face-down broadcast.
            // onStop undoes both whenever the receiver field is set.
            registerBroadcastReceivers();
        }
        // The shake detector receives accelerometer events at the UI rate only between onStart and
        // onStop.
        if ((isSensorBased && (riddle.getId() == 23)) || (riddle.getId() == 12))
        mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Called when leaving an activity, either because it's a new activity, or because
     * the activity will not be visible anymore
     */
    @Override
    public void onStop() {
        Log.d("<<< " + getClass().getName(), " - onStop()");
        super.onStop();
        ActivityTracker.activityStopped();
        // If riddle is sensor based
        if (isSensorBased) {
            if (broadcastReceiver != null) {
                // The receiver is removed before the service is stopped. Both happen only when a
                // receiver was registered in onStart.
                unregisterReceiver(broadcastReceiver);
                stopService(new Intent(this, MotionControlService.class));
            }
        }
        // Matches the listener registration in onStart, so the detector gets no sensor events
        // while the screen is stopped.
        if (isSensorBased && ((riddle.getId() == 23) || (riddle.getId() == 12)))
        mSensorManager.unregisterListener(mShakeDetector);
    }

    /** Called when the (previous) activity is becoming visible to the user after pressing the
     * "back" button for example
     */
    @Override
    protected void onResume() {
        Log.d("<<< " + getClass().getName(), " - onResume()");
        super.onResume();
        // Check if timeout
        if (PlayerSession.getInstance().isTimeOut()) {
            // Returns to the home screen
            finish();
        }
    }

    /** Called when activity is being paused. Is usually followed by a call to onStop() */
    @Override
    public void onPause() {
        Log.d("<<< " + getClass().getName(), " - onPause()");
        super.onPause();
    }

    /**
     * When the text contains the delimiter at least twice, the part between the first two
     * delimiters becomes a tappable span that calls popupOK and so solves the riddle. Every
     * delimiter is removed from the displayed text. Text without two delimiters is set unchanged.
     */
    public void setTextViewText(TextView textView, String text, int color) {
        if (text.matches("(.*)"+ ApplicationUtilities.RIDDLE_SPANNABLE_DELIMITER+"(.*)"+ ApplicationUtilities.RIDDLE_SPANNABLE_DELIMITER+"(.*)")) {
            int firstSpanChar = text.indexOf(ApplicationUtilities.RIDDLE_SPANNABLE_DELIMITER, 0);
            // The second search starts after the first delimiter so that the same one is not found
            // again. Subtracting the delimiter length maps the position into the stripped text.
            // For example, with a length of 2 and delimiters at 3 and 8, the span runs from 3 to
            // 6, covering the three characters that were at 5 to 7.
            int secondSpanChar = text.indexOf(ApplicationUtilities.RIDDLE_SPANNABLE_DELIMITER, firstSpanChar + ApplicationUtilities.RIDDLE_SPANNABLE_DELIMITER.length()) - ApplicationUtilities.RIDDLE_SPANNABLE_DELIMITER.length();
            SpannableString spannableString = new SpannableString(text.replace(ApplicationUtilities.RIDDLE_SPANNABLE_DELIMITER, ""));
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    popupOK();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The colour is resolved from the resource id on every draw, and the underline
                    // is removed, so the tappable words look like plain coloured text.
                    ds.setColor(ContextCompat.getColor(RiddleActivity.this, color));
                    ds.setUnderlineText(false);
                }
            };

            spannableString.setSpan(span, firstSpanChar, secondSpanChar, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            // LinkMovementMethod is what delivers taps to a ClickableSpan. The transparent
            // highlight hides the tap flash.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        } else {
            textView.setText(text);
        }
    }

    /**
     * Tap handler for proposition images. The tag was set to the matching button in
     * onCreateRiddleResponses, and callOnClick runs that button's listener, so the image and the
     * button share one checker. A tag that is not a Button throws ClassCastException, which is
     * caught and logged.
     */
    public void imagePropositionClick(View view) {
        try {
            Log.d("<<< " + getClass().getName(), "imagePropositionClick...");
            //Get the proposition which is hidden in the Image
            final Button btn = (Button)view.getTag();
            if (btn == null) {
                Log.e("<<< " + getClass().getName(), "imagePropositionClick - btn is null");
                return;
            }
            //Simulate the button click
            btn.callOnClick();
        } catch (Throwable th) {
            Log.e("<<< " + getClass().getName(), "imagePropositionClick - ERROR", th);
        }
    }

    /**
     * A "riddle_answer" resource for this id takes precedence. Otherwise the proposition of the
     * first response marked correct is returned, or an empty string when none is marked.
     */
    protected String getRiddleAnswer() {
        String solution = ActivityUtilities.getString(this,"riddle_answer"+ riddle.getId(), "");
        if ("".equals(solution)) {
            String correct = "";
            for (int i = 0; i < riddle.getResponses().size(); i++) {
                if (riddle.getResponses().get(i).isCorrect()) {
                    correct = riddle.getResponses().get(i).getProposition();
                    break;
                }
            }
            return correct;
        }
        return solution;
    }

    /** Called when response button input is clicked */
    public void validateInputAnswer(View view) {
        // Riddle with simple input field
        if ((riddle.getResponses() == null) || (!(riddle.getResponses().size() == 1) && !(riddle.getResponses().size() > 4)) ) {
            // Only riddles with 1 response or more than 4 use the text field. Other counts return
            // silently, matching the layout choice made in onCreateRiddleResponses.
            return;
        }
        ArrayList<Response> responses = riddle.getResponses();
        TextView input = findViewById(R.id.riddle_player_answer);
        String answer = input.getText().toString();
        // If no answer given, return error message
        if (answer.equals("")) {
            // An empty input shows an error without counting as a wrong answer, so the score is
            // not lowered.
            ApplicationUtilities.showErrorMessage(this, getString(R.string.riddle_msg_no_answer));
            return;
        }

        //Check if specific answer for the solution, otherwise check in Responses
        boolean isGoodAnswer = false;

        // A non-empty solution is the only accepted answer, compared case-insensitively. Only when
        // no resource exists and no response is marked correct does any proposition match. For
        // example, with "Fox" and "Wolf" unmarked, the input "wolf" matches the second one.
        String solution = getRiddleAnswer();
        if (!solution.equals("")) {
            isGoodAnswer = answer.equalsIgnoreCase(solution);
        } else {
            // Check answer with each answers
            int i = 0;
            // Stops at the first proposition that matches.
            while (i < responses.size() && !isGoodAnswer) {
                if (answer.equalsIgnoreCase(responses.get(i).getProposition())) {
                    isGoodAnswer = true;
                } // END IF
                i++;
            }//END WHILE
        } // END ELSE
        //If it's the good answer : Display popup OK, otherwise KO
        if (isGoodAnswer) {
            popupOK();
        } else {
            popupKO();
        }
    }

    /** Set the click action of a proposition button */
    protected void setAction(final Button button) {
        // Sends proposition taps to a checker by riddle id, and the default case uses
        // checkProposition with the button's tag. Ids 5, 17, 18 and 300 only toggle the selection
        // and return, because their verdict comes from the validate button. Ids 2 and 23 leave
        // result at 0, so any tap shows the wrong-answer popup. Id 12 shares the riddle 13
        // checker.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int result = 0; //-1 = nothing rely to do. 0=wrong answer, 1=right answer
                //Other riddles - Check that we get the good answer
                switch ((int)riddle.getId()){
                    case 1:
                        result = validateRiddle1(button);
                        break;
                    case 2:
                        break;
                    case 5:
                        processMultiChoiceProposition(button, true);
                        return;
                    case 6:
                        result = validateRiddle6(button);
                        break;
                    case 12:
                    case 13:
                        result = validateRiddle13(button);
                        break;
                    case 15:
                        result = validateRiddle15(button);
                        break;
                    case 17:
                        processMultiChoiceProposition(button, false);
                        return;
                    case 18:
                        processMultiChoiceProposition(button, false);
                        return;
                    case 23:
                        break;
                    case 27:
                        result = validateRiddle(button);
                        break;
                    case 102:
                        result = validateRiddle102(button);
                        break;
                    case 300:
                        processMultiChoiceProposition(button, true);
                        return;
                    default:
                        result = checkProposition(button);
                        break;
                }

                // A result of -1 shows no popup, which lets multi-step riddles keep going between
                // taps.
                if (result == 1) {
                    // If good answer, apply reward, increment the score and display message OK
                    popupOK();
                } else if (result == 0) {
                    // If wrong answer, just display message KO
                    popupKO();
                }
            }
        });
    }

    /** Set the click action of the validate button */
    protected void setValidateAction(final Button button) {
        // Here result starts at -1. The default branch delegates to validateRiddle, which the base
        // class answers with -1, so unlisted ids show no popup unless a subclass overrides it.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int result = -1; //-1 = nothing rely to do. 0=wrong answer, 1=right answer
                //Other riddles - Check that we get the good answer
                switch ((int)riddle.getId()){
                    case 5:
                        result = validateRiddle5();
                        break;
                    case 17:
                        result = validateRiddle17();
                        break;
                    case 18:
                        result = validateRiddle18();
                        break;
                    case 300:
                        result = validateRiddle300();
                        break;
                    default:
                        result = validateRiddle(button);
                        break;
                }
                if (result == 1) {
                    // If good answer, apply reward, increment the score and display message OK
                    popupOK();
                } else if (result == 0) {
                    // If wrong answer, just display message KO
                    popupKO();
                }
            }
        });
    }

    /**
     * Hook for subclasses. The base class gives no verdict. It is used by riddle 27 proposition
     * taps and by the validate button for ids not listed there.
     */
    protected int validateRiddle(Button button){
        return -1;
    }

    /**
     * Button texts must parse as integers. Tapping a button showing 1 moves counter from 1 up to 7
     * over six taps, and the seventh such tap returns 1. Other buttons return 0 without resetting
     * counter; only popupOK resets it to 1.
     */
    private int validateRiddle1(Button button) {
        if (Integer.parseInt(button.getText().toString()) == 1) {
            if (counter == 7) {
                return 1;
            } else {
                counter++;
                return -1;
            }
        }
        return 0;
    }

    /**
     * Each tap cycles that button's digit. The first tap shows 0, because a missing entry starts
     * at -1, and 9 wraps back to 0. The four texts are then joined, and the riddle is solved when
     * they read "1211". A wrong combination returns -1, never 0, so it costs no score. A
     * non-String tag is caught and also gives -1.
     */
    private int validateRiddle6(Button button) {
        try {
            String tag = (String)button.getTag();
            Integer cpt = hmCounterButton.get(tag);
            if (cpt == null) {
                cpt = -1;
            }
            // Increment the value of the 4 buttons
            cpt++;
            // Set back to 0 if 10, to allow rotation 0-9
            if (cpt == 10) {
                cpt = 0;
            }
            button.setText(cpt+"");
            hmCounterButton.put(tag,cpt);
            String answer = buttonChoice1.getText().toString();// Get the first answer choice
            answer += buttonChoice2.getText().toString();// Get the second answer choice
            answer += buttonChoice3.getText().toString();// Get the third answer choice
            answer += buttonChoice4.getText().toString();// Get the fourth answer choice
            Log.d("<<< " + getClass().getName(), "validateRiddle6 - answer = '" + answer + "'");

            if (answer.equals("1211")) {return 1;}
        } catch (Throwable th) {Log.e("<<< " + getClass().getName(), "validateRiddle6 - ERROR ", th);}
        return -1;
    }

    /**
     * A correct tap is one on a button showing 1. After successes 2, 3 and 4 the labels are
     * shuffled so that the 1 moves, and the fifth success solves the riddle. Tapping any other
     * number resets the counter and the labels 1-2-3-4 and returns 0.
     */
    private int validateRiddle13(Button button) {
        final Button btn1 = findViewById(R.id.button_choice_riddle1);
        final Button btn2 = findViewById(R.id.button_choice_riddle2);
        final Button btn3 = findViewById(R.id.button_choice_riddle3);
        final Button btn4 = findViewById(R.id.button_choice_riddle4);
        int i = Integer.parseInt(button.getText().toString());
        // If all the textbox contains a '1'
        if (i==1){
            //Increment the number of successes
            counterRiddle13++;
            // If all the riddle is solved
            if (counterRiddle13 == 5) {
                return 1;
            } else if (counterRiddle13 == 1){
                return -1;
            } else if (counterRiddle13 == 2){
                btn1.setText("4");
                btn2.setText("1");
                btn3.setText("2");
                btn4.setText("3");
                return -1;
            }   else if (counterRiddle13 == 3){
                btn1.setText("3");
                btn2.setText("2");
                btn3.setText("1");
                btn4.setText("4");
                return -1;
            }   else if (counterRiddle13 == 4) {
                btn1.setText("4");
                btn2.setText("2");
                btn3.setText("4");
                btn4.setText("2");
                // At step 4 no button shows 1 at first. Six seconds later the labels become
                // 4-2-1-3, putting a 1 on the third button, unless a wrong tap has reset the
                // counter to 0 in the meantime.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (counterRiddle13 != 0) {
                            btn1.setText("4");
                            btn2.setText("2");
                            btn3.setText("1");
                            btn4.setText("3");
                            }
                    }
                }, 6000);
                return-1;
            }
            return -1;
        }
        // Any wrong tap restarts the whole sequence from step 1 with the starting labels.
        counterRiddle13 = 0;
        btn1.setText("1");
        btn2.setText("2");
        btn3.setText("3");
        btn4.setText("4");
        return 0;
    }

    /**
     * Maze with 11 steps. The counter is incremented first, so step n expects a fixed button:
     * steps 1, 8 and 10 take button 2; steps 3, 4 and 6 take button 4; steps 2, 7, 9 and 11 take
     * button 1; step 5 takes button 3. A correct move shows "riddle_laby" plus n + 1, so step 1
     * loads "riddle_laby2". A wrong move calls resetLaby.
     */
    private int validateRiddle15(Button button) {
        counterRiddle15++;
        final Button btn1 = findViewById(R.id.button_choice_riddle1);
        final Button btn2 = findViewById(R.id.button_choice_riddle2);
        final Button btn3 = findViewById(R.id.button_choice_riddle3);
        final Button btn4 = findViewById(R.id.button_choice_riddle4);
        final ImageView image = findViewById(R.id.riddle_logo);
        // The next maze image is resolved before the switch, even when the move turns out to be
        // wrong.
        int id = getResources().getIdentifier("riddle_laby" + (counterRiddle15+1), "drawable", getPackageName());
        Drawable newDrawable = ResourcesCompat.getDrawable(getResources(), id, null);
        switch (counterRiddle15){
            case 1:
            case 8:
            case 10:
                if (button.equals(btn2)) {
                    image.setImageDrawable(newDrawable);
                    return -1;
                } else {
                    return resetLaby();
                }
            case 3:
            case 4:
            case 6:
                if (button.equals(btn4)) {
                    image.setImageDrawable(newDrawable);
                    return -1;
                } else {
                    return resetLaby();
                }
            // At step 7, button 1 shows a key toast and then falls through into the shared button
            // 1 branch, so step 7 otherwise behaves like steps 2, 9 and 11.
            case 7:
                if (button.equals(btn1)) {
                    ActivityUtilities.showWarningToast(this, getString(R.string.riddle_msg_15_key));
                }
            case 2:// No break - It's the same for these 3
            case 9:
            case 11:
                if (button.equals(btn1)) {
                    image.setImageDrawable(newDrawable);
                    // Only the eleventh correct move returns 1.
                    if (counterRiddle15 == 11) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    return resetLaby();
                }
            default:
                if (button.equals(btn3)) {
                    image.setImageDrawable(newDrawable);
                    return -1;
                } else {
                    return resetLaby();
                }
        }
    }

    /**
     * Toggles a selection stored in the button's tag. When the button is unselected, ordered mode
     * gives it the smallest order from 1 to 4 that no button holds and shows "riddle_multi_" plus
     * that order, while unordered mode shows a check mark and uses tag 1. Tapping a selected
     * button clears its icon and sets its tag to -1, which frees its order. For example, if
     * buttons 1 and 3 hold 1 and 2, tapping button 4 gives it order 3.
     */
    private void processMultiChoiceProposition(Button button, boolean checkOrdered){
        if ((int)button.getTag() == -1) {
            int choice = 1;
            //Must be checked in order
            if (checkOrdered) {
                int[] othersOrder = {(int) buttonChoice1.getTag(), (int) buttonChoice2.getTag(), (int) buttonChoice3.getTag(), (int) buttonChoice4.getTag()};
                // Take the first order (1 to 4) not yet used by a button
                int currentOrder = 1;
                // The labelled continue restarts the scan of all four tags with the next candidate
                // whenever any button already holds the current one.
                nextOrder:
                while (currentOrder <= 4) {
                    for (int otherOrder : othersOrder) {
                        if (otherOrder == currentOrder) {
                            currentOrder++;
                            continue nextOrder;
                        }
                    }
                    // The tapped button is itself -1, so at most three orders are taken and a free
                    // value from 1 to 4 is always found.
                    choice = currentOrder;
                    break;
                }
                int id = getResources().getIdentifier("riddle_multi_"+choice, "drawable", getPackageName());
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), id, null);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to 60 by 60
                // px before it is attached.
                drawable.setBounds(0, 0, 60, 60);
                button.setCompoundDrawables(drawable, null, null, null);
            } else {
                //Must be checked (anyway)
                int id = getResources().getIdentifier("riddle_multi_check", "drawable", getPackageName());
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), id, null);
                drawable.setBounds(0, 0, 60, 60);
                button.setCompoundDrawables(drawable, null, null, null);

            }
            button.setTag(choice);
        } else {
            button.setCompoundDrawables(null, null, null, null);
            button.setTag(-1);
        }
    }

    /**
     * Solved only by this exact order: button 3 first, button 1 second, button 4 third, and button
     * 2 left unselected.
     */
    private int validateRiddle5() {
        if ((int) buttonChoice1.getTag() == 2 && (int) buttonChoice2.getTag() == -1 && (int) buttonChoice3.getTag() == 1 && (int) buttonChoice4.getTag() == 3) { return 1;} else {return 0;}
    }

    /**
     * Solved when buttons 1, 3 and 4 are checked and button 2 is not.
     */
    private int validateRiddle17() {
        if ((int) buttonChoice1.getTag() != -1 && (int) buttonChoice2.getTag() == -1 && (int) buttonChoice3.getTag() != -1 && (int) buttonChoice4.getTag() != -1) { return 1;} else {return 0;}
    }

    /**
     * Solved only when no button is selected, that is, when validating with nothing checked.
     */
    private int validateRiddle18() {
        if ((int) buttonChoice1.getTag() == -1 && (int) buttonChoice2.getTag() == -1 && (int) buttonChoice3.getTag() == -1 && (int) buttonChoice4.getTag() == -1) { return 1;} else {return 0;}
    }

    /**
     * Solved only when all four are picked in the order button 3, button 1, button 4, button 2.
     */
    private int validateRiddle300() {
        if ((int) buttonChoice1.getTag() == 2 && (int) buttonChoice2.getTag() == 4 && (int) buttonChoice3.getTag() == 1 && (int) buttonChoice4.getTag() == 3) { return 1;} else {return 0;}
    }

    /**
     * Restarts the maze counter and restores the riddle's own image. It returns 0 so the caller
     * reports a wrong move.
     */
    private int resetLaby() {
        counterRiddle15=0;
        ImageView image = findViewById(R.id.riddle_logo);
        int id = getResources().getIdentifier(riddle.getImage(), "drawable", getPackageName());
        image.setImageDrawable(ResourcesCompat.getDrawable(getResources(), id, null));
        return 0;
    }

    /**
     * Each tap cycles that button's palette index. The first tap gives 1, and 8 wraps to 1 (8,
     * then 9, becomes 1). The button's colour and label come from resources named "palette_color"
     * plus the index. The first letters of the non-empty labels are joined and compared, ignoring
     * case, with the riddle description. A mismatch returns -1 and never 0.
     */
    private int validateRiddle102(Button button) {
        try {
            String tag = (String)button.getTag();
            Integer cpt = hmCounterButton.get(tag);
            if (cpt == null) {
                cpt = 0;
            }

            cpt++;

            if (cpt == 9) {
                cpt = 1;
            }

            int color = getResources().getIdentifier("palette_color" + cpt, "color", getPackageName());
            button.setBackgroundResource(R.drawable.button_proposition_color);
            // The cast relies on the background resource set on the line above producing a
            // GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) button.getBackground();
            drawable.setColor(ContextCompat.getColor(this,color));
            button.setText(ActivityUtilities.getString(this, "palette_color"+cpt));
            hmCounterButton.put(tag,cpt);
            String answer = "";
            if (!buttonChoice1.getText().toString().equals("")){
                answer += buttonChoice1.getText().toString().charAt(0);// Get the first letter of the first answer choice
            }
            if (!buttonChoice2.getText().toString().equals("")){
                answer += buttonChoice2.getText().toString().charAt(0);// Get the first letter of the second answer choice
            }
            if (!buttonChoice3.getText().toString().equals("")){
                answer += buttonChoice3.getText().toString().charAt(0);// Get the first letter of the third answer choice
            }
            if (!buttonChoice4.getText().toString().equals("")){
                answer += buttonChoice4.getText().toString().charAt(0);// Get the first letter of the fourth answer choice
            }
            Log.d("<<< " + getClass().getName(), "validateRiddle102 - answer = '" + answer + "'");

            if (answer.equalsIgnoreCase(riddle.getDescription())) {return 1;}
        } catch (Throwable th) {Log.e("<<< " + getClass().getName(), "validateRiddle102 - ERROR ", th);}
        return -1;
    }

    /**
     * The tag is the button's 1-based position as a String, and the response at position minus one
     * decides between 1 and 0. A position beyond the response list, or a missing or non-numeric
     * tag, gives -1 and shows no popup.
     */
    protected int checkProposition(Button button) {
        try {
            int i = Integer.parseInt((String)button.getTag());// 1, 2, 3, 4...
            if (riddle.getResponses() == null || riddle.getResponses().size() < i) { return -1;}
            boolean isCorrect = riddle.getResponses().get(i - 1).isCorrect();// Check if choice i is correct
            if (isCorrect) {return 1;} else {return 0; }
        } catch (Throwable th) {
            Log.e("<<< " + getClass().getName(), "checkProposition - ERROR ", th);
        }
        return -1;
    }


    /* Display the popup message for a solved riddle */
    protected void popupOK() {
        // For riddle 9, the correct response's image is switched to the open door before the popup
        // appears.
        if (riddle.getId() == 9) changeDrawableOfResponse("riddle_door_open");
        LayoutInflater factory = LayoutInflater.from(this);
        final View promptView = factory.inflate(R.layout.prompt, null);
        AlertDialog promptDialog = new AlertDialog.Builder(this).create();
        Button buttonOk = promptView.findViewById(R.id.btnPopup);
        buttonOk.setText(getResources().getString(R.string.popup_btn_ok));

        TextView messageTextView = promptView.findViewById(R.id.textViewPopup);
        String solution = ActivityUtilities.getString(this,"riddle_solution"+riddle.getId(),"");

        // Colours are passed as hex strings with the alpha removed by the mask, so opaque
        // 0xFF4CAF50 becomes "4caf50". The solution block is added only when a "riddle_solution"
        // resource exists for this id.
        ActivityUtilities.setTextFromHtml(messageTextView,
                getResources().getString(R.string.popup_ok),
                Integer.toHexString(ContextCompat.getColor(this, R.color.green) & 0x00ffffff),
                (solution.equals("")?"":"<br><br><u>"+getResources().getString(R.string.popup_ok_solution)+"</u><br>")+solution,
                Integer.toHexString(ContextCompat.getColor(this, R.color.lightBlue) & 0x00ffffff));

        Log.d("<<<< RiddleActivity ", " riddle.getStatus() = "+riddle.getStatus());
        // if riddle has never been solved
        if (!StringUtilities.checkString(riddle.getStatus()).equals(ApplicationUtilities.RIDDLE_STATUS_SOLVED)) {
            // increment player's score and money
            player.incrementScore();
            // Rewards are paid only while the status is not yet solved. Setting the status to
            // solved below means a repeated solve pays nothing.
            player.setMoney(player.getMoney() + riddle.getReward());

            // update the database
            PlayerDAO playerDAO = new PlayerDAO(this);
            playerDAO.open();
            // Money and score are written together, and the clue count is written separately only
            // when the riddle grants a bonus clue.
            playerDAO.updateMoneyScore(player.getId(), player.getMoney(), player.getScore());
            // If riddle as a bonus clue, increased player's clues number
            if (riddle.hasBonusClue()) {
                player.incrementClue();
                playerDAO.updateClue(player.getId(), player.getClue());
                ActivityUtilities.showWarningToast(this,getString(R.string.riddle_msg_bonus_clue));
            }
            playerDAO.close();
            // Set the riddle as done
            riddle.setDone(true);
            // The status change is stored with updateRiddleDone, so the no-reward rule also holds
            // after the screen is reopened.
            riddle.setStatus(ApplicationUtilities.RIDDLE_STATUS_SOLVED);
            RiddlesDAO riddleDAO = new RiddlesDAO(this);
            riddleDAO.open();
            riddleDAO.updateRiddleDone(riddle);
            riddleDAO.close();
            // Hide the reward and update the screen
            findViewById(R.id.riddle_img_reward).setVisibility(View.GONE);
            // The reward views are hidden only on the first solve, after which the shared UI is
            // refreshed.
            findViewById(R.id.riddle_reward).setVisibility(View.GONE);
            ApplicationUtilities.manageUI(this);
        }
        // Lets riddle 1 start again from 1 on its next attempt.
        counter=1;//riddle 1
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                promptDialog.dismiss();
                // OK closes both the dialog and the riddle screen.
                finish();
            }
        });
        promptDialog.setView(promptView);
        promptDialog.show();
    }

    /* Display the popup message for a wrong answer */
    protected void popupKO() {
        // Same prompt layout as the success popup, but its button only dismisses the dialog, so
        // the player stays on the riddle.
        LayoutInflater factory = LayoutInflater.from(this);
        final View promptView = factory.inflate(R.layout.prompt, null);
        AlertDialog promptDialog = new AlertDialog.Builder(this).create();
        Button buttonOk = promptView.findViewById(R.id.btnPopup);
        buttonOk.setText(getResources().getString(R.string.popup_btn_retry));
        TextView messageTextView = promptView.findViewById(R.id.textViewPopup);
        messageTextView.setTextColor(ContextCompat.getColor(this, R.color.red));
        messageTextView.setText(getResources().getString(R.string.popup_ko));

        // Updates score in the database
        if (!StringUtilities.checkString(riddle.getStatus()).equals(ApplicationUtilities.RIDDLE_STATUS_SOLVED) && player.getScore() > 0) {
            // Lowers the score by one only for unsolved riddles with a positive score, so this
            // path never takes the score below zero.
            player.decrementScore();
            PlayerDAO playerDAO = new PlayerDAO(this);
            playerDAO.open();
            playerDAO.updateScore(player.getId(), player.getScore());
            playerDAO.close();
            ApplicationUtilities.manageUI(this);
        }
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) { promptDialog.dismiss(); }
        });
        promptDialog.setView(promptView);
        promptDialog.show();
    }

    /* Triggered when the riddle has been solved, gives the solution */
    public void explainSolution(View view) {
        // Shows the tapped view's tag as the solution text, under the underlined solution heading.
        LayoutInflater factory = LayoutInflater.from(this);
        final View promptView = factory.inflate(R.layout.prompt, null);
        AlertDialog promptDialog = new AlertDialog.Builder(this).create();
        Button buttonOk = promptView.findViewById(R.id.btnPopup);
        buttonOk.setText(getResources().getString(R.string.popup_btn_solution_ok));

        TextView messageTextView = promptView.findViewById(R.id.textViewPopup);
        messageTextView.setTextColor(ContextCompat.getColor(this, R.color.lightBlue));
        ActivityUtilities.setTextFromHtml(messageTextView, "<u>"+getResources().getString(R.string.popup_ok_solution)+"</u><br>"+view.getTag(),
                Integer.toHexString(ContextCompat.getColor(this, R.color.lightBlue) & 0x00ffffff));

        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                promptDialog.dismiss();
            }
        });
        promptDialog.setView(promptView);
        promptDialog.show();
    }

    /* Triggered when the player wants to display the clue message, decrement the number of clues */
    public void displayClue(View view) {
        // The clue text comes from the tapped view's tag, and an empty clue does nothing. Seeing a
        // clue for the first time costs one clue after the player confirms. With zero clues left,
        // only a toast is shown. Once the clue has been shown, viewing it again goes straight to
        // the popup.
        final String clueMessage = StringUtilities.checkString((String)view.getTag());
        if (clueMessage.equals("")) { return; }
        if (!riddle.isClueDisplayed()) {
            if(player.getClue() == 0) {
                ActivityUtilities.showWarningToast(this,getString(R.string.riddle_msg_no_more_clue));
                return;
            }
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.riddle_lbl_clue))
                    .setMessage(getString(R.string.riddle_msg_confirm_clue))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // decrement the clues number of the player
                            player.decrementClue();
                            PlayerDAO playerDAO = new PlayerDAO(RiddleActivity.this);
                            playerDAO.open();
                            playerDAO.updateClue(player.getId(), player.getClue());
                            playerDAO.close();
                            // Updates options and button clue
                            riddle.setOptions(riddle.getOptions() + ApplicationUtilities.RIDDLE_OPTION_CLUE_DISPLAYED);
                            RiddlesDAO riddlesDAO = new RiddlesDAO(RiddleActivity.this);
                            riddlesDAO.open();
                            riddlesDAO.updateRiddleField(riddle.getId(), "options", riddle.getOptions());
                            riddlesDAO.close();
                            ApplicationUtilities.manageUI(RiddleActivity.this);
                            // Calls the String overload to show the clue once it has been paid
                            // for.
                            displayClue(clueMessage);
                        }
                    }).setNegativeButton(android.R.string.no, null).show();
        } else {
            displayClue(clueMessage);
        }
    }

    /* Display a popup message with the clue */
    protected void displayClue(String clueMessage) {
        // Plain popup showing the clue text. Its button only dismisses the dialog.
        LayoutInflater factory = LayoutInflater.from(this);
        final View promptView = factory.inflate(R.layout.prompt, null);
        AlertDialog promptDialog = new AlertDialog.Builder(this).create();
        Button buttonOk = promptView.findViewById(R.id.btnPopup);
        buttonOk.setText(getResources().getString(R.string.popup_btn_solution_ok));

        TextView messageTextView = promptView.findViewById(R.id.textViewPopup);
        messageTextView.setTextColor(ContextCompat.getColor(this, R.color.appcolor_3));
        messageTextView.setText(clueMessage);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                promptDialog.dismiss();
            }
        });
        promptDialog.setView(promptView);
        promptDialog.show();
    }
    /**
     * Register the motion control receivers
     */
    private void registerBroadcastReceivers() {
        // Listens for the "PHONE_FACE_DOWN" broadcast, presumably sent by MotionControlService.
        // For riddle 9 it only switches the door image, and for riddle 2, the other id that
        // registers it, it solves the riddle.
        broadcastReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                if (riddle.getId() == 9) {
                    changeDrawableOfResponse("riddle_door_open");
                } else {
                    popupOK();
                }
            }
        };
        registerReceiver(broadcastReceiver, new IntentFilter("PHONE_FACE_DOWN"));
    }
    /**
     * Manage shake event for riddle 23
     */
    private void handleShakeEvent(int count) {
        // Only a shake count of exactly 2 kills the riddle 23 creature and solves the riddle.
        if(count == 2) {
            ActivityUtilities.setImageDrawable(this, findViewById(R.id.riddle_logo), "riddle23_dead");
            popupOK();
        }
    }

    /**
     * Each shake, until the riddle is done, shows one of four dice faces at random. A roll of 3, a
     * 1 in 4 chance, shows double six, sets isDoneShaking so that later shakes are ignored, and
     * solves the riddle.
     */
    private void handleShakeEventRiddle12(int count) {
        ApplicationUtilities.logHeap();
        if ((count >= 1)  && (!isDoneShaking)){
            Random rand = new Random();
            int n = rand.nextInt(4); // 0 to 3
            ImageView image = findViewById(R.id.riddle_logo);
            switch (n){
                case 0:
                    ActivityUtilities.setImageDrawable(this, image, "dice_1_4");
                    break;
                case 1:
                    ActivityUtilities.setImageDrawable(this, image, "dice_2_5");
                    break;
                case 2:
                    ActivityUtilities.setImageDrawable(this, image, "dice_6_3");
                    break;
                default:
                    isDoneShaking = true;
                    ActivityUtilities.setImageDrawable(this, image, "dice_6_6");
                    popupOK();
                    break;
            }
        }
    }

    /**
     * Finds the first response marked correct and changes the drawable of its 1-based image view,
     * for example "image_choice_riddle2" for the second response.
     */
    private void changeDrawableOfResponse(String drawableName) {
        int id=-1;
        for(int i=0 ; i<riddle.getResponses().size() ; i++){
            if(riddle.getResponses().get(i).isCorrect()){
                id = i+1;
                break;
            }
        }
        String idName = "image_choice_riddle" + id;
        int imageViewId = getResources().getIdentifier(idName, "id", getPackageName());
        ImageView img = findViewById(imageViewId);
        ActivityUtilities.setImageDrawable(this, img, drawableName);
    }

    /**
     * Handle the volume button "down" and "up" for riddle 10
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For riddle 10, volume down counts 3, 2, 1, 0, showing "number_" plus the count each
        // time; reaching 0 resets the count to 3 and solves the riddle. Volume up raises the count
        // by one, up to 3. For example, down, down, up, down, down gives 2, 1, 2, 1, 0 and solves
        // it.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (riddle.getId() == 10){
                counterRiddle10--;
                ActivityUtilities.setImageDrawable(this, findViewById(R.id.riddle_logo), "number_" + counterRiddle10);
                if (counterRiddle10 == 0) {
                    counterRiddle10 = 3;
                    popupOK();
                }
                // Returning true consumes the key, so the system volume does not change on riddle
                // 10.
                return true;
            }
        } else if( keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (riddle.getId() == 10){
                if (counterRiddle10<3) {
                    counterRiddle10++;
                    ActivityUtilities.setImageDrawable(this, findViewById(R.id.riddle_logo), "number_" + counterRiddle10);
                }
                return true;
            }
        }
        // Other keys, and the volume keys on other riddles, keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
