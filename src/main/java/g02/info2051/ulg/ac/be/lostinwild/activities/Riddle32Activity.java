/*
 * A two-sided picture riddle: a long press on either side swaps its image between two drawables,
 * and the riddle is solved once both sides show the variant whose tag is empty. Each side's tag
 * holds its state and also forms the suffix of the drawable name.
 */
package g02.info2051.ulg.ac.be.lostinwild.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import g02.info2051.ulg.ac.be.lostinwild.R;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ActivityUtilities;

public class Riddle32Activity extends RiddleActivity implements View.OnLongClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("<<< " + getClass().getName(), " - onCreate()");
        super.onCreate(savedInstanceState);
    }

    protected void onCreateCustom(Bundle savedInstanceState) {
        setContentView(R.layout.activity_riddle_32);

        if (PlayerSession.getInstance().isTimeOut()) {
            this.finish();
            return;
        }

        onCreateMainComponents();

        findViewById(R.id.smile_left_side).setOnLongClickListener(this);
        findViewById(R.id.smile_right_side).setOnLongClickListener(this);
    }

    public void reverseImageView(View v) {
        try {

            ImageView imageView = (ImageView) v;
            // Any tag other than "o" becomes "o". A view with no tag throws here, and the error is
            // only logged.
            if (((String) v.getTag()).equals("o")) {
                v.setTag("");
            } else {
                v.setTag("o");
            }

            if (v.getId() == R.id.smile_left_side) {
                // The drawable name is the side's base name plus the tag, so the empty tag selects
                // the base image and "o" selects the variant.
                ActivityUtilities.setImageDrawable(this, imageView,"riddle_smile_2_2"  + v.getTag().toString());
            } else {
                ActivityUtilities.setImageDrawable(this, imageView, "riddle_smile_2_4" + v.getTag().toString());
            }

            // solved when both sides are reversed
            if (findViewById(R.id.smile_left_side).getTag().equals("") && findViewById(R.id.smile_right_side).getTag().equals("")) popupOK();

        } catch (Throwable e) {
            Log.e("<<< " + getClass().getName(), "reverseImageView - ERROR ", e);
        }
    }

    @Override
    public boolean onLongClick(View v) {

        reverseImageView(v);
        // Returns false, so the long press is reported as not consumed.
        return false;
    }
}
