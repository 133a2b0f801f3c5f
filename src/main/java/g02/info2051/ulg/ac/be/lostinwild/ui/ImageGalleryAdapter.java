package g02.info2051.ulg.ac.be.lostinwild.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import g02.info2051.ulg.ac.be.lostinwild.activities.ProjectActivity;

/**
 * Class that implements the paged view in figures
 */
public class ImageGalleryAdapter extends PagerAdapter {
    ProjectActivity activity;
    Context context; // context of the ViewPager
    private int[] gallery; // array of images (IDs) to display in the pager
    int id; // id of the pager


    public ImageGalleryAdapter(ProjectActivity act, Context context, int[] gallery, int id) {
        activity = act;
        this.context = context;
        this.gallery = gallery;
        this.id = id;
    }

    @Override
    public int getCount() {
        // One page per drawable id in gallery.
        return gallery.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the ImageView itself (see instantiateItem), so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh ImageView is built for each page from the drawable id at position, which ranges
        // from 0 to getCount() - 1.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(gallery[position]);
        container.addView(imageView, 0);

        // The view doubles as the page key that isViewFromObject and destroyItem receive back.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    /**
     * This method handles a view changed within the pager.
     * Basically we call a custom function of the activity with the id of the pager
     * and the position of the current item.
     *
     * @param container the pager
     * @param position  position of the current item
     * @param object    the view of the current item
     * @see ProjectActivity#customEvent
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager can call setPrimaryItem several times for the same position, so customEvent
        // may get the same (id, position) pair more than once.
        activity.customEvent(this.id, position);
    }
}
