/*
 * Village area screen, giving the shared area activity its layout and village area id.
 */
package g02.info2051.ulg.ac.be.lostinwild.activities;

import android.os.Bundle;

import g02.info2051.ulg.ac.be.lostinwild.R;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ApplicationUtilities;

public class VillageActivity extends RiddleAreaActivity   {

    @Override
    protected void onCreateCustom(Bundle savedInstanceState) {
        // The layout must be set here, because the base onCreate looks up the map container right
        // after this call returns.
        setContentView(R.layout.activity_village);
        this.currentArea = ApplicationUtilities.AREA_VILLAGE;
    }
}
