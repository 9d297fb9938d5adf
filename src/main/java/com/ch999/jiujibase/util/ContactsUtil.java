/*
 * Looks up the phone rows of the contact under the cursor and returns their numbers with spaces
 * and hyphens removed. The list is empty when the contact has none.
 */
package com.ch999.jiujibase.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/** The phone numbers of the contact under the cursor (a row of the contacts provider). */
public class ContactsUtil {
    public static List<String> getContactPhone(Context context, Cursor cursor) {
        List<String> phones = new ArrayList<>();
        // The cursor must already be on a row that includes the contact _ID column.
        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        // try-with-resources closes the inner cursor, and a null result just skips the loop.
        try (Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null)) {
            while (c != null && c.moveToNext()) {
                // "12 34-56" becomes "123456"; other characters such as "+" stay.
                phones.add(c.getString(0).replace(" ", "").replace("-", ""));
            }
        }
        return phones;
    }
}
