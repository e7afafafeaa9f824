// Stand-in for the phone's contacts store (Android's own ContactsProvider, a part of the device that Robolectric
// doesn't have): the names and numbers put in with add(), answered for ContactsContract.Contacts and
// ContactsContract.CommonDataKinds.Phone queries. A run installs it under the authority "com.android.contacts".
package yomo.phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public class PhoneBookProvider extends ContentProvider {
    private final List<String[]> entries = new ArrayList<>();

    /** the phone's owner saves a contact */
    public synchronized void add(String name, String number) {
        entries.add(new String[]{name, number});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.RawContacts.VERSION});
        for (int i = 0; i < entries.size(); i++) {
            if (!phones || selection == null || selection.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + (i + 1))) {
                cursor.addRow(new Object[]{i + 1, entries.get(i)[0], entries.get(i)[1], 1});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
