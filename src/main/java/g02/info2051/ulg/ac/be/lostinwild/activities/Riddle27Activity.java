/*
 * A letter-cycling riddle followed by a drag-the-ball step. Each tap on one of the four choice
 * buttons moves that button to the next entry of letters. When the four letters spell the riddle
 * answer, the hole is shown and canBallMove lets onTouch drag the ball. Two pre-draw listeners set
 * the ball's start point and the hole's vertical target once the layout has been measured. onTouch
 * then moves the ball with the finger and calls popupOK when the ball reaches the hole zone, while
 * a wrong answer hides the hole and snaps the ball back to its start.
 */
package g02.info2051.ulg.ac.be.lostinwild.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import g02.info2051.ulg.ac.be.lostinwild.R;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;

public class Riddle27Activity extends RiddleActivity implements View.OnTouchListener {

    /**
     * Cycle order for every choice button: index 0 ('B') is the first letter shown, and the index
     * wraps after 'Y' (index 11).
     */
    char[] letters = {'B', 'C', 'E', 'F', 'G', 'H', 'L', 'R', 'O', 'T', 'U', 'Y'};

    float dX; // Difference between initX of viewBall and position of the touch
    float dY;

    View viewHole;
    View viewBall;

    float initHoleposX;
    float initHoleposY;
    float initBallposX;
    float initBallposY;
    float initHoleHeight;
    float initHoleWidth;

    /**
     * Captured once in onCreateCustom; the drag bounds and the hole test in onTouch compare
     * against these pixel values.
     */
    private int screenHeight, screenWidth, statusBarHeight;
    /**
     * Set to true only by validateRiddle when the four letters match the answer; while it is
     * false, onTouch refuses every drag.
     */
    boolean canBallMove = false;

