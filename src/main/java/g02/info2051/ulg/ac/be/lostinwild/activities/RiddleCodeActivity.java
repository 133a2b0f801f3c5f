package g02.info2051.ulg.ac.be.lostinwild.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import g02.info2051.ulg.ac.be.lostinwild.R;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ActivityUtilities;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ApplicationUtilities;

/**
 * Code riddle: three digit buttons set the code and a separate button validates it.
 */
public class RiddleCodeActivity extends RiddleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("<<< " + this.getClass().getName(), " - onCreate()");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onCreateCustom(Bundle savedInstanceState) {

		setContentView(R.layout.activity_riddle_code);

		// Checked after setContentView, so a timed-out session closes before the components are
		// set up.
		if (PlayerSession.getInstance().isTimeOut()) {
			finish();
			return;
		}

		// Find button, text view, image view in XML page
		onCreateMainComponents();

		// All four buttons go through validateRiddle.
		setValidateAction(buttonChoice1);
		setValidateAction(buttonChoice2);
		setValidateAction(buttonChoice3);
		setValidateAction(findViewById(R.id.btn_validate_multi_choice));

		// Change for code riddle because not formated like classic riddle
		ActivityUtilities.setFont(this, buttonChoice1, ApplicationUtilities.APPLICATION_TEXT_FONT_SQUARE);
		ActivityUtilities.setFont(this, buttonChoice2, ApplicationUtilities.APPLICATION_TEXT_FONT_SQUARE);
		ActivityUtilities.setFont(this, buttonChoice3, ApplicationUtilities.APPLICATION_TEXT_FONT_SQUARE);
	}

	/**
	 * Validate button: checks the code or increments the digit of the clicked button
	 * @param button clicked button
	 * @return 1 if the code is right, 0 if it is wrong, -1 otherwise
	 */
	@Override
	protected int validateRiddle(Button button) {

		try {

			// action validate button
			if (button.getId() == R.id.btn_validate_multi_choice) {

				// Digits are concatenated in button order, e.g. "4", "0", "7" gives "407".
				String answer = buttonChoice1.getText().toString();
				answer += buttonChoice2.getText().toString();
				answer += buttonChoice3.getText().toString();

				Log.d("<<< " + this.getClass().getName(), "validateRiddle - answer = '" + answer + "'");

				if (answer.equalsIgnoreCase(getRiddleAnswer())) {
					return 1;
				} else {
					return 0;
				}

				// action increment on click
			} else {

				String tag = (String) button.getTag();

				// Counters are keyed by button tag and start at -1, so the first tap shows 0
				// whatever text the button started with. Values cycle 0 to 9 and then back to 0.
				Integer counterValue = hmCounterButton.get(tag);

				if (counterValue == null) {
					counterValue = -1;
				}

				counterValue++;

				if (counterValue == 10) {
					counterValue = 0;
				}

				button.setText("" + counterValue);

				// Save updated counter
				hmCounterButton.put(tag, counterValue);
			}

		} catch (Throwable t) {
			Log.e("<<< " + this.getClass().getName(), "validateRiddle - ERROR ", t);
		}

		// Returned after a digit tap and after any error.
		return -1;
	}

}
