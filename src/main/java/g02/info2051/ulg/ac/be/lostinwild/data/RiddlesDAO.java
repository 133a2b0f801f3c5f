package g02.info2051.ulg.ac.be.lostinwild.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import g02.info2051.ulg.ac.be.lostinwild.models.Response;
import g02.info2051.ulg.ac.be.lostinwild.models.Riddle;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ApplicationUtilities;

import java.util.ArrayList;

/**
 * Manage riddles and responses data.
 */
public class RiddlesDAO {

    // Database fields
    private SQLiteDatabase database;
    private SQLiteHelper dbHelper;
    /**
     * The order here fixes the indices in cursorToRiddle. The table declares image before area,
     * but this explicit projection keeps image at index 11 regardless of schema order.
     */
    private String[] allColumnsRiddles = {
            SQLiteHelper.COLUMN_ID,
            SQLiteHelper.COLUMN_NAME,
            SQLiteHelper.COLUMN_DESCRIPTION,
            SQLiteHelper.COLUMN_TYPE,
            SQLiteHelper.COLUMN_DIFFICULTY,
            SQLiteHelper.COLUMN_DONE,
            SQLiteHelper.COLUMN_REWARD,
            SQLiteHelper.COLUMN_HINT,
            SQLiteHelper.COLUMN_AREA,
            SQLiteHelper.COLUMN_OPTIONS,
            SQLiteHelper.COLUMN_STATUS,
            SQLiteHelper.COLUMN_IMAGE};


    /**
     * Constructor.
     *
     * @param context : context of the application.
     */
    public RiddlesDAO(Context context) {
        dbHelper = new SQLiteHelper(context);
    }

    /**
     * Open the database.
     *
     * @throws SQLException : if the database cannot be opened for write
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Close the database.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Create a riddle and its response in database.
     *
     * @param riddle
     */
    public void createRiddle(Riddle riddle) {
        // The riddle goes in first so its id is known before any response refers to it.
        Riddle insertedRiddle = insertRiddle(riddle);
        Response response;
        // A null response list stores the riddle alone; a riddle already stored keeps its
        // responses.
        if (insertedRiddle != null && riddle.getResponses() != null) {
            for (int i = 0; i < riddle.getResponses().size(); i++) {
                response = riddle.getResponses().get(i);
                // Each response is tied to the id read back from the database, overwriting any
                // idRiddle it already held.
                response.setIdRiddle(insertedRiddle.getId());
                createResponse(response);
            }
        }
    }

    /**
     * Create a riddle in database.
     *
     * @param riddle
     * @return the inserted riddle, or null if its id is already stored.
     */
    private Riddle insertRiddle(Riddle riddle) {
        ContentValues values = new ContentValues();
        // The id comes from the caller, not from the database; a duplicate id makes the insert
        // return -1.
        values.put(SQLiteHelper.COLUMN_ID, riddle.getId());
        values.put(SQLiteHelper.COLUMN_NAME, riddle.getName());
        values.put(SQLiteHelper.COLUMN_DESCRIPTION, riddle.getDescription());
        values.put(SQLiteHelper.COLUMN_TYPE, riddle.getType());
        values.put(SQLiteHelper.COLUMN_DIFFICULTY, riddle.getDifficulty());
        // ContentValues stores the boolean as 1 or 0 in the integer column; cursorToRiddle reads
        // it back as non-zero.
        values.put(SQLiteHelper.COLUMN_DONE, riddle.isDone());
        values.put(SQLiteHelper.COLUMN_REWARD, riddle.getReward());
        values.put(SQLiteHelper.COLUMN_HINT, riddle.getHint());
        values.put(SQLiteHelper.COLUMN_AREA, riddle.getArea());
        values.put(SQLiteHelper.COLUMN_OPTIONS, riddle.getOptions());
        values.put(SQLiteHelper.COLUMN_STATUS, riddle.getStatus());
        values.put(SQLiteHelper.COLUMN_IMAGE, riddle.getImage());

        // Insert the new riddle in the database and make sure it returns only this one
        long insertId = database.insert(SQLiteHelper.TABLE_RIDDLES, null, values); 
        if (insertId == -1) {
            return null;
        }
        // _id is an integer primary key, so the rowid returned by insert equals _id and this finds
        // the new row.
        Cursor cursor = database.query(SQLiteHelper.TABLE_RIDDLES,
                allColumnsRiddles, SQLiteHelper.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        Riddle riddleInserted = cursorToRiddle(cursor);
        // Make sure to close the cursor
        cursor.close();
        return riddleInserted;
    }

    /**
     * Create a response in database.
     *
     * @param response
     */
    private void createResponse(Response response) {
        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.COLUMN_ID_RIDDLE, response.getIdRiddle());
        values.put(SQLiteHelper.COLUMN_PROPOSITION, response.getProposition());
        // Stored as 1 or 0; cursorToResponse treats any non-zero value as correct.
        values.put(SQLiteHelper.COLUMN_CORRECT, response.isCorrect());

        long insertId = database.insert(SQLiteHelper.TABLE_RESPONSES, null,
                values);
        // The caller's response object receives the generated id.
        response.setId(insertId);
    }

