package g02.info2051.ulg.ac.be.lostinwild.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Manage clues data.
 */
public class CluesDAO {

    // Database fields
    private SQLiteDatabase database;
    /**
     * Null until open() is called, so every insert and query here requires open() first.
     */
    private SQLiteHelper dbHelper;

    /**
     * Constructor.
     *
     * @param context : context of the application.
     */
    public CluesDAO(Context context) {
        dbHelper = new SQLiteHelper(context);
    }

    /**
     * Open the database.
     *
     * @throws SQLException : if the database cannot be opened for write
     */
    public void open() throws SQLException {
        // On first use this creates the database file and runs SQLiteHelper.onCreate, so it can be
        // slow and should not run on the UI thread.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Close the database.
     */
    public void close() {
        // Closing the helper closes the shared handle; open() must be called again before further
        // use.
        dbHelper.close();
    }

    /**
     * Insert new clue in database.
     *
     * @param id
     * @param area
     */
    public void insertClue(String id, int area) {
        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.COLUMN_ID, id);
        values.put(SQLiteHelper.COLUMN_AREA, area);
        // Every new clue starts with status "Y".
        values.put(SQLiteHelper.COLUMN_STATUS, "Y");
        // The _id of clues is a text primary key, so a duplicate id makes insert return -1 and
        // keeps the existing row.
        database.insert(SQLiteHelper.TABLE_CLUES, null, values);
    }

    /**
     * Get clues for an area.
     *
     * @param area
     * @return the ids of the clues of the area.
     */
    public ArrayList<String> getCluesForArea(int area) {
        ArrayList<String> listCluesForArea = new ArrayList<>();

        // area is an int, so the selection only ever holds digits, e.g. "area = 3".
        Cursor cursor = database.query(SQLiteHelper.TABLE_CLUES, new String[] {SQLiteHelper.COLUMN_ID}, SQLiteHelper.COLUMN_AREA + " = " + area, null, null, null, null);
        // On an empty result isAfterLast() is already true, so the loop is skipped.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            listCluesForArea.add(cursor.getString(0));
            cursor.moveToNext();
        }

        // Make sure to close the cursor
        cursor.close();
        // Returns an empty list, never null, when the area has no clues.
        return listCluesForArea;
    }
}
