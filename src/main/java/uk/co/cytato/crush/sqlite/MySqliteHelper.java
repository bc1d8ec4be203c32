/*
 * Stores users, crushes, dates and attribute weightings in a local SQLite database and turns table
 * rows into model objects and back. Each crush's score is derived rather than entered: addCrush
 * scores a new crush with no dates, and addDate, updateCrush and updateAttributeWeighting
 * recompute it from the crush's stored dates and the current weighting rows.
 * updateAttributeWeighting rewrites every crush, addDate rewrites only the crush that was dated,
 * and both depend on updateCrush, getAllDatesForCrush and getAttributeOrder. Timestamps are
 * written and parsed with one text pattern, so any change to it must be made in every place that
 * formats or parses dates.
 */
package uk.co.cytato.crush.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import uk.co.cytato.crush.model.Attribute;
import uk.co.cytato.crush.model.Crush;
import uk.co.cytato.crush.model.CrushDate;
import uk.co.cytato.crush.model.User;

/**
 * Database Helper class
 * <p>
 * This class is to interact with the underlying database and make
 * the appropriate database queries depending on the request.
 */
public class MySqliteHelper extends SQLiteOpenHelper {

    // **********************
    // Database Information *
    // **********************
    private static final String DATABASE_NAME = "CrushDB";                              // Database name
    /**
     * Raising this value makes the platform call onUpgrade on the next open, and onUpgrade drops
     * and recreates every table.
     */
    private static final int DATABASE_VERSION = 1;                                      // Increase database version whenever changes are made to database
    private static final String TABLE_USER = "user";                                    // Table names below
    private static final String TABLE_CRUSH = "crush";
    private static final String TABLE_DATE = "date";
    private static final String TABLE_ATTRIBUTE_WEIGHTING = "attributeWeighting";
    private static final String KEY_ID = "id";                                          // Column names below
    /**
     * The first-name and surname constants map to the columns "author" and "title". getUser reads
     * those same literal strings, so changing either value here means changing getUser too.
     */
    private static final String KEY_FIRSTNAME = "author";
    private static final String KEY_SURNAME = "title";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_CRUSH = "crushId";
    private static final String KEY_USER = "userId";
    private static final String KEY_NAME = "name";
    /**
     * This holds the same text as KEY_SURNAME but is only used in the attribute weighting table,
     * where it is the column that updateAttributeWeighting matches on.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_AGE = "age";
    private static final String KEY_FACEBOOK = "facebookId";
    private static final String KEY_FACIAL = "facial";
    private static final String KEY_BODY = "body";
    private static final String KEY_CREATED = "created";
    private static final String KEY_SENSEOFHUMOUR = "senseOfHumour";
    private static final String KEY_CONFIDENCE = "confidence";
    private static final String KEY_INTELLECT = "intellect";
    private static final String KEY_MAINTENANCE = "maintenance";
    private static final String KEY_OUTGOING = "outgoing";
    private static final String KEY_SCORE = "score";
    private static final String KEY_TIME = "time";
    private static final String KEY_ACTIVITY = "activity";
    private static final String KEY_RATING = "rating";
    private static final String KEY_WEIGHTING = "weighting";

    // ********************************
    // Arrays of column names in table*
    // ********************************
    private static final String[] COLUMNS_USER = {KEY_ID, KEY_FIRSTNAME, KEY_SURNAME, KEY_FACEBOOK, KEY_EMAIL};
    /**
     * This is the projection for getCrush. The code reads values by column name, so the order of
     * this array does not affect the results.
     */
    private static final String[] COLUMNS_CRUSH = {KEY_ID, KEY_USER, KEY_IMAGE, KEY_NAME, KEY_AGE, KEY_FACIAL,
            KEY_BODY, KEY_SENSEOFHUMOUR, KEY_CONFIDENCE, KEY_INTELLECT, KEY_MAINTENANCE,
            KEY_OUTGOING, KEY_SCORE, KEY_CREATED};
    private static final String[] COLUMNS_DATE = {KEY_ID, KEY_USER, KEY_CRUSH, KEY_TIME, KEY_ACTIVITY, KEY_RATING};
    private static final String[] COLUMNS_ATTRIBUTE_WEIGHTING = {KEY_ID, KEY_TITLE, KEY_WEIGHTING};

