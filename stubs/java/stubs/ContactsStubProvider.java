// Stand-in for the phone's contacts provider (authority "com.android.contacts"): raw contacts and their data rows in in-memory SQLite, each raw contact its own contact.
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsStubProvider extends ContentProvider {
    private static final String NAME = "'vnd.android.cursor.item/name'";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                + " account_type TEXT, aggregation_mode INTEGER, deleted INTEGER DEFAULT 0)");
        StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " raw_contact_id INTEGER, mimetype TEXT, is_primary INTEGER DEFAULT 0,"
                + " is_super_primary INTEGER DEFAULT 0");
        for (int i = 1; i <= 15; i++) {
            data.append(", data").append(i);
        }
        db.execSQL(data.append(")").toString());
        // The data rows as the provider shows them: with their contact and its display name.
        String displayName = "(SELECT n.data1 FROM data n WHERE n.raw_contact_id = r._id AND n.mimetype = " + NAME
                + " ORDER BY n._id LIMIT 1)";
        db.execSQL("CREATE VIEW view_data AS SELECT d.*, d.raw_contact_id AS contact_id, " + displayName
                + " AS display_name FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id");
        db.execSQL("CREATE VIEW view_contacts AS SELECT r._id AS _id, " + displayName
                + " AS display_name FROM raw_contacts r WHERE r.deleted = 0");
        return true;
    }

    /** data/phones, data/emails and data/postals are the data rows of one mime type. */
    private static String kind(Uri uri) {
        switch (uri.getPath()) {
            case "/data/phones":
                return "vnd.android.cursor.item/phone_v2";
            case "/data/emails":
                return "vnd.android.cursor.item/email_v2";
            case "/data/postals":
                return "vnd.android.cursor.item/postal-address_v2";
            default:
                return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getPath().startsWith("/data") ? "view_data"
                : uri.getPath().startsWith("/raw_contacts") ? "raw_contacts"
                : uri.getPath().startsWith("/contacts") ? "view_contacts" : null;
        // An unknown path gives null here; the real contacts provider throws
        // IllegalArgumentException.
        if (table == null) {
            return null;
        }
        String kind = kind(uri);
        if (kind != null) {
            selection = DatabaseUtils.concatenateWhere(selection, "mimetype = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {kind});
        }
        // table/ID: that one row
        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()});
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPath().startsWith("/raw_contacts") ? "raw_contacts" : "data";
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table, "_id", values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = uri.getPath().startsWith("/raw_contacts") ? "raw_contacts" : "data";
        return db.update(table, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uri.getPath().startsWith("/contacts/")) {
            // contacts/ID: the contact is its raw contact; its data rows go with it
            String[] id = {uri.getLastPathSegment()};
            db.delete("data", "raw_contact_id = ?", id);
            return db.delete("raw_contacts", "_id = ?", id);
        }
        String table = uri.getPath().startsWith("/raw_contacts") ? "raw_contacts" : "data";
        return db.delete(table, selection, selectionArgs);
    }

    /**
     * Always null here; the real contacts provider gives the MIME type of each contacts URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
