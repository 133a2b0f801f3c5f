/*
 * Desert area screen: fills RiddleAreaActivity's onCreateCustom hook with the desert layout and
 * the desert area constant.
 */
package g02.info2051.ulg.ac.be.lostinwild.activities;

import android.os.Bundle;

import g02.info2051.ulg.ac.be.lostinwild.R;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ApplicationUtilities;

public class DesertActivity extends RiddleAreaActivity {

    @Override
    protected void onCreateCustom(Bundle savedInstanceState) {
        setContentView (R.layout.activity_desert);
        currentArea = ApplicationUtilities.AREA_DESERT;
    }
}
