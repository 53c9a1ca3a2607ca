// Stand-in for the phone's contacts provider: a small in-memory SQLite ContentProvider that a test or try
// registers under the authority com.android.contacts, as a phone has it. Tables raw_contacts (_id, display_name)
// and data (raw_contact_id, mimetype, data1, data2); a name row sets its contact's display name, and a contact's
// data rows go with it.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                + " mimetype TEXT, data1 TEXT, data2 TEXT)");
        String isName = " WHEN new.mimetype = 'vnd.android.cursor.item/name' BEGIN"
                + " UPDATE raw_contacts SET display_name = new.data1 WHERE _id = new.raw_contact_id; END";
        db.execSQL("CREATE TRIGGER name_inserted AFTER INSERT ON data" + isName);
        db.execSQL("CREATE TRIGGER name_updated AFTER UPDATE OF data1 ON data" + isName);
        db.execSQL("CREATE TRIGGER contact_deleted AFTER DELETE ON raw_contacts BEGIN"
                + " DELETE FROM data WHERE raw_contact_id = old._id; END");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), "_id", values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (!"raw_contacts".equals(table) && !"data".equals(table))
            throw new IllegalArgumentException("unknown uri " + uri);
        return table;
    }
}
