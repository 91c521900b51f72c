// Stand-in for the phone's SMS/MMS store (authorities "sms" and "mms"): an in-memory SQLite table per authority.
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SmsStubProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER, type INTEGER)");
        db.execSQL("CREATE TABLE mms (_id INTEGER PRIMARY KEY, date INTEGER)");
        return true;
    }

    /** content://sms/ID names one row; content://sms the whole table (the table is the authority). */
    private static String where(Uri uri, String selection) {
        return uri.getPathSegments().isEmpty() ? selection : DatabaseUtils.concatenateWhere(selection, "_id = ?");
    }

    private static String[] args(Uri uri, String[] args) {
        return uri.getPathSegments().isEmpty() ? args
                : DatabaseUtils.appendSelectionArgs(args, new String[] {uri.getLastPathSegment()});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(uri.getAuthority(), projection, where(uri, selection), args(uri, args), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = ContentUris.withAppendedId(uri, db.insert(uri.getAuthority(), null, values));
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = db.delete(uri.getAuthority(), where(uri, selection), args(uri, args));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Android's SMS provider accepts updates, such as marking a message read; this stub
        // refuses every update.
        throw new UnsupportedOperationException("the app never updates messages");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
