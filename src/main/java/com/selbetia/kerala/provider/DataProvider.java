/*
 * Exposes seven SQLite tables of DbWrapper through a ContentProvider, picking the table from the
 * last path segment of each URI. Every operation first goes through table(), which rejects unknown
 * names, and database(), which opens the database for writing. The call is then passed straight to
 * SQLiteDatabase with the caller's selection and arguments.
 */
package com.selbetia.kerala.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.selbetia.kerala.datamanager.DbWrapper;

import java.util.Arrays;
import java.util.List;

/**
 * Serves the tables of DbWrapper, one content URI a table.
 */
public class DataProvider extends ContentProvider {
    public static final String AUTHORITY = "com.selbetia.kerala.provider";
    private static final String BASE = "content://" + AUTHORITY + "/";
    public static final Uri CONTENT_URI_CATEGORY_TABLE = Uri.parse(BASE + "category");
    public static final Uri CONTENT_URI_SUB_CATEGORY_TABLE = Uri.parse(BASE + "sub_category");
    public static final Uri CONTENT_URI_DISTRICT_TABLE = Uri.parse(BASE + "district");
    public static final Uri CONTENT_URI_TALUK_TABLE = Uri.parse(BASE + "taluk");
    public static final Uri CONTENT_URI_ENTITY_TABLE = Uri.parse(BASE + "entity");
    public static final Uri CONTENT_URI_IMAGE_TABLE = Uri.parse(BASE + "entity_image");
    public static final Uri CONTENT_URI_NEARBY_TABLE = Uri.parse(BASE + "entity_nearby");
    /**
     * These names must match the last segments of the URIs above; table() checks against this list
     * only.
     */
    private static final List<String> TABLES = Arrays.asList(
            "category", "sub_category", "district", "taluk", "entity", "entity_image", "entity_nearby");

    private DbWrapper dbWrapper;

    @Override
    public boolean onCreate() {
        dbWrapper = DbWrapper.getInstance(getContext());
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        // A URI with an id appended, such as the entity URI followed by /5, has last segment "5"
        // and is rejected here.
        if (!TABLES.contains(table)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    /**
     * openWrite runs before every operation, reads included, and the handle is then taken from
     * DbWrapper's database field.
     */
    private SQLiteDatabase database() {
        dbWrapper.openWrite();
        return dbWrapper.database;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // For the entity URI this gives
        // vnd.android.cursor.dir/vnd.com.selbetia.kerala.provider.entity; every table is typed as
        // a directory of rows.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes null. Otherwise the new row
        // id is appended; for example row 42 of entity gives the entity URI followed by /42.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    /**
     * All rows go in one transaction.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = table(uri);
        SQLiteDatabase db = database();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // Null entries are skipped and failed inserts are not counted, yet the transaction
                // is still committed. With three values, one null and one rejected, one row is
                // kept and 1 is returned.
                if (value != null && db.insert(table, null, value) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // If an insert throws, setTransactionSuccessful is not reached and endTransaction
            // rolls back every row of the batch.
            db.endTransaction();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database().update(table(uri), values, selection, selectionArgs);
    }
}
