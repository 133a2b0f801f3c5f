/*
 * Snow area screen, giving the shared area activity its layout and snow area id.
 */
package g02.info2051.ulg.ac.be.lostinwild.activities;

import android.os.Bundle;

import g02.info2051.ulg.ac.be.lostinwild.R;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ApplicationUtilities;

public class SnowActivity extends RiddleAreaActivity
{
	@Override
	protected void onCreateCustom(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_snow);
		// Set before the base onCreate calls displayClues and runs the pre-draw placement, both of
		// which read currentArea.
		this.currentArea = ApplicationUtilities.AREA_SNOW;
	}
}
