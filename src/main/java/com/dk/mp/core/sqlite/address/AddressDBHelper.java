/*
 * Looks up a phone contact in the contacts provider by exact match on the stored number.
 */
package com.dk.mp.core.sqlite.address;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * The phone's contacts (ContactsContract).
 */
public class AddressDBHelper {

	/** The phone's contact with that number, or null. */
	public static Address getAddress(Context context, String tel) {
		Address address = null;
		Cursor cur = context.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
				Phone.NUMBER + "=?", new String[] { String.valueOf(tel) }, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				// Only the first matching row is used; columns 0 and 1 follow the projection, name
				// then number.
				address = new Address(cur.getString(0), cur.getString(1));
			}
			cur.close();
		}
		return address;
	}
}
