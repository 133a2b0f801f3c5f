package g02.info2051.ulg.ac.be.lostinwild.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the area menu, the area maps and the riddles.
 */
public class ProjectActivity extends AppCompatActivity {

    /**
     * @return the height of the status bar in pixels, 0 when the system does not give it
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Event sent by a custom component (e.g. ImageGalleryAdapter); activities that use one
     * override it.
     */
    public void customEvent(Object... params) {
    }
}
