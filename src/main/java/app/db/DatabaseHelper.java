/*
 * Creates and versions the SQLite file browser.db that the history and bookmark screens read.
 * onCreate builds both tables the first time the file is opened. onUpgrade drops both tables and
 * recreates them, so any version increase erases all stored history and bookmarks.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: HistoryTable (pages visited in the browser) and BookmarkTable (pages
 * bookmarked from the browser menu). Both hold the same columns: _id, title, url and
 * timeInMilliSeconds (when the row was added, in milliseconds since the epoch).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "browser.db";
    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing the _id of a deleted row for a later insert.
        db.execSQL("CREATE TABLE HistoryTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, timeInMilliSeconds INTEGER)");
        db.execSQL("CREATE TABLE BookmarkTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, timeInMilliSeconds INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS HistoryTable");
        db.execSQL("DROP TABLE IF EXISTS BookmarkTable");
        onCreate(db);
    }
}
