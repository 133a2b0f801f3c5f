/*
 * Holds the table and column names the DAO classes use and creates the four tables (player,
 * riddles, responses, clues) when the database file is first made. Each DAO builds its own helper
 * from a context and calls getWritableDatabase in open, which runs onCreate on a new file. Several
 * constants are shared: COLUMN_ID keys every table, and COLUMN_AREA and COLUMN_STATUS appear in
 * both riddles and clues.
 */
package g02.info2051.ulg.ac.be.lostinwild.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Manage Database : create or update the database.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * The riddles table declares image before area, but the DAO reads through its own column list,
     * so cursor indexes follow that list, not the table order.
     */
    public static final String TABLE_RIDDLES = "riddles";
    /**
     * The riddles key is an integer that callers supply; inserting an id already present makes
     * insert return -1, which RiddlesDAO turns into null.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_DIFFICULTY = "difficulty";
    public static final String COLUMN_DONE = "done";
    public static final String COLUMN_REWARD = "reward";
    public static final String COLUMN_HINT = "hint";
    public static final String COLUMN_AREA = "area";
    public static final String COLUMN_OPTIONS = "options";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_IMAGE = "image";

    public static final String TABLE_RESPONSES = "responses";
    public static final String COLUMN_ID_RIDDLE = "idRiddle";
    public static final String COLUMN_PROPOSITION = "proposition";
    public static final String COLUMN_CORRECT = "correct";

    public static final String TABLE_PLAYER = "player";
    public static final String COLUMN_MONEY = "money";
    public static final String COLUMN_SCORE = "score";
    public static final String COLUMN_CODE_LANG = "code_lang";
    public static final String COLUMN_LAST_DATE = "last_date";
    public static final String COLUMN_CLUE = "clue";

    public static final String TABLE_CLUES = "clues";

    public static final String DATABASE_NAME = "lostInWild.db";
    /**
     * Raising this on an existing file calls onUpgrade, which does nothing, so the tables keep
     * their existing columns; onCreate runs only for a new file.
     */
    public static final int DATABASE_VERSION = 9;

    // Database creation sql statement
    private static final String DATABASE_CREATE_RIDDLES = "create table if not exists "
            + TABLE_RIDDLES + "(" + COLUMN_ID
            + " integer primary key, " + COLUMN_NAME
            + " text not null, " + COLUMN_DESCRIPTION
            + " text, " + COLUMN_TYPE
            + " integer not null, " + COLUMN_DIFFICULTY
            + " integer not null, " + COLUMN_DONE
            + " integer not null, " + COLUMN_REWARD
            + " integer not null, " + COLUMN_HINT
            + " text null, " + COLUMN_IMAGE
            + " text, " + COLUMN_AREA
            + " integer not null, " + COLUMN_OPTIONS
            + " text, " + COLUMN_STATUS
            + " text" + ");";

    /**
     * Each response points to its riddle by idRiddle; RiddlesDAO reads them back by that column.
     */
    private static final String DATABASE_CREATE_RESPONSES = "create table if not exists "
            + TABLE_RESPONSES + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_ID_RIDDLE
            + " integer not null, " + COLUMN_PROPOSITION
            + " text, " + COLUMN_CORRECT
            + " integer,  FOREIGN KEY(" + COLUMN_ID_RIDDLE + ") REFERENCES " + TABLE_RIDDLES + "(" + COLUMN_ID + ") );";

    private static final String DATABASE_CREATE_PLAYER = "create table if not exists  "
            + TABLE_PLAYER + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_MONEY
            + " integer not null, " + COLUMN_SCORE
            + " integer not null,"+ COLUMN_CLUE
            + " integer not null,"+ COLUMN_CODE_LANG
            + " text, " + COLUMN_LAST_DATE
            + " text);";

    /**
     * Clue ids are text keys, so inserting an id twice fails the primary key and insert returns -1
     * rather than throwing.
     */
    private static final String DATABASE_CREATE_CLUES = "create table if not exists  "
            + TABLE_CLUES + "(" + COLUMN_ID
            + " text primary key, " + COLUMN_AREA
            + " integer not null, " + COLUMN_STATUS
            + " text null );";


    /**
     * Constructor.
     *
     * @param context : application context
     */
    public SQLiteHelper(Context context) {
        // A null factory gives the default cursors; the name picks the file and the version
        // decides whether upgrade or downgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Construction of the database.
     *
     * @param database
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // With "if not exists" each statement leaves an existing table alone; responses comes
        // after riddles, which it references.
        database.execSQL(DATABASE_CREATE_PLAYER);
        database.execSQL(DATABASE_CREATE_RIDDLES);
        database.execSQL(DATABASE_CREATE_RESPONSES);
        database.execSQL(DATABASE_CREATE_CLUES);
    }

    /**
     * Upgrades leave the database unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {
    }

    /**
     * Downgrades are handled the same way as upgrades.
     */
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {
        // Routing here replaces the default downgrade, which throws, so a lower version opens with
        // the schema unchanged.
        onUpgrade(database, oldVersion, newVersion);
    }

    /**
     * Only checks the file in the app's database directory without opening it, so it works before
     * any helper has created it.
     */
    public static boolean databaseExist(Context context, String databaseName) {
        File dbFile = context.getDatabasePath(databaseName);
        return dbFile.exists();
    }
}
