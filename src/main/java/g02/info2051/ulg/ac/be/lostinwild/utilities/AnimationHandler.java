package g02.info2051.ulg.ac.be.lostinwild.utilities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import g02.info2051.ulg.ac.be.lostinwild.R;

/**
 * Class that handles the animations between the activities.
 *
 */
public final class AnimationHandler {

    /**
     * Choose the right animation based on the value of the parameter "from" in the bundle.
     * <p>
     * If the value is "top", we execute an animation to display a variation from the top to the bottom
     * If the value is "bottom", we execute an animation to display a variation from the bottom to the top
     * Otherwise there is no animation executed
     *
     * @param activity is the AppCompatActivity object
     * @param bundle   is the bundle object used to extract data from the parent activity
     */
    public static void chooseAnimation(AppCompatActivity activity, Bundle bundle) {

        // If there is a bundle, let's retrieve the value of the parent alias parameter "from".
        // According to this parameter, we setup a specific animation between parent and child activities.
        if (bundle != null && bundle.get("from") != null) {
            // Matching is case-sensitive, and any value other than "bottom" or "top" keeps the
            // default transition.
            String parentAlias = bundle.getString("from");

            // Depending on the alias, we choose the correct animation
            switch (parentAlias) {
                case "bottom":
                    // The first argument is the entering animation, the second the exiting one;
                    // this only takes effect when called right after startActivity or finish.
                    activity.overridePendingTransition(R.anim.down_top_anim_bis, R.anim.top_down_anim_bis);
                    break;
                case "top":
                    activity.overridePendingTransition(R.anim.top_down_anim, R.anim.down_top_anim);
                    break;
            }
        }
    }
}
