/*
 * Reads contact data rows through a ContentResolver into maps and lists the caller passes in, and
 * compares input values with loaded values to flag raw contacts that differ. Most load methods
 * query one ContactProvider projection, build one entry object per row, store it in a map nested
 * under a raw contact id, and return the number of rows read. Each check method takes an input map
 * and a loaded map for one raw contact and adds that id to the caller's unSame list when the input
 * is not covered. The only state kept is the resolver, so the caller owns every container and runs
 * a load before the matching check.
 */
package com.jallaren.antivirus.contact.vcard;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import com.jallaren.antivirus.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Keeps no results of its own: every loaded value goes into a container the caller supplies.
 * Calling a loader again with the same map reuses and clears the nested container instead of
 * replacing it, so references taken from an earlier call see the new rows.
 */
public class ContactDataReader
{
	/**
	 * Shared by every query in the class; it is set once in the constructor and never reassigned.
	 */
	private final ContentResolver resolver;
	
	/**
	 * The resolver is stored as given. A null resolver is not rejected here, so it surfaces as a
	 * NullPointerException at the first query, which no catch block in this class handles.
	 */
	public ContactDataReader(ContentResolver resolver)
	{
		this.resolver = resolver;
	}
	
    /**
     * Returns the integer in column 0 of the first Data row matching selection, or -1 when the
     * cursor is null or empty. The sort order is the first idProjection column alone, which SQL
     * sorts ascending, and that is also the column read. The result is therefore the smallest
     * matching value: rows holding 7, 3 and 12 give 3. A stored value of -1 cannot be told apart
     * from no match.
     */
    public int queryFirstInt(String selection, String[] selectionArgs)
    {
    	System.currentTimeMillis();
    	// -1 is the not-found result. It also stays in place when an OutOfMemoryError is swallowed
    	// below.
    	int id = -1;
        // Only OutOfMemoryError is caught, and nothing is done with it. Any other exception from
        // the query reaches the caller.
        try
        {
            Cursor cursor = resolver.query(
                Data.CONTENT_URI, 
                ContactProvider.idProjection, 
                selection, 
                selectionArgs, 
                ContactProvider.idProjection[0]);
            if (cursor != null)
            {
                // getCount is checked before moveToFirst, so an empty result never reads column 0
                // from a cursor that sits before its first row.
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    id = cursor.getInt(0);
                }
                cursor.close();
            }
    	}
        catch(OutOfMemoryError ex)
    	{}
        finally
    	{
            System.currentTimeMillis();
    	}
        return id;
    }
    
	/**
	 * Loads every Data row of one contact into hashMap, grouped by mime type. For each of eleven
	 * kinds (structured name, nickname, phone, postal, email, IM, website, event, organization,
	 * photo, note), the value under that kind's CONTENT_ITEM_TYPE is a List of ContentValues. The
	 * list is created on first use and emptied on reuse before the query runs. Returns the number
	 * of rows walked, including rows whose mime type fits none of the lists and so are dropped.
	 */
	@SuppressWarnings("unchecked")
	public int loadContactFields(Map hashMap, String contactId)
    {
    	System.currentTimeMillis();
        // count counts cursor rows, not stored entries. If an OutOfMemoryError is swallowed
        // mid-loop, the rows added so far stay in the lists and the partial count is returned.
        int count = 0;
        // Declared outside the try so the finally block can close it on every path. The other
        // loaders close their cursor inside the try instead.
        Cursor cursor = null;
        try
        {
        	// The list is cleared rather than replaced, so a caller holding it from an earlier
        	// call sees the new rows. The unchecked cast assumes any existing value under this key
        	// is a List of ContentValues; a value of another type throws ClassCastException here.
        	List<ContentValues> nameList = (List<ContentValues>)hashMap.get(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        	if (nameList == null)
        	{
        		nameList = new ArrayList<ContentValues>();
        		hashMap.put(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, nameList);
        	}
        	else
        	{
        		nameList.clear();
        	}
        	
        	// Same create-or-clear step as for names. All eleven blocks run before the query, so
        	// every list exists and is empty even when the contact has no rows or the query
        	// returns null.
        	List<ContentValues> nickNameList = (List<ContentValues>)hashMap.get(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
        	if (nickNameList == null)
        	{
        		nickNameList = new ArrayList<ContentValues>();
        		hashMap.put(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, nickNameList);
        	}
        	else
        	{
        		nickNameList.clear();
        	}
        	
        	List<ContentValues> phoneList = (List<ContentValues>)hashMap.get(CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        	if (phoneList == null)
        	{
        		phoneList = new ArrayList<ContentValues>();
        		hashMap.put(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phoneList);
        	}
        	else
        	{
        		phoneList.clear();
        	}
        	
        	List<ContentValues> postalList = (List<ContentValues>)hashMap.get(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        	if (postalList == null)
        	{
        		postalList = new ArrayList<ContentValues>();
        		hashMap.put(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, postalList);
        	}
        	else
        	{
        		postalList.clear();
        	}
        	
        	List<ContentValues> emailList = (List<ContentValues>)hashMap.get(CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        	if (emailList == null)
        	{
        		emailList = new ArrayList<ContentValues>();
        		hashMap.put(CommonDataKinds.Email.CONTENT_ITEM_TYPE, emailList);
        	}
        	else
        	{
        		emailList.clear();
        	}
        	
        	List<ContentValues> imList = (List<ContentValues>)hashMap.get(CommonDataKinds.Im.CONTENT_ITEM_TYPE);
        	if (imList == null)
        	{
        		imList = new ArrayList<ContentValues>();
        		hashMap.put(CommonDataKinds.Im.CONTENT_ITEM_TYPE, imList);
        	}
        	else
        	{
        		imList.clear();
        	}
        	
        	List<ContentValues> websiteList = (List<ContentValues>)hashMap.get(CommonDataKinds.Website.CONTENT_ITEM_TYPE);
        	if (websiteList == null)
        	{
        		websiteList = new ArrayList<ContentValues>();
        		hashMap.put(CommonDataKinds.Website.CONTENT_ITEM_TYPE, websiteList);
        	}
        	else
        	{
        		websiteList.clear();
        	}
        	
        	List<ContentValues> eventList = (List<ContentValues>)hashMap.get(CommonDataKinds.Event.CONTENT_ITEM_TYPE);
        	if (eventList == null)
        	{
        		eventList = new ArrayList<ContentValues>();
        		hashMap.put(CommonDataKinds.Event.CONTENT_ITEM_TYPE, eventList);
        	}
        	else
        	{
        		eventList.clear();
        	}
        	
        	List<ContentValues> orgList = (List<ContentValues>)hashMap.get(CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        	if (orgList == null)
        	{
        		orgList = new ArrayList<ContentValues>();
        		hashMap.put(CommonDataKinds.Organization.CONTENT_ITEM_TYPE, orgList);
        	}
        	else
        	{
        		orgList.clear();
        	}
        	
        	List<ContentValues> photoList = (List<ContentValues>)hashMap.get(CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        	if (photoList == null)
        	{
        		photoList = new ArrayList<ContentValues>();
        		hashMap.put(CommonDataKinds.Photo.CONTENT_ITEM_TYPE, photoList);
        	}
        	else
        	{
        		photoList.clear();
        	}
        	
        	List<ContentValues> noteList = (List<ContentValues>)hashMap.get(CommonDataKinds.Note.CONTENT_ITEM_TYPE);
        	if (noteList == null)
        	{
        		noteList = new ArrayList<ContentValues>();
        		hashMap.put(CommonDataKinds.Note.CONTENT_ITEM_TYPE, noteList);
        	}
        	else
        	{
        		noteList.clear();
        	}
        	
            // Filters on contact_id with the id bound as an argument, so rows of every raw contact
            // under that id come back together. No sort order is given, so row order, and with it
            // the order inside each list, is left to the provider.
            cursor = resolver.query(
                Data.CONTENT_URI, 
                ContactProvider.dataProjection, 
                "contact_id=?", 
                new String[]{ contactId }, 
                null);
            if (cursor != null)
            {
                // Declared outside the row loop but reset at column 0 of every row. Each row is
                // therefore classified by its own mime type before any later column is read.
                String mimeType = "";
                
                int rows = cursor.getCount();
                if (rows > 0)
                {
                    cursor.moveToFirst();
                    // Every projection column is copied under its projection name. Each
                    // ContentValues carries the full projection whatever its kind, with null for
                    // columns the kind does not use.
                    int n = ContactProvider.dataProjection.length;
                    for (int i = 0; i < rows; i++)
                    {
                    	ContentValues cv = new ContentValues();
                    	for (int j = 0; j < n; j++)
                    	{
                        	// column 0 holds the mime type of the row
                        	if (j == 0)
                        	{
                        		mimeType = cursor.getString(j);
                        		cv.put(ContactProvider.dataProjection[j], mimeType);
                        	}
                        	// the photo column of a photo row is binary
                        	else if (!TextUtils.isEmpty(mimeType) && 
                        			 mimeType.equalsIgnoreCase(CommonDataKinds.Photo.CONTENT_ITEM_TYPE) && 
                        			 j == 20)
                        	{
                        		// The photo bytes are kept as a byte array through getBlob. Column
                        		// 20 of every other kind, and every other column of a photo row,
                        		// goes through getString.
                        		cv.put(ContactProvider.dataProjection[j], cursor.getBlob(j));
                        	}
                        	else
                        	{
                        		cv.put(ContactProvider.dataProjection[j], cursor.getString(j));
                        	}
                        }
                    	// A row whose mime type is null or empty is built but stored nowhere.
                    	// Matching is case-insensitive, and a type that fits none of the eleven
                    	// also falls through every branch, yet that row is still counted below.
                    	if (!TextUtils.isEmpty(mimeType))
                    	{
                        	if (mimeType.equalsIgnoreCase(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE))
                        	{
                        		nameList.add(cv);
                        	}
                        	else if (mimeType.equalsIgnoreCase(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE))
                        	{
                        		nickNameList.add(cv);
                        	}
                        	else if (mimeType.equalsIgnoreCase(CommonDataKinds.Phone.CONTENT_ITEM_TYPE))
                        	{
                        		phoneList.add(cv);
                        	}
                        	else if (mimeType.equalsIgnoreCase(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE))
                        	{
                        		postalList.add(cv);
                        	}
                        	else if (mimeType.equalsIgnoreCase(CommonDataKinds.Email.CONTENT_ITEM_TYPE))
                        	{
                        		emailList.add(cv);
                        	}
                        	else if (mimeType.equalsIgnoreCase(CommonDataKinds.Im.CONTENT_ITEM_TYPE))
                        	{
                        		imList.add(cv);
                        	}
                        	else if (mimeType.equalsIgnoreCase(CommonDataKinds.Website.CONTENT_ITEM_TYPE))
                        	{
                        		websiteList.add(cv);
                        	}
                        	else if (mimeType.equalsIgnoreCase(CommonDataKinds.Event.CONTENT_ITEM_TYPE))
                        	{
                        		eventList.add(cv);
                        	}
                        	else if (mimeType.equalsIgnoreCase(CommonDataKinds.Organization.CONTENT_ITEM_TYPE))
                        	{
                        		orgList.add(cv);
                        	}
                        	else if (mimeType.equalsIgnoreCase(CommonDataKinds.Photo.CONTENT_ITEM_TYPE))
                        	{
                        		photoList.add(cv);
                        	}
                        	else if (mimeType.equalsIgnoreCase(CommonDataKinds.Note.CONTENT_ITEM_TYPE))
                        	{
                        		noteList.add(cv);
                        	}
                    	}
                    	// moveToNext runs once per iteration and the loop is bounded by getCount,
                    	// so the cursor is never read past its last row.
                    	cursor.moveToNext();
                        count++;
                    }
                }
            }
	}
    	catch(OutOfMemoryError ex)
    	{}
        finally
    	{
            // Closing here covers the normal path and a swallowed OutOfMemoryError alike.
            if (cursor != null)
                cursor.close();
            System.currentTimeMillis();
    	}
        return count;
    }
	
    /**
     * Queries Data rows for the caller's selection, ordered by the first nameProjection column,
     * and stores one ContactName per row. The names go into a HashMap under rawContactId in map,
     * keyed by the string in column 2. The nested map is cleared and refilled only when rows come
     * back, so a null or empty result leaves earlier names for that id untouched. Returns the
     * number of rows read.
     */
    public int loadNames(Map map, String rawContactId, String selection, String[] selectionArgs)
    {
    	System.currentTimeMillis();
        int count = 0;
        try
        {
            // selection and selectionArgs are used unchanged, and rawContactId serves only as the
            // outer map key, not as a query filter. The caller must make the selection match that
            // raw contact, or rows of other contacts land under its id.
            Cursor cursor = this.resolver.query(Data.CONTENT_URI, 
                                                ContactProvider.nameProjection,
                                                selection,
                                                selectionArgs,
                                                ContactProvider.nameProjection[0]);
            if (cursor != null)
            {
                int rows = cursor.getCount();
                if (rows > 0)
                {
                    cursor.moveToFirst();
                    // The cast assumes the values in map are Maps. Reusing and clearing the
                    // existing map keeps references held elsewhere valid.
                    Map names = (Map)map.get(rawContactId);
                    if (names != null)
                    {
                    	names.clear();
                    }
                    else
                    {
                    	names = new HashMap();
                    	map.put(rawContactId, names);
                    }
                    for (int i = 0; i < rows; i++)
                    {
                        ContactName contactName = new ContactName(cursor.getInt(0),
											                        cursor.getString(4),
											                        cursor.getString(5),
											                        cursor.getString(6),
											                        cursor.getString(7),
											                        cursor.getString(8),
													        		cursor.getString(1));
                        // Rows that share a column-2 value overwrite each other, so the last one
                        // in sort order wins while count includes every row. For example, keys a,
                        // a, b leave two names and return 3.
                        names.put(cursor.getString(2), contactName);
                        cursor.moveToNext();
                        count++;
                    }
                }
                cursor.close();
            }
		}
    	catch(OutOfMemoryError ex)
    	{}
        finally
    	{
            System.currentTimeMillis();
    	}
        return count;
    }
    
    /**
     * Loads phone rows from Phone.CONTENT_URI into two maps, both keyed by the number's phoneKey
     * form. One is a per-contact HashMap under rawContactId in phoneMap; the other is the flat
     * phoneMapFull, shared across contacts. phoneMapFull is never cleared here, so it collects
     * entries from every call, and a key already present from any contact is replaced by the
     * latest row. Empty numbers are skipped but still counted.
     */
    public int loadPhones(Map phoneMap, String rawContactId, Map phoneMapFull, String selection, String[] selectionArgs)
    {
    	System.currentTimeMillis();
        int count = 0;
        try
        {
            Cursor cursor = this.resolver.query(Phone.CONTENT_URI, 
                                                ContactProvider.phoneProjection,
                                                selection, 
                                                selectionArgs, 
                                                ContactProvider.phoneProjection[0]);
            if (cursor != null)
            {
                int rows = cursor.getCount();
                if (rows > 0)
                {
                    cursor.moveToFirst();
                    // Cleared only when the query returns rows, as in the other per-contact
                    // loaders, so a contact with no phone rows keeps its earlier map.
                    Map phones = (Map)phoneMap.get(rawContactId);
                    if (phones != null)
                    {
                    	phones.clear();
                    }
                    else
                    {
                    	phones = new HashMap();
                    	phoneMap.put(rawContactId, phones);
                    }
                    for (int i = 0; i < rows; i++)
                    {
                    	String phoneNumber = cursor.getString(6);
                    	// A null or empty number creates no entries, but moveToNext and count
                    	// below still run for that row.
                    	if (!TextUtils.isEmpty(phoneNumber))
                    	{
                    		int type = cursor.getInt(4);
	            			// This object feeds phoneKey through its number field and is stored in
	            			// neither map.
	            			PhoneNumber phoneNumberFull = new PhoneNumber(cursor.getInt(0),
	                        								              type, 
	                        								              cursor.getString(5), 
	                        								              phoneNumber);
	            			// numbers are compared by their last 8 digits (ContactUtils.phoneKey)
	            			String shortPhone = ContactUtils.phoneKey(phoneNumberFull.number);
            				// Two separate PhoneNumber objects with the same values go into the
            				// two maps, so changing an entry in one map does not touch the other.
            				PhoneNumber phoneNumberFullShort = new PhoneNumber(cursor.getInt(0),
            																   type, 
            																   cursor.getString(5), 
            																   shortPhone);
            				PhoneNumber phoneNumberShort = new PhoneNumber(cursor.getInt(0),
																		   type, 
																		   cursor.getString(5), 
																		   shortPhone);
            				// Both maps use the shortened key. Two numbers that phoneKey reduces
            				// to the same key collapse to one entry, and the later row in sort
            				// order replaces the earlier one.
            				phoneMapFull.put(phoneNumberFullShort.number, phoneNumberFullShort);
                            phones.put(phoneNumberShort.number, phoneNumberShort);
                    	}
                        cursor.moveToNext();
                        count++;
                    }
                }
                cursor.close();
            }
		}
    	catch(OutOfMemoryError ex)
    	{}
        finally
    	{
            System.currentTimeMillis();
    	}
        return count;
    }
    
    /**
     * Unlike the per-contact loaders, clears map on entry, before the query, so a null or empty
     * result leaves it empty. Each row becomes a ContactRecord stored flat under its key field.
     * Duplicate keys overwrite the earlier entry but are still counted.
     */
    public int loadRecords(Map map, String selection, String[] selectionArgs)
    {
    	System.currentTimeMillis();
        int count = 0;
        try
        {
        	// Because the map is cleared before querying, a swallowed OutOfMemoryError leaves only
        	// the records read up to that point.
        	map.clear();
            Cursor cursor = this.resolver.query(Data.CONTENT_URI, 
                                                ContactProvider.recordProjection,
                                                selection, 
                                                selectionArgs, 
                                                ContactProvider.recordProjection[0]);
            if (cursor != null)
            {
                int rows = cursor.getCount();
                if (rows > 0)
                {
                    cursor.moveToFirst();
                    for (int i = 0; i < rows; i++)
                    {
                        ContactRecord contactRecord = new ContactRecord(cursor.getInt(0), 
                                                                		cursor.getString(4), 
                                                                		cursor.getString(2), 
                                                                		cursor.getString(1));
                        map.put(contactRecord.key, contactRecord);
                        cursor.moveToNext();
                        count++;
                    }
                }
                cursor.close();
            }
    	}
        catch(OutOfMemoryError ex)
    	{}
        finally
    	{
            System.currentTimeMillis();
    	}
        return count;
    }   
    
    /**
     * Adds rawContactId to unSame, at most once, when inputName conflicts with any entry of
     * availableNames. Given and family names are joined with no separator and trimmed: given "Ann
     * " and family "Lee" give "AnnLee", which matches "annlee" because the comparison ignores
     * case. Each of the four tests fires only when both sides are non-empty, so a missing part
     * never counts as a difference, and an empty availableNames adds nothing.
     */
    @SuppressWarnings("unchecked")
    public void checkSameName(String rawContactId, List unSame, ContactName inputName, Map availableNames)
    {
    	System.currentTimeMillis();
        try
        {
        	String inputDisplayName = "";
        	if (!TextUtils.isEmpty(inputName.givenName))
        	{
	            // trim runs after each append, so outer spaces are dropped but a space inside a
	            // part is kept: given name "Mary Ann" stays "Mary Ann", and with family "Lee"
	            // becomes "Mary AnnLee".
	            inputDisplayName = String.valueOf(inputDisplayName) + inputName.givenName;
	            inputDisplayName = inputDisplayName.trim();
        	}
            if (!TextUtils.isEmpty(inputName.familyName))
            {
                inputDisplayName = String.valueOf(inputDisplayName) + inputName.familyName;
                inputDisplayName = inputDisplayName.trim();
            }
            
            // The raw map is treated as holding ContactName values; a value of another type throws
            // ClassCastException when assigned below. There is no catch here, so that exception
            // propagates, as does a NullPointerException from a null inputName.
            Set<Entry<String, ContactName>> entrySet = availableNames.entrySet();
            for (Iterator<Entry<String, ContactName>> iterator = entrySet.iterator(); iterator.hasNext(); )
            {
            	Entry<String, ContactName> entry = iterator.next();
            	ContactName availableName = entry.getValue();
            	
            	// The stored name is built the same way as the input, so both sides are compared
            	// in one form.
            	String availableDisplayName = "";
            	if (!TextUtils.isEmpty(availableName.givenName))
            	{
	            	availableDisplayName = String.valueOf(availableDisplayName) + availableName.givenName;
	            	availableDisplayName = availableDisplayName.trim();
            	}
            	if (!TextUtils.isEmpty(availableName.familyName))
            	{
	            	availableDisplayName = String.valueOf(availableDisplayName) + availableName.familyName;
	            	availableDisplayName = availableDisplayName.trim();
            	}
            	// One conflicting available name is enough: the id is added and break ends the
            	// loop. Later names are not checked, and the id is never added twice in one call.
            	if (!TextUtils.isEmpty(inputDisplayName) && 
            		!TextUtils.isEmpty(availableDisplayName) && 
            		!inputDisplayName.equalsIgnoreCase(availableDisplayName))
                {
            		unSame.add(rawContactId);
                	break;
                }
	            // Prefixes are compared with equals, which is case-sensitive, unlike the other
	            // three parts. "Dr" and "dr" therefore count as different.
	            if (!TextUtils.isEmpty(inputName.prefix) && 
	        		!TextUtils.isEmpty(availableName.prefix) && 
	        		!inputName.prefix.equals(availableName.prefix))
                {
                	unSame.add(rawContactId);
                	break;
                }
	            if (!TextUtils.isEmpty(inputName.middleName) && 
	            	!TextUtils.isEmpty(availableName.middleName) && 
	            	!inputName.middleName.equalsIgnoreCase(availableName.middleName))
                {
            		unSame.add(rawContactId);
                	break;
                }
                if (!TextUtils.isEmpty(inputName.suffix) && 
                    !TextUtils.isEmpty(availableName.suffix) && 
                    !inputName.suffix.equalsIgnoreCase(availableName.suffix))
                {
            		unSame.add(rawContactId);
                	break;
                }
            }
        }
    	finally
    	{
            System.currentTimeMillis();
    	}
    }
    
    /**
     * Adds rawContactId to unSame unless every key of inputValues is also a key of
     * availableValues; values are ignored. The size test is a shortcut: more input keys than
     * available keys cannot all be present, so {a,b,c} against {a,b} fails at once. Otherwise each
     * key is looked up, and {a,b} against {a,c,d} fails at b. An empty inputValues always passes,
     * and the id is added at most once per call.
     */
    public void checkSameKeys(String rawContactId, List unSame, Map inputValues, Map availableValues)
    {
    	System.currentTimeMillis();
        try
        {
        	if (inputValues.size() > availableValues.size())
        	{
        		unSame.add(rawContactId);
        		return;
    		}
        	Set entrySet = inputValues.entrySet();
            for (Iterator iterator = entrySet.iterator(); iterator.hasNext(); )
            {
            	Entry entry = (Entry)iterator.next();
            	// Keys are cast to String. A key of any other type throws ClassCastException,
            	// which nothing here catches.
            	String key = (String)entry.getKey();
            	if (!availableValues.containsKey(key))
            	{
            		unSame.add(rawContactId);
            		return;
            	}
            }
        }
    	finally
    	{
            System.currentTimeMillis();
    	}
    }
    
    /**
     * Loads nickname rows into a HashMap under rawContactId in nicknameMap, keyed by each entry's
     * data field. Rows with equal data keep only the last in sort order, while every row is
     * counted. As in the other per-contact loaders, the nested map is cleared only when rows come
     * back.
     */
    public int loadNicknames(Map nicknameMap, String rawContactId, String selection, String[] selectionArgs)
    {
    	System.currentTimeMillis();
        int count = 0;
        try
        {
            Cursor cursor = resolver.query(Data.CONTENT_URI, 
                                           ContactProvider.nicknameProjection, 
                                           selection, 
                                           selectionArgs, 
                                           ContactProvider.nicknameProjection[0]);
            if (cursor != null)
            {
                int rows = cursor.getCount();
                if (rows > 0)
                {
                    cursor.moveToFirst();
                    Map nicknames = (Map)nicknameMap.get(rawContactId);
                    if (nicknames != null)
                    {
                    	nicknames.clear();
                    }
                    else
                    {
                    	nicknames = new HashMap();
                    	nicknameMap.put(rawContactId, nicknames);
                    }
                    for (int i = 0; i < rows; i++)
                    {
                        NicknameEntry nicknameEntry = new NicknameEntry(cursor.getInt(0),
				                                                		cursor.getInt(4),
				                                                		cursor.getString(5),
				                                                		cursor.getString(6));
                        // HashMap accepts a null key, so rows whose data is null share one entry
                        // under null instead of being skipped.
                        nicknames.put(nicknameEntry.data, nicknameEntry);
                        cursor.moveToNext();
                        count++;
                    }
                }
                cursor.close();
            }
    	}
        catch(OutOfMemoryError ex)
    	{}
        finally
    	{
            System.currentTimeMillis();
    	}
        return count;
    }   
    
    /**
     * Unlike the other loaders, this one fills eventMap directly, not a map nested under a
     * contact id.
     */
    public int loadEvents(Map eventMap, String selection, String[] selectionArgs)
    {
    	System.currentTimeMillis();
        int count = 0;
        try
        {
            // Ordered by the first eventProjection column, so when keys repeat, the row that comes
            // last in that order is the one kept.
            Cursor cursor = resolver.query(Data.CONTENT_URI, 
	                                       ContactProvider.eventProjection, 
	                                       selection, 
	                                       selectionArgs, 
	                                       ContactProvider.eventProjection[0]);
            if (cursor != null)
            {
                int rows = cursor.getCount();
                if (rows > 0)
                {
                    cursor.moveToFirst();
                    Map events = eventMap;
                    // eventMap is cleared only when the query returns rows. An empty or null result
                    // keeps its earlier contents.
                    events.clear();
                    for (int i = 0; i < rows; i++)
                    {
                        // Keyed by the entry's data field, so two events with equal data leave one
                        // entry while both are counted. Because eventMap is not nested, events
                        // from every raw contact the selection matches share this one map.
                        EventEntry eventEntry = new EventEntry(cursor.getInt(0),
	                                                  cursor.getInt(4),
	                                                  cursor.getString(5),
	                                                  cursor.getString(6));
                        events.put(eventEntry.data, eventEntry);
                        cursor.moveToNext();
                        count++;
                    }
                }
                cursor.close();
            }
    	}
        catch(OutOfMemoryError ex)
    	{}
        finally
    	{
            System.currentTimeMillis();
    	}
        return count;
    }   
    
    /**
     * Runs the same key subset test as checkSameKeys, on phone maps whose keys are the short forms
     * made in loadPhones. For numbers to match, inputValues needs keys in that same form. It also
     * logs the raw contact id through CommonUtils.logError on every call, before any check.
     */
    public void checkSamePhone(String rawContactId, List unSame, Map inputValues, Map availableValues)
    {
    	System.currentTimeMillis();
        CommonUtils.logError("vcardcontact", "checkSamePhone: rawId=" + rawContactId);
        try
        {
        	// Map keys are distinct, so three input numbers cannot all be found among two loaded
        	// ones; the id is added without any lookup.
        	if (inputValues.size() > availableValues.size())
        	{
        		unSame.add(rawContactId);
        		return;
    		}
        	Set entrySet = inputValues.entrySet();
            for (Iterator iterator = entrySet.iterator(); iterator.hasNext(); )
            {
            	Entry entry = (Entry)iterator.next();
            	String key = (String)entry.getKey();
            	if (!availableValues.containsKey(key))
            	{
            		unSame.add(rawContactId);
            		return;
            	}
            }
        }
    	finally
    	{
            System.currentTimeMillis();
    	}
    }
    
    /**
     * Loads postal rows from StructuredPostal.CONTENT_URI into a HashMap under rawContactId in
     * postalAddressMap, keyed by each PostalAddress's address field. Columns 0 and 4 are read as
     * ints and columns 5 to 13 as strings, so postalProjection must have at least fourteen
     * columns. Rows with an equal address collapse to the last in sort order, yet all are counted.
     */
    public int loadPostalAddresses(Map postalAddressMap, String rawContactId, String selection, String[] selectionArgs)
    {
    	System.currentTimeMillis();
        int count = 0;
        try
        {
            Cursor cursor = resolver.query(StructuredPostal.CONTENT_URI, 
	                                       ContactProvider.postalProjection,
	                                       selection, 
	                                       selectionArgs, 
	                                       ContactProvider.postalProjection[0]);
            if (cursor != null)
            {
                int rows = cursor.getCount();
                if (rows > 0)
                {
                    cursor.moveToFirst();
                    Map postalAddresses = (Map)postalAddressMap.get(rawContactId);
                    if (postalAddresses != null)
                    {
                    	postalAddresses.clear();
                    }
                    else
                    {
                    	postalAddresses = new HashMap();
                    	postalAddressMap.put(rawContactId, postalAddresses);
                    }
                    for (int i = 0; i < rows; i++)
                    {
                        PostalAddress postalAddress = new PostalAddress(cursor.getInt(0),
							                                        	cursor.getInt(4),
							                                        	cursor.getString(5),
							                                        	cursor.getString(6),
							                                        	cursor.getString(7),
							                                        	cursor.getString(8),
							                                        	cursor.getString(9),
							                                        	cursor.getString(10),
							                                        	cursor.getString(11),
							                                        	cursor.getString(12),
							                                        	cursor.getString(13));
                        postalAddresses.put(postalAddress.address, postalAddress);
                        cursor.moveToNext();
                        count++;
                    }
                }
                cursor.close();
            }
    	}
        catch(OutOfMemoryError ex)
    	{}
        finally
    	{
            System.currentTimeMillis();
    	}
        return count;
    }   
    
    /**
     * Same key subset test as checkSameKeys, applied to postal maps keyed by address, and it logs
     * the raw contact id on every call. Lookups use the map's key equality, which for the HashMaps
     * the loaders build is String equality, so case and spacing matter.
     */
    public void checkSamePostal(String rawContactId, List unSame, Map inputValues, Map availableValues)
    {
    	System.currentTimeMillis();
        CommonUtils.logError("vcardcontact", "checkSamePostal: rawId=" + rawContactId);
        try
        {
        	if (inputValues.size() > availableValues.size())
        	{
        		unSame.add(rawContactId);
        		return;
    		}
        	Set entrySet = inputValues.entrySet();
            for (Iterator iterator = entrySet.iterator(); iterator.hasNext(); )
            {
            	Entry entry = (Entry)iterator.next();
            	String key = (String)entry.getKey();
            	if (!availableValues.containsKey(key))
            	{
            		unSame.add(rawContactId);
            		return;
            	}
            }
        }
    	finally
    	{
            System.currentTimeMillis();
    	}
    }
    
    /**
     * Loads email rows from Email.CONTENT_URI into a HashMap under rawContactId in emailMap, keyed
     * by each EmailEntry's address field. Addresses that differ only in letter case stay as
     * separate entries. Exact duplicates collapse to the last row, while every row is counted.
     */
    public int loadEmailAddresses(Map emailMap, String rawContactId, String selection, String[] selectionArgs)
    {
    	System.currentTimeMillis();
        int count = 0;
        try
        {
            Cursor cursor = resolver.query(Email.CONTENT_URI, 
	                                       ContactProvider.emailProjection,
	                                       selection, 
	                                       selectionArgs, 
	                                       ContactProvider.emailProjection[0]);
            if (cursor != null)
            {
                int rows = cursor.getCount();
                if (rows > 0)
                {
                    cursor.moveToFirst();
                    Map emailAddresses = (Map)emailMap.get(rawContactId);
                    if (emailAddresses != null)
                    {
                    	emailAddresses.clear();
                    }
                    else
                    {
                    	emailAddresses = new HashMap();
                    	emailMap.put(rawContactId, emailAddresses);
                    }
                    for (int i = 0; i < rows; i++)
                    {
                        EmailEntry emailEntry = new EmailEntry(cursor.getInt(0),
				                                        	   cursor.getInt(4),
				                                        	   cursor.getString(5),
				                                        	   cursor.getString(6));
                        emailAddresses.put(emailEntry.address, emailEntry);
                        cursor.moveToNext();
                        count++;
                    }
                }
                cursor.close();
            }
    	}
        catch(OutOfMemoryError ex)
    	{}
        finally
    	{
            System.currentTimeMillis();
    	}
        return count;
    }   
    
    /**
     * Key subset test as in checkSameKeys, on email maps. The id is added when inputValues has
     * more addresses than availableValues, or holds one address that is absent from it. For
     * example, input {a@x} against available {A@x} adds the id, because keys are compared exactly.
     */
    public void checkSameEmail(String rawContactId, List unSame, Map inputValues, Map availableValues)
    {
    	System.currentTimeMillis();
        try
        {
        	if (inputValues.size() > availableValues.size())
        	{
        		unSame.add(rawContactId);
        		return;
    		}
        	Set entrySet = inputValues.entrySet();
            for (Iterator iterator = entrySet.iterator(); iterator.hasNext(); )
            {
            	Entry entry = (Entry)iterator.next();
            	String key = (String)entry.getKey();
            	if (!availableValues.containsKey(key))
            	{
            		unSame.add(rawContactId);
            		return;
            	}
            }
        }
    	finally
    	{
            System.currentTimeMillis();
    	}
    }
    
    /**
     * Loads IM rows into a per-contact map keyed by IM data. Duplicates overwrite an earlier
     * entry but are still counted.
     */
    public int loadIms(Map imMap, String rawContactId, String selection, String[] selectionArgs)
    {
    	System.currentTimeMillis();
        int count = 0;
        try
        {
            Cursor cursor = resolver.query(Data.CONTENT_URI, 
                                           ContactProvider.imProjection, 
                                           selection, 
                                           selectionArgs, 
                                           ContactProvider.imProjection[0]);
            if (cursor != null)
            {
                int rows = cursor.getCount();
                if (rows > 0)
                {
                    cursor.moveToFirst();
                    // Same reuse rule as the other per-contact loaders: cleared and refilled only
                    // when the query returns rows.
                    Map ims = (Map)imMap.get(rawContactId);
                    if (ims != null)
                    {
                    	ims.clear();
                    }
                    else
                    {
                    	ims = new HashMap();
                    	imMap.put(rawContactId, ims);
                    }
                    for (int i = 0; i < rows; i++)
                    {
                        // Columns 0, 4 and 7 are read as ints and columns 5, 6 and 8 as strings,
                        // so imProjection needs at least nine columns.
                        ImEntry imEntry = new ImEntry(cursor.getInt(0),
						                                       cursor.getInt(4),
						                                       cursor.getString(5),
						                                       cursor.getString(6),
						                                       cursor.getInt(7),
						                                       cursor.getString(8));
                        ims.put(imEntry.data, imEntry);
                        cursor.moveToNext();
                        count++;
                    }
                }
                cursor.close();
            }
    	}
        catch(OutOfMemoryError ex)
    	{}
        finally
    	{
            System.currentTimeMillis();
    	}
        return count;
    }   
    
    /**
     * This is the same subset test on keys as checkSameKeys, applied to IM data.
     */
    public void checkSameIm(String rawContactId, List unSame, Map inputValues, Map availableValues)
    {
    	System.currentTimeMillis();
        try
        {
        	// An input map with more entries than the loaded one fails at once, before any lookup.
        	if (inputValues.size() > availableValues.size())
        	{
        		unSame.add(rawContactId);
        		return;
    		}
        	Set entrySet = inputValues.entrySet();
            for (Iterator iterator = entrySet.iterator(); iterator.hasNext(); )
            {
            	Entry entry = (Entry)iterator.next();
            	String key = (String)entry.getKey();
            	if (!availableValues.containsKey(key))
            	{
            		unSame.add(rawContactId);
            		return;
            	}
            }
        }
    	finally
    	{
            System.currentTimeMillis();
    	}
    }
    
    /**
     * Loads website rows into a per-contact map keyed by URL data. Duplicates overwrite an
     * earlier entry but are still counted.
     */
    public int loadWebsites(Map websiteMap, String rawContactId, String selection, String[] selectionArgs)
    {
    	System.currentTimeMillis();
        int count = 0;
        try
        {
            Cursor cursor = resolver.query(Data.CONTENT_URI, 
                                           ContactProvider.websiteProjection, 
                                           selection, 
                                           selectionArgs, 
                                           ContactProvider.websiteProjection[0]);
            if (cursor != null)
            {
                int rows = cursor.getCount();
                if (rows > 0)
                {
                    cursor.moveToFirst();
                    Map websites = (Map)websiteMap.get(rawContactId);
                    if (websites != null)
                    {
                    	websites.clear();
                    }
                    else
                    {
                    	websites = new HashMap();
                    	websiteMap.put(rawContactId, websites);
                    }
                    for (int i = 0; i < rows; i++)
                    {
                        // Columns 0 and 4 are read as ints and columns 5 and 6 as strings, so
                        // websiteProjection must hold at least seven columns.
                        WebsiteRow websiteRow = new WebsiteRow(cursor.getInt(0),
									                                        		cursor.getInt(4),
									                                        		cursor.getString(5),
									                                        		cursor.getString(6));
                        websites.put(websiteRow.data, websiteRow);
                        cursor.moveToNext();
                        count++;
                    }
                }
                cursor.close();
            }
    	}
        catch(OutOfMemoryError ex)
    	{}
        finally
    	{
            System.currentTimeMillis();
    	}
        return count;
    }   
    
    /**
     * Key subset test as in checkSameKeys, on website maps keyed by URL data. An empty input map
     * never adds the id, and the id is added at most once because each failure returns
     * immediately.
     */
    public void checkSameWebsite(String rawContactId, List unSame, Map inputValues, Map availableValues)
    {
    	System.currentTimeMillis();
        try
        {
        	if (inputValues.size() > availableValues.size())
        	{
        		unSame.add(rawContactId);
        		return;
    		}
        	Set entrySet = inputValues.entrySet();
            for (Iterator iterator = entrySet.iterator(); iterator.hasNext(); )
            {
            	Entry entry = (Entry)iterator.next();
            	String key = (String)entry.getKey();
            	if (!availableValues.containsKey(key))
            	{
            		unSame.add(rawContactId);
            		return;
            	}
            }
        }
    	finally
    	{
            System.currentTimeMillis();
    	}
    }
    
    /**
     * Loads organization rows into a HashMap under rawContactId in organizationMap, keyed by each
     * OrganizationEntry's data field. Columns 0 and 4 are ints and columns 5 to 12 strings, so
     * organizationProjection needs at least thirteen columns. Equal data values collapse to the
     * last row, but every row is counted.
     */
    public int loadOrganizations(Map organizationMap, String rawContactId, String selection, String[] selectionArgs)
    {
    	System.currentTimeMillis();
        int count = 0;
        try
        {
            Cursor cursor = resolver.query(Data.CONTENT_URI, 
                                           ContactProvider.organizationProjection, 
                                           selection, 
                                           selectionArgs, 
                                           ContactProvider.organizationProjection[0]);
            if (cursor != null)
            {
                int rows = cursor.getCount();
                if (rows > 0)
                {
                    cursor.moveToFirst();
                    Map organizations = (Map)organizationMap.get(rawContactId);
                    if (organizations != null)
                    {
                    	organizations.clear();
                    }
                    else
                    {
                    	organizations = new HashMap();
                    	organizationMap.put(rawContactId, organizations);
                    }
                    for (int i = 0; i < rows; i++)
                    {
                        OrganizationEntry organizationEntry = new OrganizationEntry(cursor.getInt(0),
									                        cursor.getInt(4),
									                        cursor.getString(5),
									                        cursor.getString(6),
									                        cursor.getString(7),
									                        cursor.getString(8),
									                        cursor.getString(9),
									                        cursor.getString(10),
									                        cursor.getString(11),
									                        cursor.getString(12));
                        organizations.put(organizationEntry.data, organizationEntry);
                        cursor.moveToNext();
                        count++;
                    }
                }
                cursor.close();
            }
    	}
        catch(OutOfMemoryError ex)
    	{}
        finally
    	{
            System.currentTimeMillis();
    	}
        return count;
    }   
    
    /**
     * Key subset test as in checkSameKeys. Values are ignored, so two organizations with the same
     * key but different remaining fields still count as the same.
     */
    public void checkSameOrganization(String rawContactId, List unSame, Map inputValues, Map availableValues)
    {
    	System.currentTimeMillis();
        try
        {
        	if (inputValues.size() > availableValues.size())
        	{
        		unSame.add(rawContactId);
        		return;
    		}
        	Set entrySet = inputValues.entrySet();
            for (Iterator iterator = entrySet.iterator(); iterator.hasNext(); )
            {
            	Entry entry = (Entry)iterator.next();
            	String key = (String)entry.getKey();
            	if (!availableValues.containsKey(key))
            	{
            		unSame.add(rawContactId);
            		return;
            	}
            }
        }
    	finally
    	{
            System.currentTimeMillis();
    	}
    }
    
    /**
     * Loads note rows into a per-contact map keyed by note text, and returns the number of rows
     * read.
     */
    public int loadNotes(Map noteMap, String rawContactId, String selection, String[] selectionArgs)
    {
    	System.currentTimeMillis();
        int count = 0;
        try
        {
            Cursor cursor = resolver.query(Data.CONTENT_URI, 
            							   ContactProvider.noteProjection, 
            							   selection, 
            							   selectionArgs,
            							   ContactProvider.noteProjection[0]);
            if (cursor != null)
            {
                int rows = cursor.getCount();
                if (rows > 0)
                {
                    cursor.moveToFirst();
                    Map notes = (Map)noteMap.get(rawContactId);
                    if (notes != null)
                    {
                    	notes.clear();
                    }
                    else
                    {
                    	notes = new HashMap();
                    	noteMap.put(rawContactId, notes);
                    }
                    for (int i = 0; i < rows; i++)
                    {
                        // Notes are held as WebsiteEntry objects built from columns 0, 4 and 1.
                        // Only entries with non-empty data are stored, so a blank note is skipped
                        // but still counted. A contact whose notes are all blank gets an empty
                        // nested map.
                        WebsiteEntry noteEntry = new WebsiteEntry(cursor.getInt(0),
								                                     cursor.getString(4),
								                                     cursor.getString(1));
                        if (!TextUtils.isEmpty(noteEntry.data))
                        {
                        	notes.put(noteEntry.data, noteEntry);
                        }
                        cursor.moveToNext();
                        count++;
                    }
                }
                cursor.close();
            }
    	}
        catch(OutOfMemoryError ex)
    	{}
        finally
    	{
            System.currentTimeMillis();
    	}
        return count;
    }   
    
    /**
     * Key subset test as in checkSameKeys, on note maps keyed by note text. loadNotes never stores
     * blank notes, so an input map holding an empty-text key is never matched by a map that
     * loadNotes filled, and the id is added.
     */
    public void checkSameNote(String rawContactId, List unSame, Map inputValues, Map availableValues)
    {
    	System.currentTimeMillis();
        try
        {
        	if (inputValues.size() > availableValues.size())
        	{
        		unSame.add(rawContactId);
        		return;
    		}
        	Set entrySet = inputValues.entrySet();
            for (Iterator iterator = entrySet.iterator(); iterator.hasNext(); )
            {
            	Entry entry = (Entry)iterator.next();
            	String key = (String)entry.getKey();
            	if (!availableValues.containsKey(key))
            	{
            		unSame.add(rawContactId);
            		return;
            	}
            }
        }
    	finally
    	{
            System.currentTimeMillis();
    	}
    }
}
