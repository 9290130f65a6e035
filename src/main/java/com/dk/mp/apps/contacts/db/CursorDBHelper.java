/*
 * Writes one person into the phone's own address book and reads every number back from it, through
 * the ContentResolver and the ContactsContract tables. insertPerson reuses a contact that already
 * holds the exact number, so calling it again adds no second contact. Each call with an image
 * still adds a photo row.
 */
package com.dk.mp.apps.contacts.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.dk.mp.apps.contacts.entity.Person;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts (ContactsContract).
 */
public class CursorDBHelper {

	/**
	 * Writes the person into the phone's contacts: a new contact with name and number when the
	 * number is not there yet, and the image (when there is one) as the photo of that contact.
	 */
	public static void insertPerson(Context context, String name, String tel, Bitmap image) {
		ContentResolver resolver = context.getContentResolver();
		// -1 means no contact holds the number yet.
		long id = -1;
		// Exact text match on the stored number: a number saved with spaces or a country prefix is
		// not found, and a new contact is made instead.
		Cursor cur = resolver.query(Phone.CONTENT_URI, new String[] { Phone.RAW_CONTACT_ID }, Phone.NUMBER + "=?", new String[] { String.valueOf(tel) }, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				id = cur.getLong(0);
			}
			cur.close();
		}
		if (id < 0) {
			ContentValues raw = new ContentValues();
			// A null account type and name make a local contact that is not tied to any synced
			// account.
			raw.putNull(RawContacts.ACCOUNT_TYPE);
			raw.putNull(RawContacts.ACCOUNT_NAME);
			id = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, raw));
			ContentValues cv = data(id, StructuredName.CONTENT_ITEM_TYPE);
			cv.put(StructuredName.DISPLAY_NAME, name);
			resolver.insert(Data.CONTENT_URI, cv);
			cv = data(id, Phone.CONTENT_ITEM_TYPE);
			cv.put(Phone.NUMBER, tel);
			cv.put(Phone.TYPE, Phone.TYPE_MOBILE);
			resolver.insert(Data.CONTENT_URI, cv);
		}
		if (image != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect; the bytes are the whole
			// compressed image.
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			ContentValues cv = data(id, Photo.CONTENT_ITEM_TYPE);
			cv.put(Photo.PHOTO, out.toByteArray());
			// Inserted as another Photo row; a photo the contact already has is not removed.
			resolver.insert(Data.CONTENT_URI, cv);
		}
	}

	private static ContentValues data(long rawContactId, String mimeType) {
		ContentValues cv = new ContentValues();
		cv.put(Data.RAW_CONTACT_ID, rawContactId);
		cv.put(Data.MIMETYPE, mimeType);
		return cv;
	}

	/** The phone's contacts with a number, one a number (idUser the contact's id), by name. */
	public static List<Person> getPhoneContacts(Context context) {
		// Builds one Person per phone row, so a contact with two numbers appears twice with the
		// same idUser; photo is left null.
		List<Person> list = new ArrayList<Person>();
		Cursor cur = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
		if (cur != null) {
			while (cur.moveToNext()) {
				Person p = new Person();
				p.setIdUser(cur.getString(0));
				p.setName(cur.getString(1));
				p.setTel(cur.getString(2));
				list.add(p);
			}
			cur.close();
		}
		return list;
	}
}
