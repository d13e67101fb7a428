/*
 * Persists mehandi designs and the user's favourites in SQLite and answers the queries the screens
 * need. Splash fills the design table through saveMehandiImage after opening the helper, which
 * runs onOpen and sets dba for later calls. bookmark keeps both tables in step: liking copies id
 * and link into the favourites table and sets the design's flag to "yes", while unliking deletes
 * that copy and sets "no". Reads come back as fresh lists of Mehandi built from cursor rows,
 * either one style in random order or all favourites.
 */
package centra.com.mehandiart;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import centra.com.mehandiart.mains.Mehandi;

import java.util.ArrayList;

/**
 * Local store with two tables. The mehandi table keys each design by id and holds its style, link
 * and a favourite flag "yes" or "no". The favourites table holds id and link, and for rows added by
 * addFavImage also style, flag and a bookmark status. Every method
 * except bookmark uses dba, which stays null until the helper has been opened once.
 */
public class AppDatabase extends SQLiteOpenHelper {
    private static final String TAG = "AppDatabase";
    private SQLiteDatabase dba;
    /**
     * Table and column names are plain strings spliced into SQL. Both CREATE statements use IF NOT
     * EXISTS, so editing a column here changes the schema only on installs where that table does
     * not yet exist.
     */
    String STYLE_NAME = "title", LINK = "tukk", ID = "uniqueIdOfContentToBookmark", STATUS = "status_of_bookmark",
            IS_FAV = "summary",  TABLE_MEHANDI = "table_mehandi",TABLE_FAV_IMAGES = "table_sankat_mochan_hindi",
            CREATE_TABLE_STRING = "CREATE TABLE IF NOT EXISTS " + TABLE_MEHANDI + "(" + ID + " text primary key, "
                    + STYLE_NAME + " text, " + LINK + " text, "
                    + IS_FAV + " text);",
            CREATE_TABLE_FAV_IMAGES = "CREATE TABLE IF NOT EXISTS " + TABLE_FAV_IMAGES + "(" + ID + " text primary key, "
                    + LINK + " text, " + STYLE_NAME + " text, " + IS_FAV + " text, " + STATUS + " text); ";

    Context context;

    /**
     * Each read reassigns this to a new list, so a list returned earlier is not changed by the
     * next query.
     */
    ArrayList<Mehandi> arrayListAll;

    /**
     * Only records the file name and version; no database is opened until getWritableDatabase or
     * getReadableDatabase is first called.
     */
    public AppDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    /**
     * Runs each time the helper opens a connection, including reopening after close, so dba
     * follows the latest open handle.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        dba = db;
        super.onOpen(db);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_STRING);
        sqLiteDatabase.execSQL(CREATE_TABLE_FAV_IMAGES);
        Log.e(TAG, "onCreate: table creted");
    }

    /**
     * Reruns the create statements; because they skip existing tables, a version bump keeps all
     * rows and leaves existing table layouts unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        onCreate(sqLiteDatabase);
    }

    /**
     * Removes every row but keeps the table. Any exception is logged and swallowed, so callers get
     * no failure signal.
     */
    public void clearMehandiTable() {
        try {
            dba.execSQL("delete from " + TABLE_MEHANDI);
            Log.e(TAG, "clearRadiosTable: table has been deleted");
        } catch (Exception ex) {
            Log.d(TAG, "exception : " + ex.toString());

        }
    }

    public void clearFavTable() {
        try {
            dba.execSQL("delete from " + TABLE_FAV_IMAGES);
            Log.e(TAG, "clearRadiosTable: table has been deleted");
        } catch (Exception ex) {
            Log.d(TAG, "exception : " + ex.toString());

        }
    }

