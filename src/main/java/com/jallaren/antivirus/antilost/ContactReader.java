package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.Vector;

public class ContactReader
{
  private static Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;

  private ContentResolver resolver;

  public ContactReader(Context context)
  {
    this.resolver = context.getContentResolver();
  }

  public static void pickContact(Activity activity, int requestCode)
  {
    // Lets the user pick one contact; the result returns to onActivityResult with requestCode.
    Intent intent = new Intent("android.intent.action.PICK");
    intent.setType("vnd.android.cursor.dir/contact");
    activity.startActivityForResult(intent, requestCode);
  }

  public Cursor queryPhonesByContactId(long contactId)
  {
    String selection = "contact_id=" + contactId;
    return this.resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, selection, null, null);
  }

  public Vector<String> readPhoneNumbers(Cursor cursor) {
    // Numbers come in cursor order; an empty cursor gives an empty vector.
    Vector phoneNumbers = new Vector(2);
    if (cursor.getCount() > 0)
      for (int i = 0; i < cursor.getCount(); i++) {
        cursor.moveToPosition(i);

        // For phone rows, data1 is the phone number column.
        String number = cursor.getString(cursor.getColumnIndex("data1"));

        phoneNumbers.add(number);
      }
    return phoneNumbers;
  }

  public void deleteAllContacts()
  {
    Cursor cursor = this.resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

    // Each contact row is deleted by its id while the query is being walked.
    while (cursor.moveToNext()) {
      long id = cursor.getLong(cursor.getColumnIndex("_id"));

      deleteContact(id);
    }

    cursor.close();
  }

  public long getContactId(Cursor c) {
    // -1 means the cursor had no rows; only the first row's id is read.
    long result = -1L;

    if (c.getCount() > 0) {
      c.moveToFirst();
      int columnIndex = c.getColumnIndex("_id");
      result = c.getInt(columnIndex);
    }
    return result;
  }

  public boolean deleteContact(long contactId) {
    Uri contactUri = ContentUris.withAppendedId(CONTACTS_URI, contactId);
    // True when at least one row was deleted.
    return this.resolver.delete(contactUri, null, null) > 0;
  }
}