    boolean ballMoving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("<<< " + getClass().getName(), " - onCreate()");
        super.onCreate(savedInstanceState);
    }

    protected void onCreateCustom(Bundle savedInstanceState) {
        setContentView(R.layout.activity_riddle_golf);

        // When the session has run out of time, the activity finishes right after the layout is
        // set and nothing else is built.
        if (PlayerSession.getInstance().isTimeOut()) {
            this.finish();
            return;
        }

        onCreateMainComponents();
        onCreateRiddleResponses();

        viewHole = findViewById(R.id.riddle_golf_hole);
        // The hole stays hidden until a correct answer is entered.
        viewHole.setVisibility(View.GONE);

        viewBall = findViewById(R.id.riddle_golf_ball);

        // get screen height and width in pixels
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // get status bar height
        statusBarHeight = getStatusBarHeight();


        Log.d("<<< " + getClass().getName(), "onCreate - screenHeight = " + screenHeight + " -- screenWidth = " + screenWidth + " ** statusBarHeight = " + statusBarHeight);

        final LinearLayout ll_logo  = findViewById(R.id.ll_logo);
        ViewTreeObserver vto = ll_logo.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself first so the start position is computed once, on the first pass
                // after ll_logo has been measured; returning true lets that frame draw.
                ll_logo.getViewTreeObserver().removeOnPreDrawListener(this);
                Log.d("<<< " + getClass().getName(), "onCreateCustom - ll_logo - (" + ll_logo.getX() + "," + ll_logo.getY() + ")");
                Log.d("<<< " + getClass().getName(), "onCreateCustom - ll_logo - (" + ll_logo.getMeasuredHeight() + "," + ll_logo.getMeasuredWidth() + ")");

                // narrow screens (under 500 px) use a negative margin
                int normalMarginpx = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
                // Example: a screen 480 px wide takes -5 whatever value the dimension resource
                // holds.
                int wideMarginpx = ((screenWidth < 500) ? -5 : normalMarginpx);

                // Initial position of the ball
                initBallposX =  (ll_logo.getMeasuredWidth() + 4 * wideMarginpx) / 2;
                initBallposY = (ll_logo.getY() + 28);
                // A duration of 0 makes the move instant.
                viewBall.animate().x(initBallposX).y(initBallposY).setDuration(0).start();
                return true;
            }
        });

        final View riddleLayout2 = findViewById(R.id.riddleLayout2);
        vto = ll_logo.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                riddleLayout2.getViewTreeObserver().removeOnPreDrawListener(this);

                Log.d("<<< " + getClass().getName(), "onCreateCustom - riddleLayout2 - (" + riddleLayout2.getX() + "," + riddleLayout2.getY() + ")");
                Log.d("<<< " + getClass().getName(), "onCreateCustom - riddleLayout2 - (" + riddleLayout2.getMeasuredHeight() + "," + riddleLayout2.getMeasuredWidth() + ")");

                // Initial position of the hole
                initHoleposX =  125.0f;
                // Vertical middle of riddleLayout2 minus the status bar height, with the halving
                // done in integer division. Example: y 900, height 301 and a status bar of 60 give
                // 900 + 150 - 60 = 990. onTouch compares the ball's y against this value.
                initHoleposY = riddleLayout2.getY() + (riddleLayout2.getMeasuredHeight() / 2) - statusBarHeight;

                Log.d("<<< " + getClass().getName(), "onCreateCustom - initHoleposX, initHoleposY - (" + initHoleposX + "," + initHoleposY + ")");
                return true;
            }
        });

        viewBall.setOnTouchListener(this);
    }

    @Override
    protected int validateRiddle(Button buttonControlClicked) {

        try {

            // Taps on the letter buttons are ignored while ballMoving is set.
            if (ballMoving) return -1;

            // The button's tag is the key of its letter index in hmCounterButton. A button with no
            // entry yet starts at -1, so its first tap shows letters[0].
            String idButton = (String) buttonControlClicked.getTag();
            Integer currentIndex = hmCounterButton.get(idButton);
            if (currentIndex == null) currentIndex = -1;
            currentIndex++;
            // Wraps after the last letter: from 'Y' (11) the increment gives 12, which equals the
            // length and resets the index to 0 ('B').
            if (currentIndex == letters.length) currentIndex = 0;
            buttonControlClicked.setText("" + letters[currentIndex]);
            hmCounterButton.put(idButton, currentIndex);

            String answer = "";
            answer += buttonChoice1.getText().toString();
            answer += buttonChoice2.getText().toString();
            answer += buttonChoice3.getText().toString();
            answer += buttonChoice4.getText().toString();
            Log.d("<<< " + getClass().getName(), "validateRiddle - answer = '" + answer + "'");

            // Show the ball; the hole appears only for the right answer
            viewBall.setVisibility(View.VISIBLE);
            // Compared with getRiddleAnswer() without regard to case.
            if (answer.equalsIgnoreCase(getRiddleAnswer())) {
                viewHole.setVisibility(View.VISIBLE);
                canBallMove = true;
            } else {
                viewHole.setVisibility(View.GONE);
                canBallMove = false;
                // Any wrong answer, even after the ball was dragged, puts the ball back at its
                // start at once.
                viewBall.animate().x(initBallposX).y(initBallposY).setDuration(0).start();
            }
        } catch (Throwable e) {
            Log.e("<<< " + getClass().getName(), "validateRiddle - ERROR ", e);
        }
        // Always returns -1, whether or not the answer matched.
        return -1;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {

            // Drags are refused until the answer is right, and while the ball is hidden after
            // reaching the hole.
            if (! canBallMove) return false;
            if (viewBall.getVisibility() == View.GONE) return false;
            ballMoving = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stores the offset between the ball's corner and the finger, so the ball
                    // keeps the same grab point while it moves.
                    dX = view.getX() - event.getRawX();
                    dY = view.getY() - event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // the ball is not moved outside of the screen
                    if ((event.getRawX() + dX) < 0 || (event.getRawY() + dY) < 0 || view.getX() < 0 | view.getY() < 0 || (event.getRawX() + 60) > screenWidth || (event.getRawY() + 180) > screenHeight)
                        break;
                    view.animate().x(event.getRawX() + dX).y(event.getRawY() + dY).setDuration(0).start();

                    // The ball is in the hole if its y position is close to the init hole position
                    //  and if x position is between screenWidth/2 - 60 && screenWidth/2 + 60
                    if (view.getY() > (initHoleposY - 60) && view.getY() < (initHoleposY + 64)
                            && event.getRawX() > ((screenWidth / 2) - 60) && event.getRawX() < ((screenWidth / 2) + 60)) {
                        // Hiding the ball makes later touches return false, so the drag stops
                        // until validateRiddle shows the ball again.
                        viewBall.setVisibility(View.GONE);
                        popupOK();
                    }
                    break;

                default:
                    // Other actions, such as lifting the finger, are not consumed.
                    return false;
            }
        } finally {
            // Runs on every exit, including the early returns, so ballMoving is false again once
            // each event has been handled.
            ballMoving = false;
        }

        return true;
    }
}
