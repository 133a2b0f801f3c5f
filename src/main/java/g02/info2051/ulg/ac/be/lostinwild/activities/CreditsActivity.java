/*
 * Credits screen: it appends a fixed list of contributor lines and the app version to the layout's
 * text, then plays the credits animation on that label. Start and stop events are reported to
 * ActivityTracker.
 */
package g02.info2051.ulg.ac.be.lostinwild.activities;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import g02.info2051.ulg.ac.be.lostinwild.R;
import g02.info2051.ulg.ac.be.lostinwild.services.ActivityTracker;

/**
 * Accueil des crédits du jeu
 */

public class CreditsActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_credits);

        // If the package lookup fails, the failure is ignored and the last line ends without a
        // version number.
        String versionName = "";
        try {
            versionName = this.getApplicationContext().getPackageManager().getPackageInfo(this.getApplicationContext().getPackageName(), 0).versionName;
        } catch (Throwable t) {
        }

        TextView lbl_content = findViewById (R.id.text_credits);
        // The layout's own text is kept and the extra lines are added below it.
        String credits = lbl_content.getText() + "\n\n" + "Alex Martin" + "\n" +  "Jordan Petit" + "\n" + "Camille Renard" + "\n" + "ULG 2017" + "\n" + "v." + versionName;
        lbl_content.setText (credits);

        // The animation starts only after the final text is set.
        Animation a = AnimationUtils.loadAnimation (this.getApplicationContext(), R.anim.credits);
        lbl_content.startAnimation (a);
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
}