    /**
     * Constructor
     *
     * @param context
     */
    public MySqliteHelper(Context context) {
        // No cursor factory is passed. The database file is only created or opened when
        // getReadableDatabase or getWritableDatabase is first called.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * This is the database creation method. This is activated when the app is installed and first required
     * and when the database version is upgraded.
     * !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
     * WARNING: NEED TO ADD LINES WHEN ADDING COLUMN TO TABLE
     * !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
     *
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table strings below must stay in step with the column constants and the COLUMNS_
        // arrays, because every read looks columns up by name.
        String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER + " ( " +
                KEY_ID + " TEXT PRIMARY KEY, " +
                KEY_FIRSTNAME + " TEXT, " +
                KEY_SURNAME + " TEXT, " +
                KEY_FACEBOOK + " INTEGER, " +
                KEY_EMAIL + " TEXT )";

        // created is never set by addCrush, so the column default fills it at insert. SQLite's
        // current_timestamp text has the "yyyy-MM-dd HH:mm:ss" shape that getDate parses.
        String CREATE_CRUSH_TABLE = "CREATE TABLE " + TABLE_CRUSH + "( " +
                KEY_ID + " TEXT PRIMARY KEY, " +
                KEY_USER + " TEXT, " +
                KEY_IMAGE + " TEXT, " +
                KEY_NAME + " TEXT, " +
                KEY_AGE + " INTEGER, " +
                KEY_FACIAL + " INTEGER, " +
                KEY_BODY + " INTEGER, " +
                KEY_SENSEOFHUMOUR + " INTEGER, " +
                KEY_CONFIDENCE + " INTEGER, " +
                KEY_INTELLECT + " INTEGER, " +
                KEY_MAINTENANCE + " INTEGER, " +
                KEY_OUTGOING + " INTEGER, " +
                KEY_SCORE + " INTEGER, " +
                KEY_CREATED + " DATETIME default current_timestamp)";


        // time has a default, but addDate always supplies its own local-time value, so the default
        // only applies to rows inserted some other way.
        String CREATE_DATE_TABLE = "CREATE TABLE " + TABLE_DATE + " ( " +
                KEY_ID + " TEXT PRIMARY KEY, " +
                KEY_USER + " TEXT, " +
                KEY_CRUSH + " TEXT, " +
                KEY_TIME + " DATETIME default current_timestamp, " +
                KEY_ACTIVITY + " TEXT, " +
                KEY_RATING + " INTEGER " + ")";

        // The weighting table is read in full by getAttributes and getAttributeOrder. It is
        // updated by title, not by id.
        String CREATE_ATTRIBUTE_WEIGHTING_TABLE = "CREATE TABLE " + TABLE_ATTRIBUTE_WEIGHTING + " ( " +
                KEY_ID + " TEXT PRIMARY KEY, " +
                KEY_TITLE + " TEXT, " +
                KEY_WEIGHTING + " INTEGER " +
                ")";

        // Execute table creations
        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_CRUSH_TABLE);
        db.execSQL(CREATE_DATE_TABLE);
        db.execSQL(CREATE_ATTRIBUTE_WEIGHTING_TABLE);

