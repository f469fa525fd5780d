// Replacement for a media cache's database provider (that MyApp sets up): the SQLite database a cache
// may keep its index in. It is opened only when first used.
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "media_cache.db";

    public CacheDatabase(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables belong to the cache that uses this database and are created by it.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
