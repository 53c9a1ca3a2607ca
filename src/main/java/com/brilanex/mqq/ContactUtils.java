/*
 * Reads and writes phone contacts through the contacts provider's raw_contacts and data tables,
 * addressed by raw URI. Each contact is one raw_contacts row, and its name, phone and email are
 * data rows matched by raw_contact_id plus a mimetype string taken from MIMETYPE by a TYPE_ index.
 * query returns one map per raw contact, and update rewrites a contact by id, inserting phone or
 * email rows that are absent. insert creates a raw contact with a phone row and a name row.
 */
package com.brilanex.mqq;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactUtils {  
    public static Uri RAW_CONTACTS = Uri.parse("content://com.android.contacts/raw_contacts");  
    public static Uri DATA = Uri.parse("content://com.android.contacts/data");  
  
    /**
     * The TYPE_ values index MIMETYPE: 1 is email_v2, 5 is phone_v2 and 7 is name. Index 0 is
     * unused.
     */
    public static final int TYPE_EMAIL = 1;  
    public static final int TYPE_PHONE = 5;  
    public static final int TYPE_NAME = 7;  
  
    public static final String[] MIMETYPE = { "", "vnd.android.cursor.item/email_v2", "vnd.android.cursor.item/im", "vnd.android.cursor.item/nickname", "vnd.android.cursor.item/organization", "vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/sip_address", "vnd.android.cursor.item/name", "vnd.android.cursor.item/postal-address_v2", "vnd.android.cursor.item/identity", "vnd.android.cursor.item/photo", "vnd.android.cursor.item/group_membership" };  
  
    public static List<Map<String, String>> query(ContentResolver resolver) {  
        List<Map<String, String>> datas = new ArrayList<Map<String, String>>();  
        // Returns the id and display name of every raw contact, plus only the first phone and
        // first email found for each.
        Cursor cursor = resolver.query(RAW_CONTACTS, null, null, null, null);  
        while (cursor.moveToNext()) {  
            Map<String, String> map = new HashMap<String, String>();  
            map.put("id", getString(cursor, "_id"));  
            map.put("name", getString(cursor, ContactsContract.Contacts.DISPLAY_NAME));  
          
            // getCursor returns a cursor already on its first matching row, or null. A contact
            // with several phones therefore reports one, and a contact with none reports null.
            Cursor phoneCursor = getCursor(map.get("id"), TYPE_PHONE, resolver);  
            map.put("phone", getString(phoneCursor, "data1"));  
          
            Cursor emailCursor = getCursor(map.get("id"), TYPE_EMAIL, resolver);  
            map.put("email", getString(emailCursor, "data1"));  
          
            datas.add(map);  
            if (phoneCursor != null)  
                try {  
                    phoneCursor.close();  
                } catch (Exception e) {  
                    e.printStackTrace();  
                }  
            if (emailCursor != null)  
                try {  
                    emailCursor.close();  
                } catch (Exception e) {  
                    e.printStackTrace();  
                }  
        }  
        if (cursor != null)  
            try {  
                cursor.close();  
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
        return datas;  
    }  
  
    private static String getString(Cursor c, String columnName) {  
        // A null cursor gives null. Otherwise the value comes from the row the cursor is currently
        // on.
        return c == null ? null : c.getString(c.getColumnIndex(columnName));  
    }  
  
    public static boolean delete(ContentResolver resolver, String id) {  
        // Returns true when at least one row was deleted, so an unknown id gives false.
        return resolver.delete(RAW_CONTACTS, "_id=?", new String[] { id }) > 0;  
    }  
  
    public static boolean update(ContentResolver resolver, String id, String name, String phone, String email) {  
        boolean result = false;  
        ContentValues values = new ContentValues();  
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);  
      
        // Data rows are touched only if the raw contact update matched. The result reflects only
        // that first update.
        if (resolver.update(RAW_CONTACTS, values, "_id=?", new String[] { id }) != 0) {  
            result = true;  
            // The name row gets the name in both data1 and data2. No row is inserted if it is
            // missing.
            resolver.update(DATA, getDataValues(name, name), CONDITION, new String[] { id, MIMETYPE[TYPE_NAME] });  
          
            // Update first, and if no phone row matched, insert a new one with the given phone.
            if (resolver.update(DATA, getDataValues(phone, "2"), CONDITION, new String[] { id, MIMETYPE[TYPE_PHONE] }) == 0)  
                resolver.insert(DATA, getDataValues(id, MIMETYPE[TYPE_PHONE], phone));  
          
            if (resolver.update(DATA, getDataValues(email, "1"), CONDITION, new String[] { id, MIMETYPE[TYPE_EMAIL] }) == 0)  
                resolver.insert(DATA, getDataValues(id, MIMETYPE[TYPE_EMAIL], email));  
        }  
    
        return result;  
    }  
  
    /**
     * Used for updates, where the row is already chosen by CONDITION. The three-argument overload
     * below builds rows for inserts.
     */
    private static ContentValues getDataValues(String data1, String data2) {  
        ContentValues values = new ContentValues();  
        values.put("data1", data1);  
        values.put("data2", data2);  
        return values;  
    }  
  
    public static void insert(ContentResolver resolver, String name, String phone) {  
        ContentValues values = new ContentValues();  
        // Empty values create a new raw contact. parseId reads the trailing id from the returned
        // URI, so .../raw_contacts/57 gives "57".
        Uri rawContactUri = resolver.insert(RAW_CONTACTS, values);  
        String raw_contact_id = ContentUris.parseId(rawContactUri) + "";  
      
        resolver.insert(DATA, getDataValues(raw_contact_id, MIMETYPE[TYPE_PHONE], phone));  
        resolver.insert(DATA, getDataValues(raw_contact_id, MIMETYPE[TYPE_NAME], name));  
    }  
  
    /**
     * The placeholder order (raw_contact_id, then mimetype) must match the order of the selection
     * args passed with it.
     */
    private static final String CONDITION = "raw_contact_id=? and mimetype=?";  
  
    private static ContentValues getDataValues(String raw_contact_id, String mimetype, String data1) {  
        ContentValues values = new ContentValues();  
        values.put("raw_contact_id", raw_contact_id);  
        values.put("mimetype", mimetype);  
        values.put("data1", data1);  
        return values;  
    }  
  
    private static Cursor getCursor(String raw_contact_id, int mimetype_id, ContentResolver resolver) {  
        Cursor c = resolver.query(DATA, null, CONDITION, new String[] { raw_contact_id, MIMETYPE[mimetype_id] }, null);  
        // Moves onto the first row. When there are no rows, the cursor is closed here and null is
        // returned, so callers never close an empty cursor.
        if (!c.moveToNext()) {  
            c.close();  
            c = null;  
        }  
        return c;  
    }  
}
