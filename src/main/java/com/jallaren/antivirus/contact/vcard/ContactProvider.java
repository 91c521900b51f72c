package com.jallaren.antivirus.contact.vcard;

import android.net.Uri;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.Map;

/**
 * The contacts provider's addresses and columns as the vCard classes read them, and the rows
 * loaded for the contact being matched, per kind, each keyed by raw contact id.
 */
public class ContactProvider
{
	/** The phone numbers with their contact's name: _id, display name, number. */
	public static final Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	/**
	 * Readers take these by position: 0 the row id, 1 the display name, 2 the number.
	 */
	public static final String[] PROJECTION = { "_id", "display_name", "data1" };

	/** The contacts list, to view. */
	public static final Uri contentUri = ContactsContract.Contacts.CONTENT_URI;

	/**
	 * These are static, so the whole process shares one set. They hold one contact's rows at a
	 * time, each map one kind keyed by raw contact id.
	 */
	public static final Map contacts = new HashMap();
	public static final Map names = new HashMap();
	public static final Map nicknames = new HashMap();
	public static final Map phones = new HashMap();
	public static final Map photos = new HashMap();
	public static final Map postalAddresses = new HashMap();
	public static final Map emails = new HashMap();
	public static final Map ims = new HashMap();
	public static final Map events = new HashMap();
	public static final Map websites = new HashMap();
	public static final Map organizations = new HashMap();
	public static final Map notes = new HashMap();

	// Data columns as ContactDataReader reads them by index: the row id first, kind columns
	// from index 4.
	static final String[] idProjection = { "_id" };
	/** Column 0 the mime type, 20 the photo (data15). */
	static final String[] dataProjection = { "mimetype", "_id", "raw_contact_id", "contact_id",
			"is_primary", "is_super_primary", "data1", "data2", "data3", "data4", "data5", "data6",
			"data7", "data8", "data9", "data10", "data11", "data12", "data13", "data14", "data15" };
	/** 1 the display name, 2 the contact id, 4-8 given, family, prefix, middle, suffix. */
	static final String[] nameProjection = { "_id", "data1", "contact_id", "mimetype", "data2",
			"data3", "data4", "data5", "data6" };
	/**
	 * Finds candidate contacts: row id, raw contact id, contact id, mime type, display name, the
	 * fields ContactRecord takes.
	 */
	static final String[] recordProjection = { "_id", "raw_contact_id", "contact_id", "mimetype",
			"display_name" };
	/** 4 type, 5 label, 6 data; the same for nicknames, phones, e-mails, websites, events. */
	static final String[] phoneProjection = { "_id", "raw_contact_id", "contact_id", "mimetype",
			"data2", "data3", "data1" };
	/**
	 * These kinds share phone's column layout, so one reader of type, label and data by index
	 * serves all of them. Editing phoneProjection changes all five.
	 */
	static final String[] nicknameProjection = phoneProjection;
	static final String[] emailProjection = phoneProjection;
	static final String[] websiteProjection = phoneProjection;
	static final String[] eventProjection = phoneProjection;
	/** 4 type, 5 label, 6 formatted, 7-13 street, PO box, extended, city, region, code, country. */
	static final String[] postalProjection = { "_id", "raw_contact_id", "contact_id", "mimetype",
			"data2", "data3", "data1", "data4", "data5", "data6", "data7", "data8", "data9",
			"data10" };
	/** 4 type, 5 label, 6 data, 7 protocol, 8 custom protocol. */
	static final String[] imProjection = { "_id", "raw_contact_id", "contact_id", "mimetype",
			"data2", "data3", "data1", "data5", "data6" };
	/** 4 type, 5 label, 6-12 company, title, department, job, symbol, phonetic name, office. */
	static final String[] organizationProjection = { "_id", "raw_contact_id", "contact_id", "mimetype",
			"data2", "data3", "data1", "data4", "data5", "data6", "data7", "data8", "data9" };
	/** 4 the text. */
	static final String[] noteProjection = { "_id", "raw_contact_id", "contact_id",
			"mimetype", "data1" };
}