    /**
     * SQLiteDatabase.insert returns -1 instead of throwing when the id already exists, so
     * re-saving a design keeps the stored row, including a favourite flag already set to yes.
     */
    public void saveMehandiImage(String id, String styleName, String link, String isFav) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(ID, id);
            contentValues.put(STYLE_NAME, styleName);
            contentValues.put(LINK, link);
            contentValues.put(IS_FAV, isFav);
            dba.insert(TABLE_MEHANDI, null, contentValues);
            Log.e(TAG, "saveMehandiImage: inserted : " + styleName + " " + link + " " + isFav);
        } catch (Exception e) {
            Log.e(TAG, "exception : " + e.toString());

        }
    }


    /**
     * Unlike bookmark, this fills every favourites column and starts the status at unbookmarked; a
     * duplicate id is rejected by the primary key and the old row stays.
     */
    public void addFavImage(String id, String styleName, String link, String isFav) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(ID, id);
            contentValues.put(STYLE_NAME, styleName);
            contentValues.put(LINK, link);
            contentValues.put(IS_FAV, isFav);
            contentValues.put(STATUS, "unbookmarked");
            dba.insert(TABLE_FAV_IMAGES, null, contentValues);
            Log.e(TAG, "addFavImage: inserted : " + styleName + " " + link + " " + isFav);
        } catch (Exception e) {
            Log.e(TAG, "exception : " + e.toString());

        }
    }

    /**
     * Opens through getWritableDatabase rather than dba, so it works even if the helper has not
     * been opened elsewhere. The favourites copy gets only id and link, leaving style, flag and
     * status null. The design flag update runs in both branches; if the id is not in the mehandi
     * table it changes 0 rows, while the favourites insert or delete still happens.
     */
    public void bookmark(boolean isLiked, String id, String link) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues bookmarkContentValues = new ContentValues();
            ContentValues favValues = new ContentValues();

            if (isLiked) {
                bookmarkContentValues.put(IS_FAV, "yes");
                favValues.put(ID, id);
                favValues.put(LINK, link);
                db.insert(TABLE_FAV_IMAGES, null, favValues);
            } else {
                bookmarkContentValues.put(IS_FAV, "no");
                long deleteStatus = db.delete(TABLE_FAV_IMAGES, ID + "=?", new String[]{id});
                Log.e(TAG, "Delete Status: " + deleteStatus);
            }
            long updatedRows = db.update(TABLE_MEHANDI, bookmarkContentValues, ID + "=?", new String[]{id});
            Log.e(TAG, "bookmark: " + updatedRows);
        } catch (Exception e) {
            Log.e(TAG, "exception : " + e.toString());

        }
    }

    /**
     * The id is the primary key, so the loop sees at most one row. With no matching row isFav
     * stays empty and the result is false; only the exact text yes gives true.
     */
    public boolean isBookmarked(String id) {
        String isFav = "";

        Log.e(TAG, "isBookmarked: called and rado name am getting : " + id);

        Cursor resultSet = dba.rawQuery("SELECT " + IS_FAV + " FROM " + TABLE_MEHANDI + " where " + ID + "=?",
                new String[]{id});
        if (resultSet.moveToFirst()) {
            do {
                // Retriving result into string as no other value can be returned
                isFav = resultSet.getString(0);
                Log.e(TAG, "isBookmarked: " + id + " is liked : " + isFav);
            } while (resultSet.moveToNext());
        }
        resultSet.close();

        if (isFav.equals("yes")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Changes only the status column of an existing favourites row; an unknown id updates 0 rows
     * and inserts nothing.
     */
    public void bookmarkFavImage(boolean isLiked, String id) {
        try {
            ContentValues bookmarkContentValues = new ContentValues();
            // Converting boolean to a bookmark status and updating the row

            if (isLiked) {
                bookmarkContentValues.put(STATUS, "bookmark");
            } else {
                bookmarkContentValues.put(STATUS, "unbookmarked");
            }
            long updatedRows = dba.update(TABLE_FAV_IMAGES, bookmarkContentValues, ID + "=?", new String[]{id});
            Log.e(TAG, "bookmarkFavImage: " + updatedRows);
        } catch (Exception e) {
            Log.e(TAG, "exception : " + e.toString());

        }
    }

    //for showing those tab products
    public ArrayList<Mehandi> getAllImages(String styleName) {
        arrayListAll = new ArrayList<>();
        Log.e(TAG, "listRadios:");
        // order by random() makes each call return the same rows in a new order.
        Cursor resultSet = dba.rawQuery("SELECT " + ID + "," + LINK + "," + STYLE_NAME + "," + IS_FAV +
                " FROM " + TABLE_MEHANDI + " where " + STYLE_NAME + "=?" +" order by random()",
                new String[]{styleName});
        if (resultSet.moveToFirst()) {
            do {
                // Retriving result into string as no other value can be returned
                String id = resultSet.getString(0);
                String link = resultSet.getString(1);
                String style_name = resultSet.getString(2);
                String is_fav = resultSet.getString(3);
                // Cursor columns come as id, link, style, flag, but the constructor takes id,
                // style, link, flag, hence the swapped order here.
                arrayListAll.add(new Mehandi(id, style_name, link, is_fav));
            } while (resultSet.moveToNext());
        }
        resultSet.close();
        return arrayListAll;
    }

    //for show to those tab product than are BOOKMARKED
    public ArrayList<Mehandi> getAllFavs() {
        arrayListAll = new ArrayList<>();
        Log.e(TAG, "listRadios:");
        // Only id and link are read, so every entry is built with style "fav" and flag "yes". Row
        // order is left to SQLite.
        Cursor resultSet = dba.rawQuery("SELECT "  + ID + "," + LINK +
                " FROM " + TABLE_FAV_IMAGES, null);
        if (resultSet.moveToFirst()) {
            do {
                // Retriving result into string as no other value can be returned
                String id = resultSet.getString(0);
                String link = resultSet.getString(1);
                arrayListAll.add(new Mehandi(id, "fav", link, "yes"));
            } while (resultSet.moveToNext());
        }
        resultSet.close();
        return arrayListAll;
    }


}
