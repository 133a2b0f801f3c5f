package g02.info2051.ulg.ac.be.lostinwild.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import g02.info2051.ulg.ac.be.lostinwild.R;
import g02.info2051.ulg.ac.be.lostinwild.data.CluesDAO;
import g02.info2051.ulg.ac.be.lostinwild.data.PlayerDAO;
import g02.info2051.ulg.ac.be.lostinwild.data.RiddlesDAO;
import g02.info2051.ulg.ac.be.lostinwild.models.Player;
import g02.info2051.ulg.ac.be.lostinwild.models.Riddle;
import g02.info2051.ulg.ac.be.lostinwild.services.ActivityTracker;
import g02.info2051.ulg.ac.be.lostinwild.services.CurrentNetworkTime;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ActivityUtilities;
import g02.info2051.ulg.ac.be.lostinwild.utilities.AnimationHandler;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ApplicationUtilities;
import g02.info2051.ulg.ac.be.lostinwild.utilities.StringUtilities;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base activity used by each area like snow, forest, village or desert
 */
abstract class RiddleAreaActivity extends ProjectActivity implements View.OnTouchListener {

	/**
	 * Set by each subclass in onCreateCustom; displayClues, displayRiddles and the pre-draw
	 * positioning all read it afterwards.
	 */
	protected int currentArea; // Id of the current area
	private Player player;
	/**
	 * Stored the widget dimension.
	 */
	private int panelHeight;
	private int panelWidth;
	/**
	 * Offset between the container position and the finger's raw position, taken on ACTION_DOWN so
	 * dragging keeps the grip point.
	 */
	private float dX;
	private float dY;
	private RelativeLayout container;
	private int screenHeight;
	private int screenWidth;
	/**
	 * Subtracted from the screen height so the panel's bottom edge lines up with the visible area
	 * under the status bar.
	 */
	private int statusBarHeight;
	/**
	 * HashMap that keep track of the number of times riddle was clicked before found (for hidden riddle).
	 */
	private HashMap<String, Integer> hmCounterRiddle = new HashMap<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (PlayerSession.getInstance().isTimeOut()) {
			finish();
		}

		player = PlayerSession.getInstance().getPlayer();

		// Get information on intent
		final Bundle extras = getIntent().getExtras();

		// Choose animation depending on previous activity
		AnimationHandler.chooseAnimation(this, extras);

		// Call the custom implementation of onCreate
		onCreateCustom(savedInstanceState);

		// Get Container from layout
		container = findViewById(R.id.container);

