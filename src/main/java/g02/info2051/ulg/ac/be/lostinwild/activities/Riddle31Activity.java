/*
 * A grid riddle where tapping squares toggles them between black and transparent until the set of
 * black squares equals combi. onCreateCustom walks the grid's leaf views and records each square
 * that is already black in hmVisibleSquare, keyed by its row's tag and its own tag. reverseSquare
 * flips one square, updates the map, and calls popupOK when the map holds exactly the combi keys.
 */
package g02.info2051.ulg.ac.be.lostinwild.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import g02.info2051.ulg.ac.be.lostinwild.R;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ActivityUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Riddle31Activity extends RiddleActivity {

    /* Squares that must be black to solve the riddle, as "line-column" */
    String[] combi = new String[] {"1-1","1-3","1-5","2-1","2-2","2-3","2-4","2-5","4-1","4-2","4-3","4-4","4-5","5-5"};


    /**
     * Keys are "line-column" ids of the squares that are currently black; the value is only a
     * marker, and presence alone matters.
     */
    HashMap<String, String> hmVisibleSquare = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("<<< " + getClass().getName(), " - onCreate()");
        super.onCreate(savedInstanceState);
    }

    protected void onCreateCustom(Bundle savedInstanceState) {
        setContentView(R.layout.activity_riddle_31);

        if (PlayerSession.getInstance().isTimeOut()) {
            this.finish();
            return;
        }
        onCreateMainComponents();

        // Squares are the leaves under ll_squaregrid. Each square's tag is its column label, and
        // its parent row's tag is its line label.
        List<View> allSquares = this.getAllChildren(findViewById(R.id.ll_squaregrid));
        Log.d("<<< " + getClass().getName(), " - onCreateCustom - allSquares = " + allSquares.size());
        for (View vi : allSquares) {

            String columnLabel = (String) vi.getTag();
            View parent = (View) vi.getParent();
            String LineLabel = (String) parent.getTag();

            String id = LineLabel + "-" + columnLabel;
            int color = ActivityUtilities.getBackgroundColor(vi);
            Log.d("<<< " + getClass().getName(), " - onCreateCustom() id : " + id + " color = " + color);
            // Seeds the map from the layout, so squares drawn black from the start count toward
            // the solution without a tap.
            if (color == Color.BLACK) {
                hmVisibleSquare.put(id, "1");
            }
        }
        Log.d("<<< " + getClass().getName(), " - onCreateCustom() - hmVisibleSquare.size = " + hmVisibleSquare.size());
    }

    public void reverseSquare(View v) {
        try {
            String columnLabel = (String) v.getTag();
            View parent = (View) v.getParent();
            String LineLabel = (String) parent.getTag();
            String id = LineLabel + "-" + columnLabel;
            Object o = hmVisibleSquare.get(id);

            Log.d("<<< " + getClass().getName(), " - reverseSquare() id : " + id + " - o = " + o);
            // A square already in the map is cleared and removed; any other square is blackened
            // and added.
            if (o != null) {
                v.setBackgroundColor(Color.TRANSPARENT);
                hmVisibleSquare.remove(id);
                Log.d("<<< " + getClass().getName(), " - reverseSquare() remove id : " + id);
            } else {
                v.setBackgroundColor(Color.BLACK);
                hmVisibleSquare.put(id, "1");
                Log.d("<<< " + getClass().getName(), " - reverseSquare() add id : " + id);
            }
            v.invalidate();
            Log.d("<<< " + getClass().getName(), " - reverseSquare() - hmVisibleSquare.size = " + hmVisibleSquare.size());

            // The size check plus the presence of all 14 combi ids means the black set is exactly
            // combi. With 15 black squares the sizes differ and nothing happens.
            if (combi.length == hmVisibleSquare.size()) {
                for (int i = 0; i < combi.length; i++) {
                    if (! hmVisibleSquare.containsKey(combi[i])) {
                        return;
                    }
                }
                popupOK();
            }
        } catch (Throwable e) {
            Log.e("<<< " + getClass().getName(), "reverseSquare - ERROR ", e);
        }
    }

    /**
     * Collects leaves depth first. A plain view or an empty ViewGroup returns itself, while a
     * non-empty group returns only the leaves beneath it and never itself.
     */
    private List<View> getAllViews(View v) {

        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<View>();

        ViewGroup vg = (ViewGroup) v;
        if (vg.getChildCount() == 0) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }
        for (int i = 0; i < vg.getChildCount(); i++) {

            View child = vg.getChildAt(i);

            result.addAll(getAllViews(child));
        }
        return result;
    }

    private List<View> getAllChildren(View v) {
        // Find all children of the given view excluding the view itself
        List<View> allViewsChildren = getAllViews(v);
        // The given view is in the list only when it is itself a leaf; otherwise this removal
        // finds nothing.
        allViewsChildren.remove(v);
        return allViewsChildren;
    }

}
