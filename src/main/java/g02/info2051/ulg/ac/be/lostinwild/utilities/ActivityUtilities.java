package g02.info2051.ulg.ac.be.lostinwild.utilities;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import g02.info2051.ulg.ac.be.lostinwild.R;

/**
 * Class that holds functions required by the activites
 * found in the package activities
 */
public class ActivityUtilities {

    /**
     * Retrieve data from a resource file (mostly string.xml)
     *
     * @param title        the name of the item
     * @param titleDefault the value used when the item does not exist
     * @return the value of the item, or the default value
     */
    public static String getString(Activity activity, String title, String titleDefault) {
        // The one-argument getString returns the key itself when no resource exists, so equality
        // with title means "missing"; the default then applies, with null turned into "".
        String value = getString(activity, title);
        if (value == null || value.equals(title)) return StringUtilities.checkString(titleDefault);
        return value;
    }

    /*
        Function to return a string from a string resource
     */
    public static String getString(Activity activity, String title) {
        try {
            // getIdentifier gives 0 for an unknown name, and getString(0) throws; the catch below
            // turns any failure into returning the key unchanged.
            int id = activity.getResources().getIdentifier(title, "string", activity.getPackageName());
            return activity.getString(id);
        } catch (Throwable e) {
            return title;
        }
    }

    /**
     * Retrieve a view based on its identifier. The activity is required to call
     * the method findById whicj is a member of Activity and we need the actual
     * id in order to locate the view
     *
     * @param activity the current activity
     * @param id       the id of the view
     * @return a View object or null if the layout id does not exist
     */
    public static View findViewById(Activity activity, String id) {
        try {
            // The id is resolved by name at runtime; any failure during the lookup is reported as
            // null instead of being thrown.
            int viewID = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
            return activity.findViewById(viewID);
        } catch (Throwable e) {
            return null;
        }
    }


    public static void setDrawable(Activity activity, TextView view, String name) {
        int resourceId = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        // setBackground exists from API 16 (JELLY_BEAN); older devices only have
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(ContextCompat.getDrawable(activity, resourceId));
        } else {
            view.setBackgroundDrawable(activity.getResources().getDrawable(resourceId));
        }
    }

    public static void setImageDrawable(Activity activity, ImageView view, String name) {
        // The Resources.getDrawable overload taking a Theme exists from API 21 (LOLLIPOP); older
        // devices use the overload without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(name, "drawable", activity.getPackageName()), activity.getTheme()));
        } else {
            view.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(name, "drawable", activity.getPackageName())));
        }
    }

    public static String getViewId(Activity activity, View view) {
        int i = view.getId();
        String viewId = "";
        // Views without an id carry NO_ID or 0, and getResourceEntryName would throw for those, so
        // both cases yield "".
        if (i != 0) if (i != View.NO_ID) viewId = activity.getResources().getResourceEntryName(i);
        return viewId;
    }

    public static void showWarningToast(Activity activity, String message) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        // The toast is centred horizontally, 50 pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 50);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            toast.getView().setBackground(ContextCompat.getDrawable(activity, R.drawable.toast_warning));
        } else {
            toast.getView().setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.toast_warning));
        }
        toast.show();
    }

    /**
     * Formatted text displayed in a TextView based on an array of strings.
     * The elements of the array are couples made of a string to display and the color to use.
     * <p>
     * Example :
     * <p>
     * If the array contains the following data :
     * <p>
     * array[0] = "Hello"
     * array[1] = "FFFFFF"  White
     * array[2] = "World"
     * array[3] = "FF0000"  Red
     * array[4] = "Goodbye"
     * array[5] = "0000FF"  Blue
     * <p>
     * If the array has an odd length, its last element is ignored.
     *
     * @param textView the TextView used for displaying
     * @param texts    the strings to display
     */
    public static void setTextFromHtml(TextView textView, String... texts) {
        // texts comes in pairs of a text and a hex colour without '#'; for an odd length the last
        // element is dropped. Example: ("Hi\nyou", "FF0000") gives <font
        // color='#FF0000'>Hi<br>you</font>.
        int last = texts.length;
        String html = "";
        if (texts.length % 2 != 0) {
            last = texts.length - 1;
        }
        for (int cpt = 0; cpt < last; cpt = cpt + 2) {
            String text = texts[cpt];
            // HTML ignores raw line breaks, so each one becomes <br> to survive the rendering.
            text = text.replace("\n", "<br>");

            String color = texts[cpt + 1];

            html = html + "<font color='#" + color + "'>" + text + "</font>";
        }
        // FROM_HTML_MODE_LEGACY keeps the rendering of the single-argument fromHtml used before
        // API 24 (N).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(html));
        }
    }

    /**
     * Set the font property to a given TextView.
     *
     * @param activity is the context of the java process creating this view
     * @param textView is the text view to modify, nothing is done if NULL
     */
    public static void setFont(Activity activity, TextView textView) {
        setFont(activity, textView, ApplicationUtilities.APPLICATION_TEXT_FONT);
    }

    /**
     * Set the font property to a given TextView.
     *
     * @param activity is the context of the java process creating this view
     * @param textView is the text view to modify, nothing is done if NULL
     * @param font     The name of the font
     */
    public static void setFont(Activity activity, TextView textView, String font) {
        // A null activity or null view makes this a no-op.
        if (activity != null && textView != null) {
            // font is a path relative to the assets folder, such as "fonts/BirdyGame.ttf"; the
            // typeface is loaded again on every call.
            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), font);
            textView.setTypeface(typeFace);
        }
    }

    /**
     * Retrieve the background color of a given android view
     *
     * @param view is the view to retrieve
     * @return The color in case the background is a drawable color. Otherwise this method returns 0.
     */
    public static int getBackgroundColor(View view) {
        // A transparent ColorDrawable also has colour 0, so 0 does not tell "no colour background"
        // apart from "transparent".
        int result = 0;

        Drawable drawable = view.getBackground();
        if (drawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) drawable;
            result = colorDrawable.getColor();
        }
        return result;
    }

}