		// Only layouts with a container get the initial positioning and dragging; clues are still
		// displayed either way.
		if (container != null) {

			// Get screen height and width (may change if the device is in landscape mode
			screenHeight = this.getResources().getDisplayMetrics().heightPixels;
			screenWidth = this.getResources().getDisplayMetrics().widthPixels;
			statusBarHeight = getStatusBarHeight();

			Log.d("<<< " + this.getClass().getName(), "onCreate - screenHeight = " + screenHeight + " -- screenWidth = " + screenWidth + " ** statusBarHeight = " + statusBarHeight);
			final FrameLayout llMiddle = findViewById(R.id.frameLayout);

			// Get view dimension(when the system is done drawing the views screen and all it components)
			llMiddle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					llMiddle.getViewTreeObserver().removeOnPreDrawListener(this); // Remove this listener to prevent it being invoked more than once
					// Measured sizes are only known once layout has run; read earlier, they would
					// be 0.
					panelHeight = llMiddle.getMeasuredHeight();
					panelWidth = llMiddle.getMeasuredWidth();

					Log.d("<<< " + this.getClass().getName(), "onPreDraw - panelHeight = " + panelHeight + " -- panelWidth = " + panelWidth);

					// -1 when there is no "from" extra, 0 for "bottom", 1 for any other value such
					// as "top"; -1 and 1 both take the default branches below.
					int indexFrom = -1;
					if ((extras != null) && (extras.get("from") != null)) {
						switch (extras.getString("from")) {
							case "bottom":
								indexFrom = 0;
								break;
							default:
								indexFrom = 1;
						}
					}

					// Arriving from below, align the panel's bottom-right corner with the screen.
					// Example: screenWidth 1080, panelWidth 1500 gives setX(-420); screenHeight
					// 1920, status bar 60, panelHeight 2400 gives setY(-540).
					if (currentArea == ApplicationUtilities.AREA_SNOW) {
						switch (indexFrom) {
							case 0:
								if (screenWidth < panelWidth) {
									container.setX(screenWidth - panelWidth + 0); // 0 => view margin
								}
								if (screenHeight - statusBarHeight < panelHeight) {
									container.setY(screenHeight - statusBarHeight - panelHeight + 0); // 0 => view margin
								}
								break;
							default:
								break;
						}
					} else if (currentArea == ApplicationUtilities.AREA_FOREST) {
						// Forest aligns to the bottom when entered from below, otherwise to the
						// right edge.
						switch (indexFrom) {
							case 0:
								if (screenHeight - statusBarHeight < panelHeight) {
									container.setY(screenHeight - statusBarHeight - panelHeight + 0); // 0 => view margin
								}
								break;
							default:
								if (screenWidth < panelWidth) {
									container.setX(screenWidth - panelWidth + 0); // 0 => view margin
								}
								break;
						}
					} else if (currentArea == ApplicationUtilities.AREA_VILLAGE) {
						switch (indexFrom) {
							case 0:
								if (screenWidth < panelWidth) {
									container.setX(screenWidth - panelWidth + 0); // 0 => view margin
								}
								if (screenHeight - statusBarHeight < panelHeight) {
									container.setY(screenHeight - statusBarHeight - panelHeight + 0); // 0 => view margin
								}
								break;
							default:
								break;
						}
					} else {
						// Any other area is right-aligned whatever the origin.
						if (screenWidth < panelWidth) {
							container.setX(screenWidth - panelWidth + 0); // 0 => view margin
						}
					}
					// Returning true lets the current draw pass go ahead.
					return true;
				}
			});

			container.setOnTouchListener(this);
		}

		this.displayClues();
	}

	@Override
	protected void onResume() {
		Log.i("<<< " + this.getClass().getName(), "onResume(" + currentArea + ")...");

		super.onResume();

		// After a timeout, skip refreshing a screen that is closing.
		if (PlayerSession.getInstance().isTimeOut()) {
			finish();
			return;
		}

		CurrentNetworkTime.requestTime(this);

		// Run on every resume because a riddle can change status in another activity.
		displayRiddles();

		// Update UI
		ApplicationUtilities.manageUI(this);
	}

	@Override
	protected void onDestroy() {

		Log.d("<<<" + this.getClass().getName(), " - onDestroy()...");

		// Any failure here, including a layout without that image view, is logged so that
		// super.onDestroy still runs.
		try {
			// Unbind the image to prevent memory leaks
			ImageView imageView = findViewById(R.id.imageView);
			imageView.setImageDrawable(null);

			System.gc();
			System.runFinalization();

		} catch (Throwable t) {
			Log.e("<<<" + this.getClass().getName(), "onDestroy() ERROR - " + t.getMessage(), t);
		}

		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		try {
			System.gc();
			System.runFinalization();

		} catch (Throwable t) {
			Log.e("<<<" + this.getClass().getName(), "onLowMemory() ERROR - " + t.getMessage(), t);
		}

		super.onLowMemory();
	}

	/**
	 * Clue view ids are stored by name. Tag "Y" marks a collected clue so that newClue will not
	 * count it again.
	 */
	protected void displayClues() {
		try {
			Log.i("<<< " + this.getClass().getName(), "displayClues(" + currentArea + ")...");

			CluesDAO cluesDB = new CluesDAO(this);
			cluesDB.open();
			ArrayList<String> clueList = cluesDB.getCluesForArea(currentArea);
			cluesDB.close();

			TextView tvClue;
			for (String viewClueIdAsString : clueList) {

				tvClue = (TextView) ActivityUtilities.findViewById(this, viewClueIdAsString);
				if (tvClue == null) {
					Log.w("<<< " + this.getClass().getName(), "displayClues * '" + viewClueIdAsString + "' not found !");
				} else {
					ActivityUtilities.setDrawable(this, tvClue, "map_clue");
					tvClue.setTag("Y");
				}

			}

		} catch (Throwable t) {
			Log.e("<<< " + this.getClass().getName(), "displayRiddles - ERROR", t);
		}
	}

	protected void displayRiddles() {
		try {
			Log.i("<<< " + this.getClass().getName(), "displayRiddles(" + currentArea + ")...");

			Button bRiddle;
			boolean thereIsActiveRiddle = false;
			// Covers riddles of every area, so activation can happen in any area; only buttons of
			// currentArea are redrawn.
			for (int i = 0; i < PlayerSession.getInstance().getRiddles().size(); i++) {

				Riddle riddle = PlayerSession.getInstance().getRiddles().get(i);

				String riddleStatus = StringUtilities.checkString(riddle.getStatus());
				if (riddleStatus.equals(ApplicationUtilities.RIDDLE_STATUS_ACTIVE)) {

					Log.i("<<< " + this.getClass().getName(), "displayRiddles * active riddle is " + riddle.getId());

					thereIsActiveRiddle = true;

				}

				// (a) there is no active riddle AND (b) riddle is not hidden AND (c) riddle is locked or empty
				// then set riddle as active and record result in DB
				if (!riddle.isHidden() && !thereIsActiveRiddle && (riddleStatus.equals("") || riddleStatus.equals(ApplicationUtilities.RIDDLE_STATUS_LOCKED))) {

					// Kept in both the session model and the database.
					riddleStatus = ApplicationUtilities.RIDDLE_STATUS_ACTIVE;
					riddle.setStatus(riddleStatus);
					thereIsActiveRiddle = true;

					RiddlesDAO riddleDB = new RiddlesDAO(this);
					riddleDB.open();
					riddleDB.updateRiddleField(riddle.getId(), "status", riddle.getStatus());
					riddleDB.close();
				}

				// Layout buttons must be named "riddle" followed by the riddle id.
				if (riddle.getArea() == currentArea) {

					// Get the according button on the Canvas
					bRiddle = (Button) ActivityUtilities.findViewById(this, "riddle" + riddle.getId());

					if (bRiddle == null) {
						Log.e("<<< " + this.getClass().getName(), "displayRiddles - Button riddle [" + riddle.getId() + "] not found");
					} else {
						// Precedence: solved, then active, then found, then hidden, then locked.
						if (riddleStatus.equals(ApplicationUtilities.RIDDLE_STATUS_SOLVED)) {
							ActivityUtilities.setDrawable(this, bRiddle, "map_point_effect");
							bRiddle.setTextColor(ContextCompat.getColor(this, R.color.map_point_text_color));
						} else if (riddleStatus.equals(ApplicationUtilities.RIDDLE_STATUS_ACTIVE)) {
							ActivityUtilities.setDrawable(this, bRiddle, "map_point_active_effect");
						} else if (riddle.isFound()) {
							ActivityUtilities.setDrawable(this, bRiddle, "map_point_found_effect");
							bRiddle.setTextColor(ContextCompat.getColor(this, R.color.map_point_text_color));
						} else if (riddle.isHidden()) {
							if (riddle.getTapCounterToReveal() > 1) {
								ActivityUtilities.setDrawable(this, bRiddle, "map_point_hidden_counter_effect");
							} else {
								ActivityUtilities.setDrawable(this, bRiddle, "map_point_hidden_effect");
							}
							// Transparent text keeps the riddle id on a hidden button out of
							// sight.
							bRiddle.setTextColor(ContextCompat.getColor(this, android.R.color.transparent));
						} else {
							ActivityUtilities.setDrawable(this, bRiddle, "map_point_locked_effect");
						}
					}
				}
			}
		} catch (Throwable t) {
			Log.e("<<< " + this.getClass().getName(), "displayRiddles - ERROR", t);
		}
	}

	/**
	 * The clicked view's text must be the riddle id as an integer; any other text makes parseInt
	 * throw.
	 */
	public void openRiddle(View view) {

		int riddleId = Integer.parseInt(((TextView) view).getText().toString());
		Riddle riddle = PlayerSession.getInstance().getRiddleById(riddleId);

		if (riddle != null) {

			// Stored as the selection even when the method returns early below.
			PlayerSession.getInstance().setRiddleSelected(riddle);

			// riddle is hidden ?
			if (riddle.isHidden() && !riddle.isFound()) {

				// With nbTapRequired 3, taps 1 and 2 return early and the 3rd reveals the riddle,
				// so it takes nbTapRequired taps.
				int nbTapRequired = riddle.getTapCounterToReveal();

				Log.d("<<< " + this.getClass().getName(), ".openRiddle() - nbTapRequired = " + nbTapRequired);

				// if riddle can be found by multiple tap on the button then
				if (nbTapRequired > 1) {

					//
					// *(1)* Keep tracks of the number of tap that need to be done to found riddle
					//
					Integer nbActualTap = hmCounterRiddle.get("" + riddle.getId());
					if (nbActualTap == null) {
						nbActualTap = 0;
					}

					nbActualTap = nbActualTap + 1;

					// Counts live only in this activity instance and start over when it is
					// recreated.
					hmCounterRiddle.put("" + riddle.getId(), nbActualTap);

					//
					// *(2)* Stop if not enough taps were done yet
					//
					if (nbActualTap < nbTapRequired) {
						return; // STOP HERE
					}
				}

				// (if riddle = 1) OR (if riddle > 1 then mark riddle as found)
				riddle.setOptions(riddle.getOptions() + ApplicationUtilities.RIDDLE_OPTION_FOUND);

				// The found flag has just been appended to options; persist it.
				RiddlesDAO riddleDB = new RiddlesDAO(this);
				riddleDB.open();
				riddleDB.updateRiddleField(riddle.getId(), "options", riddle.getOptions());
				riddleDB.close();

				Toast.makeText(this.getBaseContext(), getString(R.string.riddle_msg_found_hidden_riddle), Toast.LENGTH_LONG).show();
			}

			// riddle is locked or riddle status is empty ?
			if (!riddle.isHidden() &&
					(StringUtilities.checkString(riddle.getStatus()).equals("") || StringUtilities.checkString(riddle.getStatus()).equals(ApplicationUtilities.RIDDLE_STATUS_LOCKED))) {
				// Hidden riddles skip this lock check, so a hidden riddle opens as soon as it is
				// revealed.
				Log.i("<<< " + this.getClass().getName(), "openRiddle - riddle is locked !");
				return;
			}

			Intent newActivity = null;

			// Code riddle ?
			if (riddle.isCode()) {
				// Code riddles always use RiddleCodeActivity, even if a riddle-specific class
				// exists.
				newActivity = new Intent(this, RiddleCodeActivity.class);

			} else {

				// use specific activity if exist for the given riddle
				Class<?> specificRiddleActivity = classExists("Riddle" + riddle.getId() + "Activity");
				// Looks for a class named "Riddle<id>Activity" in this package; falls back to
				// RiddleActivity.
				if (specificRiddleActivity != null) {
					Log.d("<<< " + this.getClass().getName(), ".openRiddle - use specific class : " + specificRiddleActivity);
					newActivity = new Intent(this, specificRiddleActivity);

				} else {
					newActivity = new Intent(this, RiddleActivity.class);
				}
			}

			startActivity(newActivity);

		} else {
			Log.e("<<< " + this.getClass().getName(), "openRiddle - ERROR - riddle is null");
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Offset kept so the container moves with the finger instead of jumping to it.
				dX = view.getX() - event.getRawX();
				dY = view.getY() - event.getRawY();
				break;

			case MotionEvent.ACTION_UP:
				break;

			case MotionEvent.ACTION_MOVE:
				// Clamp X to [screenWidth - panelWidth, 0]; with screen 1080 and panel 1500 that
				// is [-420, 0]. A position already right of 0 snaps back to 0.
				float newX = event.getRawX() + dX;
				float newY = event.getRawY() + dY;

				// Can't go below 0
				if (newX > 0 || view.getX() > 0)
					newX = 0;
				if (newY > 0 || view.getY() > 0)
					newY = 0;

				// Can't go up/right further than the screen size
				if (newX < screenWidth - panelWidth)
					newX = screenWidth - panelWidth;

				// Same vertical bound, with the status bar height taken off the screen height.
				if (newY < screenHeight - statusBarHeight - panelHeight)
					newY = screenHeight - statusBarHeight - panelHeight;

				view.setX(newX);
				view.setY(newY);

				break;
			default:
				// Other actions are left unconsumed.
				return false;
		}
		return true;
	}

	/**
	 * Must call setContentView and set currentArea; it runs before the container lookup and
	 * displayClues.
	 */
	protected abstract void onCreateCustom(Bundle savedInstanceState);

	public void newClue(View view) {

		String playerHasClue = StringUtilities.checkString((String) view.getTag());
		// Tag "Y" means the clue was already counted, either from this tap or restored by
		// displayClues.
		if (!(playerHasClue.equals("Y"))) {

			// Update player clue
			player.incrementClue();
			PlayerDAO playerDB = new PlayerDAO(this);
			playerDB.open();
			playerDB.updateClue(player.getId(), player.getClue());
			playerDB.close();

			// Store the fact that player has the clue on this area
			view.setTag("Y");
			CluesDAO cluesDB = new CluesDAO(this);
			cluesDB.open();
			cluesDB.insertClue(ActivityUtilities.getViewId(this, view), currentArea);
			cluesDB.close();

			// Set the good looking yellow drawable
			ActivityUtilities.setDrawable(this, (TextView) view, "map_clue");

			// Display a little toast message
			ActivityUtilities.showWarningToast(this, getString(R.string.riddle_msg_found_clue));

			// Update the footer component of the UI
			ApplicationUtilities.manageUI(this);
		}
	}

	/**
	 * Closes this area after the next one is launched.
	 */
	public void onPostLaunch() {

		try {
			this.finish();
		} catch (Throwable t) {
			Log.e("<<<" + this.getClass().getName(), "onPostLaunch() ERROR - " + t.getMessage(), t);
		}
	}

	//
	// All 4 methods below (launchXXX) look quite the same, but parameters 'from' given to the animation
	// may differ from one area to another
	//
	public void launchSnow(View view) {

		// onPreDraw only treats "bottom" specially; every other value takes its default branch.
		Intent newActivity = new Intent(this, SnowActivity.class);

		// Bring the activity to the front if it is already running
		newActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// Add informations for animation
		newActivity.putExtra("from", "bottom");

		// Launch new activity
		startActivity(newActivity);

		// Actions executed after the new activity has been launched.
		onPostLaunch();
	}

	public void launchForest(View v) {

		Intent newActivity = new Intent(this, ForestActivity.class);

		// Bring the activity to the front if it is already running
		newActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// Add informations for animation
		if (this instanceof SnowActivity) {
			newActivity.putExtra("from", "top");
		} else {
			newActivity.putExtra("from", "bottom");
		}

		// Launch new activity
		startActivity(newActivity);

		// Actions executed after the new activity has been launched.
		onPostLaunch();
	}

	public void launchVillage(View view) {

		Intent newActivity = new Intent(this, VillageActivity.class);

		// Bring the activity to the front if it is already running
		newActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// Add informations for animation
		if (this instanceof ForestActivity) {
			newActivity.putExtra("from", "top");
		} else {
			newActivity.putExtra("from", "bottom");
		}

		// Launch new activity
		startActivity(newActivity);

		// Actions executed after the new activity has been launched.
		onPostLaunch();
	}

	public void launchDesert(View view) {

		Intent newActivity = new Intent(this, DesertActivity.class);

		// Bring the activity to the front if it is already running
		newActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// Add informations for animation
		newActivity.putExtra("from", "top");

		// Launch new activity
		startActivity(newActivity);

		// Actions executed after the new activity has been launched.
		onPostLaunch();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// With FLAG_ACTIVITY_REORDER_TO_FRONT an existing instance receives the intent here
		// instead of in onCreate, so the animation is chosen again.
		AnimationHandler.chooseAnimation(this, intent.getExtras());
	}

	@Override
	public void onBackPressed() {

		// Returns to AreaActivity and clears the activities above it.
		Intent newActivity = new Intent(this, AreaActivity.class);
		newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newActivity);
	}

	@Override
	public void onStart() {
		super.onStart();
		ActivityTracker.activityStarted(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivityTracker.activityStopped();
	}

	/**
	 * Returns the class named className in the package of this activity, loaded dynamically
	 * i.e. compute 'g02.info2051.ulg.ac.be.lostinwild.activities.Riddle + riddle[id] + Activity'.
	 *
	 * @param className simple name of the class
	 * @return Class object or null if class is not known
	 */
	public Class classExists(String className) {

		try {
			String fullClassName = this.getClass().getPackage().getName() + "." + className;

			Log.d("<<< " + this.getClass().getName(), ".classExists (" + fullClassName + ") ? ");

			// Only ClassNotFoundException is turned into null.
			return Class.forName(fullClassName);

		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