    /**
     * Modify the riddle's done in the database.
     *
     * @param riddle : the riddle
     */
    public void updateRiddleDone(Riddle riddle) {
        Log.d("<<< " + getClass().getName(), "updateRiddleDone(" + riddle.isDone() + ")...");

        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.COLUMN_DONE, riddle.isDone());
        // Marking done also sets the status to solved, so getAreaProgression and isGameFinished
        // count this riddle.
        values.put(SQLiteHelper.COLUMN_STATUS, ApplicationUtilities.RIDDLE_STATUS_SOLVED);
        // The in-memory riddle gets the appended option too, so it matches the stored row.
        riddle.setOptions(riddle.getOptions() + ApplicationUtilities.RIDDLE_OPTION_CLUE_DISPLAYED);
        values.put(SQLiteHelper.COLUMN_OPTIONS, riddle.getOptions());

        database.update(SQLiteHelper.TABLE_RIDDLES, values,
                SQLiteHelper.COLUMN_ID + "= ?", new String[]{Long.toString(riddle.getId())});
    }

    /**
     * Modify an only field of the riddle's in the database.
     *
     * @param idRiddle : id of the riddle
     * @param fieldName : name of the field in table "riddles"
     * @param fieldValue : value of the field
     */
    public void updateRiddleField(long idRiddle, String fieldName, String fieldValue) {
        Log.d("<<< " + getClass().getName(), "updateRiddleField(" + fieldName + ", " + fieldValue + ")...");

        ContentValues values = new ContentValues();
        // fieldName is used directly as the column name, so it must be a column of the riddles
        // table; the value is always stored as text.
        values.put(fieldName, fieldValue);

        database.update(SQLiteHelper.TABLE_RIDDLES, values,
                SQLiteHelper.COLUMN_ID + "= ?", new String[]{Long.toString(idRiddle)});
    }

    /**
     * Get all riddles in database.
     *
     * @return the list of riddles.
     */
    public ArrayList<Riddle> getAllRiddle() {
        ArrayList<Riddle> riddleList = new ArrayList<Riddle>();

        // Ascending id order gives a stable list order between calls.
        Cursor cursor = database.query(SQLiteHelper.TABLE_RIDDLES,
                allColumnsRiddles, null, null, null, null, SQLiteHelper.COLUMN_ID + " asc");
        cursor.moveToFirst();

        Riddle riddle;
        while (!cursor.isAfterLast()) {
            riddle = cursorToRiddle(cursor);
            // Runs one extra query per riddle to attach its responses.
            riddle.setResponses(getResponsesFromRiddle(riddle.getId()));
            riddleList.add(riddle);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return riddleList;
    }

    /**
     * Get all responses in database for a riddle.
     *
     * @return the list of responses.
     */
    private ArrayList<Response> getResponsesFromRiddle(Long idRiddle) {
        ArrayList<Response> responseList = new ArrayList<Response>();
        // SELECT * returns columns in declared order (_id, idRiddle, proposition, correct), which
        // cursorToResponse depends on. The id is unboxed, so it must not be null.
        Cursor cursor = database.rawQuery("SELECT * FROM " + SQLiteHelper.TABLE_RESPONSES +
                " WHERE " + SQLiteHelper.COLUMN_ID_RIDDLE + " = " + Long.toString(idRiddle), null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            responseList.add(cursorToResponse(cursor));
            cursor.moveToNext();
        }

        // Make sure to close the cursor
        cursor.close();
        return responseList;
    }

    /**
     * Calculate the ratio of riddles solved for an area.
     *
     * @param area : area of riddle
     * @return the ratio : solved/total.
     */
    public String getAreaProgression(int area) {
        String progression;

        // Both counts come from scalar subqueries, so the result is always exactly one row: column
        // 0 is the total and column 1 the number with status 'S'.
        String sql = "SELECT " +
                "(SELECT COUNT(1) FROM " + SQLiteHelper.TABLE_RIDDLES + " WHERE " + SQLiteHelper.COLUMN_AREA + " = " + area + ") AS nbRiddles, " +
                "(SELECT COUNT(1) FROM " + SQLiteHelper.TABLE_RIDDLES + " WHERE " + SQLiteHelper.COLUMN_AREA + " = " + area + " AND " +
                SQLiteHelper.COLUMN_STATUS + " = 'S') AS nbRiddlesSolved";
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        // Example: 5 riddles in the area with 3 solved gives "3/5"; an area with no riddles gives
        // "0/0".
        progression = cursor.getInt(1) + "/" + cursor.getInt(0);

        cursor.close();

        return progression;
    }

    /**
     * Determine if the game is finish.
     *
     * @return true if the game is finish, false otherwise.
     */
    public boolean isGameFinished() {
        boolean bRet;

        // COALESCE makes a null status count as unsolved; without it NULL <> 'S' is not true and
        // the row would be skipped.
        String sql = "SELECT COUNT(1) FROM " + SQLiteHelper.TABLE_RIDDLES + " WHERE COALESCE(" + SQLiteHelper.COLUMN_STATUS + ", '') <> 'S'";
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        // An empty riddles table also gives a count of 0, so it reports the game as finished.
        bRet = (cursor.getInt(0) == 0);
        cursor.close();

        return bRet;
    }

    /**
     * Create an object RESPONSE with a cursor.
     *
     * @param cursor : cursor.
     * @return the response.
     */
    private Response cursorToResponse(Cursor cursor) {
        // Indices follow the responses table: 0 id, 1 idRiddle, 2 proposition, 3 correct.
        return new Response(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), (cursor.getInt(3) != 0));
    }

    /**
     * Create an object RIDDLE with a cursor.
     *
     * @param cursor : cursor.
     * @return the riddle.
     */
    private Riddle cursorToRiddle(Cursor cursor) {
        Riddle riddle = new Riddle();
        riddle.setId(cursor.getLong(0));
        riddle.setName(cursor.getString(1));
        riddle.setDescription(cursor.getString(2));
        riddle.setType(cursor.getInt(3));
        riddle.setDifficulty(cursor.getInt(4));
        riddle.setDone((cursor.getInt(5) != 0));
        riddle.setReward(cursor.getInt(6));
        riddle.setHint(cursor.getString(7));
        riddle.setArea(cursor.getInt(8));
        riddle.setOptions(cursor.getString(9));
        riddle.setStatus(cursor.getString(10));
        riddle.setImage(cursor.getString(11));
        // Responses stay null until getAllRiddle attaches them.
        riddle.setResponses(null);

        return riddle;
    }
}
