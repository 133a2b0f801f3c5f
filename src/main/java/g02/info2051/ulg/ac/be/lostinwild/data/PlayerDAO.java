package g02.info2051.ulg.ac.be.lostinwild.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import g02.info2051.ulg.ac.be.lostinwild.models.Player;

/**
 * Manage player data.
 */
public class PlayerDAO {

    // Database fields
    private SQLiteDatabase database;
    private SQLiteHelper dbHelper;
    /**
     * The order here fixes the indices read in cursorToPlayer: 0 id, 1 money, 2 score, 3 clue, 4
     * language code, 5 last date.
     */
    private String[] allColumnsPlayer = {
            SQLiteHelper.COLUMN_ID,
            SQLiteHelper.COLUMN_MONEY,
            SQLiteHelper.COLUMN_SCORE,
            SQLiteHelper.COLUMN_CLUE,
            SQLiteHelper.COLUMN_CODE_LANG,
            SQLiteHelper.COLUMN_LAST_DATE};

    /**
     * Constructor.
     *
     * @param context : context of the application.
     */
    public PlayerDAO(Context context) {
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
     * Modify the last date on database.
     *
     * @param player
     */
    public void updateLastDate(Player player) {
        // Update the last date in the database when it changes
        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.COLUMN_LAST_DATE, player.getLast_date());

        // Matches on the player's id; if no row has that id, nothing changes.
        database.update(SQLiteHelper.TABLE_PLAYER, values, SQLiteHelper.COLUMN_ID + "= ?", new String[]{Long.toString(player.getId())});
    }

    /**
     * Create the player's record in database.
     *
     * @param player
     * @return the inserted player.
     */
    public Player createPlayer(Player player) {
        // No id is put, so the autoincrement key assigns one and any id already set on the player
        // is ignored.
        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.COLUMN_MONEY, player.getMoney());
        values.put(SQLiteHelper.COLUMN_SCORE, player.getScore());
        values.put(SQLiteHelper.COLUMN_CLUE, player.getClue());
        values.put(SQLiteHelper.COLUMN_CODE_LANG, player.getCode_lang());
        values.put(SQLiteHelper.COLUMN_LAST_DATE, player.getLast_date());

        // Insert the new player in the database and make sure it returns only this one
        long insertId = database.insert(SQLiteHelper.TABLE_PLAYER, null, values);
        // Reads the row back by the id insert returned, so the result carries the generated id. If
        // the insert fails, insertId is -1 and no row matches.
        Cursor cursor = database.query(SQLiteHelper.TABLE_PLAYER,
                allColumnsPlayer, SQLiteHelper.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        Player playerInserted = cursorToPlayer(cursor);
        // Make sure to close the cursor
        cursor.close();
        return playerInserted;
    }

    /**
     * Stores the clue count of the player with this id; nothing changes if no row matches.
     */
    public void updateClue(long id, int clues) {
        // Update the clue of the player in the database
        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.COLUMN_CLUE, clues);

        database.update(SQLiteHelper.TABLE_PLAYER, values, SQLiteHelper.COLUMN_ID + "= ?", new String[]{Long.toString(id)});
    }

    /**
     * Modify the score on database.
     *
     * @param id
     * @param score
     */
    public void updateScore(long id, int score) {
        // Update the score of the player in the database
        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.COLUMN_SCORE, score);

        database.update(SQLiteHelper.TABLE_PLAYER, values, SQLiteHelper.COLUMN_ID + "= ?", new String[]{Long.toString(id)});
    }

    /**
     * Modify the money on database.
     *
     * @param id
     * @param money
     */
    public void updateMoney(long id, int money) {
        // Update the money of the player in the database
        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.COLUMN_MONEY, money);

        database.update(SQLiteHelper.TABLE_PLAYER, values, SQLiteHelper.COLUMN_ID + "= ?", new String[]{Long.toString(id)});
    }

    /**
     * Modify the money and score on database.
     *
     * @param id
     * @param money
     * @param score
     */
    public void updateMoneyScore(long id, int money, int score) {
        // Update the score and the money of the player in the database
        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.COLUMN_MONEY, money);
        values.put(SQLiteHelper.COLUMN_SCORE, score);

        database.update(SQLiteHelper.TABLE_PLAYER, values, SQLiteHelper.COLUMN_ID + "= ?", new String[]{Long.toString(id)});
    }

    /**
     * Modify the language code on database.
     *
     * @param id
     * @param codeLang
     */
    public void updateCodeLang(long id, String codeLang) {
        //Update the language code of the player in the database
        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.COLUMN_CODE_LANG, codeLang);

        database.update(SQLiteHelper.TABLE_PLAYER, values, SQLiteHelper.COLUMN_ID + "= ?", new String[]{Long.toString(id)});
    }

    /**
     * Create an object PLAYER with a cursor.
     *
     * @param cursor : cursor.
     * @return the player.
     */
    private Player cursorToPlayer(Cursor cursor) {
        // Indices follow allColumnsPlayer, not the table's declared column order.
        return new Player(cursor.getLong(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5));
    }

    /**
     * Get the player in database.
     *
     * @return the player, null if no player exist.
     */
    public Player getPlayer() {
        Player player = null;
        // There is no selection and no ordering, so whichever row comes first is used; the table
        // is expected to hold a single player.
        Cursor cursor = database.query(SQLiteHelper.TABLE_PLAYER,
                allColumnsPlayer, null, null, null, null, null);
        cursor.moveToFirst();
        // An empty table leaves player null.
        if (!cursor.isAfterLast()) {
            player = cursorToPlayer(cursor);
        }
        // Make sure to close the cursor
        cursor.close();
        return player;
    }

    /**
     * Delete the player on database.
     *
     * @param player
     */
    public void deletePlayer(Player player) {
        long id = player.getId();
        // The id is a long, so the clause only ever holds digits, e.g. "_id = 1".
        database.delete(SQLiteHelper.TABLE_PLAYER, SQLiteHelper.COLUMN_ID
                + " = " + id, null);
    }
}