        // Ten weighting rows are seeded, with the values 2, 5, 3, 6, 7, 9, 10, 8, 1 and 4. Between
        // them they use each number from 1 to 10 exactly once.
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, "Facial Rating");
        values.put(KEY_WEIGHTING, 2);
        db.insert(TABLE_ATTRIBUTE_WEIGHTING, null, values);

        values = new ContentValues();
        values.put(KEY_TITLE, "Body Rating");
        values.put(KEY_WEIGHTING, 5);
        db.insert(TABLE_ATTRIBUTE_WEIGHTING, null, values);

        values = new ContentValues();
        // Titles are matched exactly by updateAttributeWeighting, so callers must use this
        // spelling and not the senseOfHumour column name.
        values.put(KEY_TITLE, "Sense Of Humor");
        values.put(KEY_WEIGHTING, 3);
        db.insert(TABLE_ATTRIBUTE_WEIGHTING, null, values);

        values = new ContentValues();
        values.put(KEY_TITLE, "Confidence");
        values.put(KEY_WEIGHTING, 6);
        db.insert(TABLE_ATTRIBUTE_WEIGHTING, null, values);

        values = new ContentValues();
        values.put(KEY_TITLE, "Intellect");
        values.put(KEY_WEIGHTING, 7);
        db.insert(TABLE_ATTRIBUTE_WEIGHTING, null, values);

        values = new ContentValues();
        values.put(KEY_TITLE, "Maintenance");
        values.put(KEY_WEIGHTING, 9);
        db.insert(TABLE_ATTRIBUTE_WEIGHTING, null, values);

        values = new ContentValues();
        values.put(KEY_TITLE, "Outgoing");
        values.put(KEY_WEIGHTING, 10);
        db.insert(TABLE_ATTRIBUTE_WEIGHTING, null, values);

        values = new ContentValues();
        values.put(KEY_TITLE, "Date Location");
        values.put(KEY_WEIGHTING, 8);
        db.insert(TABLE_ATTRIBUTE_WEIGHTING, null, values);

        values = new ContentValues();
        values.put(KEY_TITLE, "Date Average");
        values.put(KEY_WEIGHTING, 1);
        db.insert(TABLE_ATTRIBUTE_WEIGHTING, null, values);

        values = new ContentValues();
        values.put(KEY_TITLE, "Date Count");
        values.put(KEY_WEIGHTING, 4);
        db.insert(TABLE_ATTRIBUTE_WEIGHTING, null, values);
    }

    /**
     * Old and new versions are ignored. Every table is dropped, so all users, crushes and dates
     * are lost, and onCreate reseeds the default weightings, undoing any earlier
     * updateAttributeWeighting calls.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older tables that are in the upgrade
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CRUSH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATTRIBUTE_WEIGHTING);

        // create fresh tables
        this.onCreate(db);
    }

    //-----------------------------------------------------
    // User Table Functions
    //-----------------------------------------------------

    /**
     * User is added to database here.
     * Every time a user registers on the database a row is created
     *
     * @param user
     */
    public void addUser(User user) {
        // The id comes from the caller, not from this class.
        Log.d("addUser", user.toString());
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, user.getId());
        values.put(KEY_FIRSTNAME, user.getFirstName());
        values.put(KEY_SURNAME, user.getSurname());
        values.put(KEY_FACEBOOK, user.getFacebookId());
        values.put(KEY_EMAIL, user.getEmail());
        // If a row with this id already exists, the primary key makes insert fail and return -1.
        // That result is not checked, so the existing row is left unchanged.
        db.insert(TABLE_USER, null, values);

        db.close();
    }

    /**
     * Retrieves the user from the database
     *
     * @param userId
     * @return
     */
    public User getUser(UUID userId) {
        // The UUID is converted to its string form and compared with the text id column.
        User user = new User();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_USER,                            // from table
                COLUMNS_USER,                                           // column names
                " id = ?",                                              // selection column
                new String[]{String.valueOf(userId)}, // select argument
                null,                                                   // group by
                null,                                                   // having
                null,                                                   // order by
                null);

        if (cursor != null) {
            // A row with this id must exist. On an empty cursor moveToFirst returns false, and the
            // getString calls below would then throw.
            cursor.moveToFirst();
        }

        // These are the literal column names behind KEY_ID, KEY_FIRSTNAME, KEY_SURNAME,
        // KEY_FACEBOOK and KEY_EMAIL.
        user.setId(cursor.getString(cursor.getColumnIndex("id")));
        user.setFirstName(cursor.getString(cursor.getColumnIndex("author")));
        user.setSurname(cursor.getString(cursor.getColumnIndex("title")));
        user.setFacebookId(cursor.getInt(cursor.getColumnIndex("facebookId")));
        user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        cursor.close();

        Log.d("getUser(" + userId + ")", user.toString());

        return user;
    }

    //-----------------------------------------------------
    // Crush Table Functions
    //-----------------------------------------------------

    public void addCrush(Crush newCrush, String userId) {
        // Inserts a new crush row owned by userId. The row does not set created, so the column
        // default fills it.
        Log.d("addCrush", newCrush.getName() + newCrush.getAge() + newCrush.getFacial() + newCrush.getBody() + newCrush.getSenseOfHumour() + newCrush.getConfidence() + newCrush.getIntellect() + newCrush.getMaintenance() + newCrush.getOutgoing());

        ContentValues values = new ContentValues();
        // A fresh random id is made on every call, so adding the same crush twice gives two
        // separate rows.
        values.put(KEY_ID, UUID.randomUUID().toString());
        values.put(KEY_USER, userId);
        values.put(KEY_IMAGE, newCrush.getImage());
        values.put(KEY_NAME, newCrush.getName());
        values.put(KEY_AGE, newCrush.getAge());
        values.put(KEY_FACIAL, newCrush.getFacial());
        values.put(KEY_BODY, newCrush.getBody());
        values.put(KEY_CONFIDENCE, newCrush.getConfidence());
        values.put(KEY_SENSEOFHUMOUR, newCrush.getSenseOfHumour());
        values.put(KEY_INTELLECT, newCrush.getIntellect());
        values.put(KEY_MAINTENANCE, newCrush.getMaintenance());
        values.put(KEY_OUTGOING, newCrush.getOutgoing());
        // The starting score is worked out with an empty date array and the current weightings.
        // addDate and updateCrush recompute it later from the real dates.
        values.put(KEY_SCORE, newCrush.calculateScore(new CrushDate[0], getAttributeOrder()));

        // getAttributeOrder runs while the values are being built, so it has already opened its
        // own connection before this one is taken.
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_CRUSH, null, values);
        db.close();
    }

    /**
     * Loads a single crush by id. As in getUser, a matching row must exist, otherwise reading from
     * the empty cursor throws.
     */
    public Crush getCrush(String id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_CRUSH,                       // Table
                COLUMNS_CRUSH,                                      // b. column names
                " id = ?",                                          // c. selections
                new String[]{String.valueOf(id)},   // d. selections args
                null,                                               // e. group by
                null,                                               // f. having
                null,                                               // g. order by
                null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        // The constructor arguments follow the table's column order. created is parsed by
        // getDate(String), which gives the epoch if the text does not match the pattern.
        Crush crush = new Crush(id,
                cursor.getString(cursor.getColumnIndex("userId")),
                cursor.getString(cursor.getColumnIndex("image")),
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getInt(cursor.getColumnIndex("age")),
                cursor.getInt(cursor.getColumnIndex("facial")),
                cursor.getInt(cursor.getColumnIndex("body")),
                cursor.getInt(cursor.getColumnIndex("senseOfHumour")),
                cursor.getInt(cursor.getColumnIndex("confidence")),
                cursor.getInt(cursor.getColumnIndex("intellect")),
                cursor.getInt(cursor.getColumnIndex("maintenance")),
                cursor.getInt(cursor.getColumnIndex("outgoing")),
                cursor.getInt(cursor.getColumnIndex("score")),
                getDate(cursor.getString(cursor.getColumnIndex("created")))
        );
        cursor.close();
        // log
        Log.d("getUser(" + id + ")", crush.toString());

        // return crush
        return crush;
    }

    //-----------------------------------------------------
    // Date Table Functions
    //-----------------------------------------------------

    /**
     * Add date, and also update Crush score
     *
     * @param newCrushDate
     */
    public void addDate(CrushDate newCrushDate) {
        // Inserts the date, then recomputes the owning crush's score. The insert must finish first
        // so that getAllDatesForCrush sees the new row when the score is recalculated.
        Log.d("addDate", newCrushDate.toString());

        // The time is formatted in the device's default time zone, using the same pattern that
        // getDate(String) parses. By contrast, SQLite's current_timestamp default would give UTC.
        String currentTimestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        ContentValues values = new ContentValues();
        values.put(KEY_ID, UUID.randomUUID().toString());
        values.put(KEY_USER, newCrushDate.getUserId());
        values.put(KEY_CRUSH, newCrushDate.getCrushId());
        values.put(KEY_TIME, currentTimestamp);
        values.put(KEY_ACTIVITY, newCrushDate.getActivity());
        values.put(KEY_RATING, newCrushDate.getRating());

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_DATE, null, values);
        db.close();

        // This goes through getCrush, so the crush named by the date's crushId must exist.
        updateCrushScore(newCrushDate.getCrushId());
    }

    /**
     * Reads the crush and writes it straight back. updateCrush is what actually recomputes the
     * score from all its dates and the current weightings.
     */
    private void updateCrushScore(String crushId) {
        Crush crush = getCrush(crushId);

        updateCrush(crush);
    }


    /**
     * This overload loads a date row by id. The private getDate(String) overload only parses
     * timestamp text.
     */
    public CrushDate getDate(UUID id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build a query
        Cursor cursor = db.query(TABLE_DATE,                        // Table
                COLUMNS_DATE,                                       // b. column names
                " id = ?",                                          // c. selections
                new String[]{String.valueOf(id)},   // d. selections args
                null,                                               // e. group by
                null,                                               // f. having
                null,                                               // g. order by
                null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        CrushDate crushDate = new CrushDate();
        crushDate.setId(cursor.getString(cursor.getColumnIndex("id")));
        crushDate.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        crushDate.setCrushId(cursor.getString(cursor.getColumnIndex("crushId")));
        // The stored time text is converted back to a Date with the shared pattern.
        crushDate.setTime(getDate(cursor.getString(cursor.getColumnIndex("time"))));
        crushDate.setActivity(cursor.getString(cursor.getColumnIndex("activity")));
        crushDate.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
        cursor.close();

        Log.d("getUser(" + id + ")", crushDate.toString());
        return crushDate;
    }


    //-----------------------------------------------------
    // Extra Query Functions
    //-----------------------------------------------------

    public Crush[] getAllCrushes() {
        // Builds one Crush for each row in the crush table. If the table is empty the result is an
        // empty array.
        List<Crush> crushes = new LinkedList<Crush>();

        // 1. build the query
        String query = "SELECT * FROM " + TABLE_CRUSH;

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        // This connection is not closed here. Its cursor is closed once all the rows have been
        // read.
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build crush and add it to list
        if (cursor.moveToFirst()) {
            do {

                Crush currentCrush = new Crush(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("userId")),
                        cursor.getString(cursor.getColumnIndex("image")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getInt(cursor.getColumnIndex("age")),
                        cursor.getInt(cursor.getColumnIndex("facial")),
                        cursor.getInt(cursor.getColumnIndex("body")),
                        cursor.getInt(cursor.getColumnIndex("senseOfHumour")),
                        cursor.getInt(cursor.getColumnIndex("confidence")),
                        cursor.getInt(cursor.getColumnIndex("intellect")),
                        cursor.getInt(cursor.getColumnIndex("maintenance")),
                        cursor.getInt(cursor.getColumnIndex("outgoing")),
                        cursor.getInt(cursor.getColumnIndex("score")),
                        getDate(cursor.getString(cursor.getColumnIndex("created"))));

                // Add crush to crushes
                crushes.add(currentCrush);
            } while (cursor.moveToNext());
        }
        cursor.close();

        String crushesText = "";
        for (Crush c : crushes) {
            crushesText = crushesText +
                    c.getId().toString() +
                    c.getUserId().toString() +
                    c.getName() +
                    c.getAge() +
                    c.getFacial() +
                    c.getBody() +
                    c.getSenseOfHumour() +
                    c.getConfidence() +
                    c.getIntellect() +
                    c.getMaintenance() +
                    c.getOutgoing() +
                    c.getCreated();
        }
        Log.d("getAllCrushes()", crushesText);

        // return sorted crushes
        Crush[] orderedCrushes = new Crush[crushes.size()];
        crushes.toArray(orderedCrushes);
        // The order comes from Crush's own natural ordering, not from the query, which has no
        // ORDER BY.
        Arrays.sort(orderedCrushes);
        return orderedCrushes;
    }

    /**
     * Returns every date whose crushId matches, as an array sorted by CrushDate's natural
     * ordering. No matches gives an empty array.
     */
    public CrushDate[] getAllDatesForCrush(String crushId) {

        List<CrushDate> crushDates = new LinkedList<CrushDate>();

        // 1. build the query
        String query = "SELECT * FROM " + TABLE_DATE + " WHERE " + KEY_CRUSH + " = ?";

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        // The crush id is bound as a parameter rather than joined into the SQL text.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(crushId)});

        CrushDate crushDate = null;
        if (cursor.moveToFirst()) {
            do {
                crushDate = new CrushDate();
                crushDate.setId(cursor.getString(cursor.getColumnIndex("id")));
                crushDate.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                crushDate.setCrushId(cursor.getString(cursor.getColumnIndex("crushId")));
                crushDate.setTime(getDate(cursor.getString(cursor.getColumnIndex("time"))));
                crushDate.setActivity(cursor.getString(cursor.getColumnIndex("activity")));
                crushDate.setRating(cursor.getInt(cursor.getColumnIndex("rating")));

                // Add date to dates
                crushDates.add(crushDate);
            } while (cursor.moveToNext());
        }
        cursor.close();

        Log.d("getAllCrushDates()", crushDates.toString());

        // return crushDates
        CrushDate[] result = new CrushDate[crushDates.size()];
        crushDates.toArray(result);
        // The sort relies on CrushDate's compareTo, so the returned order depends on that class.
        Arrays.sort(result);
        return result;
    }


    //--------------------------------------------------------------------------------------
    //Pass the object you want to update (The new object)
    //Match the object to update with the id
    //Make sure the id stays the same so that it can find it again
    //--------------------------------------------------------------------------------------
    /*
     * You MUST use the proper variables
	 *
	 * update([TABLE NAME], [ROW VALUE TO SWAP], [SELECTION ARG], [SELECTION ARGS]);
	 */


    public Boolean updateCrush(Crush crush) {


        // Dates are loaded first, because the new score is calculated from them together with the
        // current weightings.
        CrushDate[] crushDates = getAllDatesForCrush(crush.getId());


        // create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();

        // Every column is rewritten, including id. The id must match the stored row, since it is
        // also the key used in the where clause below.
        values.put(KEY_ID, crush.getId().toString());
        values.put(KEY_USER, crush.getUserId().toString());
        values.put(KEY_IMAGE, crush.getImage());
        values.put(KEY_NAME, crush.getName());
        values.put(KEY_AGE, crush.getAge());
        values.put(KEY_FACIAL, crush.getFacial());
        values.put(KEY_BODY, crush.getBody());
        values.put(KEY_SENSEOFHUMOUR, crush.getSenseOfHumour());
        values.put(KEY_CONFIDENCE, crush.getConfidence());
        values.put(KEY_INTELLECT, crush.getIntellect());
        values.put(KEY_MAINTENANCE, crush.getMaintenance());
        values.put(KEY_OUTGOING, crush.getOutgoing());
        // created is turned back into text with the same pattern, so getDate(String) can read it
        // on the next load. A crush holding the epoch fallback will therefore store the epoch.
        values.put(KEY_CREATED, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(crush.getCreated()));
        // The score passed in on the Crush object is ignored. The stored score is always the
        // freshly calculated one.
        values.put(KEY_SCORE, crush.calculateScore(crushDates, getAttributeOrder()));

        // 3. updateCrush

        String where = "id LIKE ?";
        String[] whereArgs = {crush.getId().toString()};
        SQLiteDatabase db = this.getWritableDatabase();
        // update returns the number of rows changed, which is 0 when no crush has this id.
        int i = db.update(TABLE_CRUSH, values, where, whereArgs); //updateCrush parameters

        // 4. close
        db.close();

        // Returns true only if at least one row was changed. A false result means no row had this
        // id.
        Boolean updated = i > 0;
        Log.d("update Crush", crush.getId().toString() + "bool: " + updated);

        return updated;

    }


    /**
     * Writes every column except id back to the date row with the same id. It does not recompute
     * the crush's score.
     */
    public int updateDate(CrushDate crushDate) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();

        // id is left out of the values, so the row keeps its key and is found only through the
        // selection below.
        values.put(KEY_USER, crushDate.getUserId().toString());
        values.put(KEY_CRUSH, crushDate.getCrushId().toString());
        values.put(KEY_TIME, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(crushDate.getTime()));
        values.put(KEY_ACTIVITY, crushDate.getActivity());
        values.put(KEY_RATING, crushDate.getRating());

        // 3. updateCrush
        int i = db.update(TABLE_DATE, //table
                values, // column/value
                KEY_ID + " = ?", // selections
                new String[]{String.valueOf(crushDate.getId())}); //selection args

        // 4. close
        db.close();

        // This is the number of rows updated: 0 when the id is absent, and at most 1 because id is
        // the primary key.
        return i;
    }

    /**
     * This method is to delete a crush from the database
     *
     * @param crushId
     */
    public void deleteCrush(String crushId) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete
        db.delete(TABLE_CRUSH,
                KEY_ID + " = ?",
                new String[]{String.valueOf(crushId)});

        // 3. close
        db.close();

        // Only the crush table is changed. Date rows that refer to this crush through crushId are
        // left in place.
        Log.d("deleteCrush", crushId);
    }

    /**
     * This method is to delete a date from the database
     *
     * @param crushDate
     */
    public void deleteDate(CrushDate crushDate) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete
        db.delete(TABLE_DATE,
                KEY_ID + " = ?",
                new String[]{String.valueOf(crushDate.getId())});

        // 3. close
        db.close();

        // Unlike addDate, deleting a date does not recompute the owning crush's score.
        Log.d("deleteCrushDate", crushDate.toString());

    }

    /**
     * Method to get date in certain format from database (In this case and most: 'yyyy-MM-dd HH:mm:ss')
     */
    private Date getDate(String crushDateTime) {
        // A new formatter is made on each call. The pattern must match the one used wherever this
        // class writes timestamps.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The epoch is the fallback. If parsing fails, the stack trace is printed and callers
        // receive Date(0) rather than an exception.
        Date result = new Date(0);
        try {
            result = dateFormat.parse(crushDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each attribute's weighting is written to the row whose title equals the attribute's title.
     * Titles with no matching row change nothing. Every crush score is then recomputed.
     */
    public void updateAttributeWeighting(List<Attribute> newAttributes) {
        SQLiteDatabase db = this.getWritableDatabase();

        Iterator<Attribute> i = newAttributes.iterator();
        while (i.hasNext()) {
            Attribute item = i.next();

            //Create Content Values that we want to insert to row
            ContentValues values = new ContentValues();
            // Only the weighting column is changed. The title stays as the lookup key.
            values.put(KEY_WEIGHTING, item.weighting);

            //Replace old value with new value
            db.update(TABLE_ATTRIBUTE_WEIGHTING, values, KEY_TITLE + " = ?", new String[]{String.valueOf(item.title)});
        }
        Log.d("updateAttributes()", newAttributes.toString());

        db.close();

        // This runs after close so the recomputation opens its own connections. By then every new
        // weighting has been written, so getAttributeOrder sees them all.
        updateAllCrushesScores();
    }

    /**
     * Runs updateCrush on every crush, so each score is rebuilt from its own dates and the current
     * weightings.
     */
    private void updateAllCrushesScores() {

        Crush[] crushes = getAllCrushes();

        for (Crush crush : crushes) {
            updateCrush(crush);
        }

    }

    /**
     * Returns the attribute titles sorted by Attribute's natural ordering. With only the seeded
     * rows, that is ten titles.
     */
    public String[] getAttributes() {
        List<Attribute> attributes = new LinkedList<Attribute>();

        // 1. build the query
        String query = "SELECT * FROM " + TABLE_ATTRIBUTE_WEIGHTING;

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build attribute and add it to list
        if (cursor.moveToFirst()) {
            do {

                String title = cursor.getString(cursor.getColumnIndex("title"));
                String weight = cursor.getString(cursor.getColumnIndex("weighting"));
                // The INTEGER column is read as text and parsed. A null or non-numeric weighting
                // would make parseInt throw.
                int weighting = Integer.parseInt(weight);
                Attribute currentAttribute = new Attribute(title, weighting);

                // Add attribute to attributes
                attributes.add(currentAttribute);
            } while (cursor.moveToNext());
        }
        cursor.close();

        Log.d("getAllAttributes()", attributes.toString());

        // return sorted attribute titles
        Attribute[] attributesArray = new Attribute[attributes.size()];
        attributes.toArray(attributesArray);
        // The sort only decides the order of the titles. The Attribute objects themselves are not
        // returned.
        Arrays.sort(attributesArray);

        String[] result = new String[attributes.size()];
        List<String> resultString = new LinkedList<String>();

        // Copies the titles in sorted order, so result[i] is the title of the i-th attribute after
        // sorting.
        for (int i = 0; i < attributes.size(); i++) {
            resultString.add(attributesArray[i].title);
        }

        resultString.toArray(result);
        return result;

    }

    /**
     * Reads every weighting row into Attribute objects, with the same parsing as getAttributes.
     * The list goes to Crush.calculateScore.
     */
    private List<Attribute> getAttributeOrder() {
        List<Attribute> attributes = new LinkedList<Attribute>();

        // 1. build the query
        String query = "SELECT * FROM " + TABLE_ATTRIBUTE_WEIGHTING;

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build attribute and add it to list
        Attribute currentAttribute = null;
        if (cursor.moveToFirst()) {
            do {

                String title = cursor.getString(cursor.getColumnIndex("title"));
                String weight = cursor.getString(cursor.getColumnIndex("weighting"));
                int weighting = Integer.parseInt(weight);
                currentAttribute = new Attribute(title, weighting);

                // Add attribute to attributes
                attributes.add(currentAttribute);
            } while (cursor.moveToNext());
        }
        cursor.close();

        Log.d("getAllAttributes()", attributes.toString());

        // The list is not sorted, so its order is whatever order SQLite returns the rows in, since
        // the query has no ORDER BY.
        return attributes;
    }

}
