/*
 * A swipe riddle with four image pagers, each fed one gallery of five drawables through an
 * ImageGalleryAdapter together with its index from 0 to 3. customEvent records which page each
 * pager shows and calls popupOK when the four positions, read in order, spell answer.
 */
package g02.info2051.ulg.ac.be.lostinwild.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import g02.info2051.ulg.ac.be.lostinwild.R;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;
import g02.info2051.ulg.ac.be.lostinwild.ui.ImageGalleryAdapter;

public class Riddle402Activity extends RiddleActivity {
    protected ViewPager viewPager1 = null;
    protected ViewPager viewPager2 = null;
    protected ViewPager viewPager3 = null;
    protected ViewPager viewPager4 = null;

    private int[] gallery1 = new int[] { R.drawable.riddle_swipe_mouse_1, R.drawable.riddle_swipe_bear_1, R.drawable.riddle_swipe_fox_1, R.drawable.riddle_swipe_beaver_1, R.drawable.riddle_swipe_raccoon_1 } ;
    private int[] gallery2 = new int[] { R.drawable.riddle_swipe_mouse_2, R.drawable.riddle_swipe_beaver_2, R.drawable.riddle_swipe_raccoon_2, R.drawable.riddle_swipe_bear_2, R.drawable.riddle_swipe_fox_2 } ;
    private int[] gallery3 = new int[] { R.drawable.riddle_swipe_mouse_3, R.drawable.riddle_swipe_raccoon_3, R.drawable.riddle_swipe_beaver_3, R.drawable.riddle_swipe_fox_3, R.drawable.riddle_swipe_bear_3 } ;
    private int[] gallery4 = new int[] { R.drawable.riddle_swipe_mouse_4, R.drawable.riddle_swipe_bear_4, R.drawable.riddle_swipe_beaver_4, R.drawable.riddle_swipe_raccoon_4, R.drawable.riddle_swipe_fox_4 } ;

    /**
     * One page position per pager. All start at 0, so the initial combination reads "0000".
     */
    int[] swipePosition = new int[4];
    String answer = "2434";
    /**
     * Keeps popupOK from firing again while the matching combination stays in place; it resets
     * once any pager moves off it.
     */
    boolean combiOK = false;

    protected void onCreateCustom(Bundle savedInstanceState) {

        setContentView(R.layout.activity_riddle_402);
        if (PlayerSession.getInstance().isTimeOut()) {
            this.finish();
            return;
        }
        onCreateMainComponents();

        viewPager1 = findViewById(R.id.viewPager1);
        viewPager2 = findViewById(R.id.viewPager2);
        viewPager3 = findViewById(R.id.viewPager3);
        viewPager4 = findViewById(R.id.viewPager4);

        ImageGalleryAdapter imageGalleryAdapter1 = new ImageGalleryAdapter(this, this, gallery1, 0);
        viewPager1.setAdapter(imageGalleryAdapter1);

        ImageGalleryAdapter imageGalleryAdapter2 = new ImageGalleryAdapter(this, this, gallery2, 1);
        viewPager2.setAdapter(imageGalleryAdapter2);

        ImageGalleryAdapter imageGalleryAdapter3 = new ImageGalleryAdapter(this, this, gallery3, 2);
        viewPager3.setAdapter(imageGalleryAdapter3);

        ImageGalleryAdapter imageGalleryAdapter4 = new ImageGalleryAdapter(this, this, gallery4, 3);
        viewPager4.setAdapter(imageGalleryAdapter4);
    }

    @Override
    public void customEvent(Object... params) {

        // Expects params[0] to be the pager index (0 to 3) and params[1] to be the page position;
        // an index outside 0 to 3 throws.
        swipePosition[(int) params[0]] = ((int) params[1]);

        // Concatenation of int array to String
        String joinedString = "";
        // Each gallery has five pages, so every position is a single digit and the string has four
        // characters. Example: positions {2, 4, 3, 4} give "2434", which matches.
        for (int i = 0; i < swipePosition.length; i++)
            joinedString += swipePosition[i];

        if (joinedString.equals(answer)) {
            if (!combiOK){
                popupOK();
            }
            combiOK = true;
        } else {
            combiOK = false;
        }
    }
}
