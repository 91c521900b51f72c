/*
 * Collects the properties of one parsed vCard into name fields and per-kind lists, then writes
 * them to the Android contacts provider, either as a new raw contact or as additions to a matching
 * existing contact. A caller feeds each property to parseProperty, calls finishParsing, then calls
 * updateContact (or insertContact directly). updateContact runs findMatch, which loads candidate
 * contacts into the static ContactProvider maps and narrows them one data kind at a time, using
 * the static matchState and removedKeys. It then inserts only the rows the chosen contact lacks. A
 * static running flag can stop matching and writing, and a static saveCount counts successful
 * saves.
 */
package com.jallaren.antivirus.contact.vcard;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import com.jallaren.antivirus.common.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Instances hold one card's data, but the match state, the removal list, the candidate maps, the
 * running flag and the save counter are static and shared by every instance. Calls to
 * updateContact on two records must therefore not overlap.
 */
public class VcardRecord {
	/**
	 * Read before each matching pass, inside each pass loop, and again before writing.
	 * setRunning(false) makes findMatch skip the passes that remain and makes updateContact write
	 * nothing.
	 */
	private static boolean running = true;
	/**
	 * Target account for new raw contacts; when it is null, insertContact stores a null account
	 * name and type.
	 */
	private final Account account;

	private String lastName = "";

	private String firstName = "";

	private String middleName = "";

	private String prefixName = "";

	private String suffixName = "";

	/**
	 * Set from FN, or from NAME while still empty; buildDisplayName uses it only when neither
	 * lastName nor firstName is set.
	 */
	private String fullName = "";

	private String phoneticLastName = "";

	private String phoneticFirstName = "";

	private String phoneticMiddleName = "";

	/**
	 * This list and the other per-kind lists stay null until their first entry is added, so every
	 * reader checks for null before size.
	 */
	private List phones;

	private List addresses;

	private List organizations;

	private List emails;

	private List notes;

	private List ims;

	private List urls;

	/**
	 * Raw BDAY text, written unchanged into the data1 column of an event row.
	 */
	private String birthday;

	private List nicknames;

	private List photos;

	/**
	 * Set from SORT-STRING and trimmed in finishParsing; none of the shown write paths send it to
	 * the provider.
	 */
	private String sortString = "";

	/**
	 * Maps vCard IM property names to the ContactsContract Im protocol numbers that insertContact
	 * writes to data5; both Google Talk spellings map to the same protocol.
	 */
	private static final Map imTypes = new HashMap();

	/**
	 * Each pref flag becomes true at the first PREF type of its kind, so later PREF entries of
	 * that kind stay non-primary. When the flag is still false, finishParsing marks the first
	 * entry of that kind as primary.
	 */
	private boolean prefEmailSet;

	private boolean prefPhoneSet;

	private boolean prefOrgSet;

	private boolean prefAddressSet;

	public VcardRecord() {
		this(-805306368);
	}

	/**
	 * Record with the given flags and no account, so a new contact is stored with a null account.
	 */
	public VcardRecord(int flags) {
		this(flags, null);
	}

	/**
	 * The flags cannot change after construction and shape both name order and address formatting.
	 */
	public VcardRecord(int flags, Account account) {
		this.flags = flags;
		this.account = account;
	}

	/**
	 * Passed to NameOrder.getNameOrderType, ContactUtils.buildPhoneticName, getFormattedAddress
	 * and ContactUtils.fillPostalAddress.
	 */
	private final int flags;
	/**
	 * Per-candidate state for the current findMatch run, keyed like the ContactProvider maps: 1
	 * when the card had fewer entries of a kind than the stored contact, 2 when it had more, 3
	 * when equal. updateContact reads it after matching to decide whether to add data.
	 */
	private static final Map matchState = new HashMap();
	/**
	 * Keys gathered during one matching pass; removeMatchedKeys then drops them from every
	 * ContactProvider map. It is cleared before each pass and at the start of updateContact.
	 */
	private static final List removedKeys = new ArrayList();

	static {
		imTypes.put("X-AIM", Integer.valueOf(0));
		imTypes.put("X-MSN", Integer.valueOf(1));
		imTypes.put("X-YAHOO", Integer.valueOf(2));
		imTypes.put("X-ICQ", Integer.valueOf(6));
		imTypes.put("X-JABBER", Integer.valueOf(7));
		imTypes.put("X-SKYPE-USERNAME", Integer.valueOf(3));
		imTypes.put("X-GOOGLE-TALK", Integer.valueOf(5));
		imTypes.put("X-GOOGLE TALK", Integer.valueOf(5));
		imTypes.put("X-QQ", Integer.valueOf(4));
	}

	/**
	 * Compares the card's and the candidate's entry counts for one data kind and folds the result
	 * into matchState. A key whose state is unset, 0 or 3 simply takes the new result. Once a key
	 * holds 1 or 2 that state stays, and an opposite 1-or-2 result puts the key in removedKeys.
	 * Example: the nickname pass stored 1 (card had fewer); the phone pass then sees 3 card phones
	 * against 2 stored, gets result 2, and the key is queued, because the card has more of one
	 * kind and fewer of another.
	 */
	private void compareMatch(int newCount, int existingCount, String key) {
		int sameState = 0;
		Integer currentState;
		int result;
		// The size check only skips the lookup when the map is empty; an absent key counts as
		// state 0 either way.
		if (matchState.size() > 0) {
			currentState = (Integer) matchState.get(key);
			if (currentState == null)
				currentState = Integer.valueOf(0);
		} else {
			currentState = Integer.valueOf(0);
		}
		if (newCount > existingCount) {
			result = 2;
		} else if (newCount < existingCount) {
			result = 1;
		} else {
			result = 3;
		}
		// An equal result (3) never removes a key and never overwrites a recorded 1 or 2.
		if ((currentState.intValue() == 1) || (currentState.intValue() == 2)) {
			if (currentState.intValue() == result) {
				sameState = 1;
			}
			if (sameState == 0) {
				if ((result == 1) || (result == 2)) {
					removedKeys.add(key);
				}
			}
		} else {
			matchState.put(key, Integer.valueOf(result));
		}
	}

	/**
	 * Applies the same folding rule as compareMatch, but with a state given by the caller.
	 * findMatch passes 2 when the candidate has no rows of a kind while the card has some, and
	 * markUnmatched passes 1.
	 */
	private void markMatch(int state, String key) {
		int sameState = 0;
		Integer currentState;
		if (matchState.size() > 0) {
			currentState = (Integer) matchState.get(key);
			if (currentState == null)
				currentState = Integer.valueOf(0);
		} else {
			currentState = Integer.valueOf(0);
		}
		if ((currentState.intValue() == 1) || (currentState.intValue() == 2)) {
			if (currentState.intValue() == state) {
				sameState = 1;
			}
			if (sameState == 0) {
				if ((state == 1) || (state == 2)) {
					removedKeys.add(key);
				}
			}
		} else {
			matchState.put(key, Integer.valueOf(state));
		}
	}

	/**
	 * Strips the number down to digits before storing it, so the stored number ignores spaces,
	 * dashes and brackets.
	 */
	private void addPhone(int type, String number, String label,
			boolean isPrimary) {
		if (this.phones == null)
			this.phones = new ArrayList();
		StringBuilder digits = new StringBuilder();
		String trimmed = number.trim();
		int length = trimmed.length();
		// The loop ends by building and adding the entry once every character has been checked.
		// Example: " +1 (555) 010-9999" trims to "+1 (555) 010-9999" and keeps "+15550109999",
		// which formatNumber then formats. A '+' anywhere after the first character is dropped.
		for (int index = 0;; index++) {
			if (index >= length) {
				PhoneNumber phoneNumber = new PhoneNumber(type,
						PhoneNumberUtils.formatNumber(digits.toString()),
						label, isPrimary);
				this.phones.add(phoneNumber);
				return;
			}
			char c = trimmed.charAt(index);
			// keep digits and a leading '+'
			if (((c < '0') || (c > '9')) && ((index != 0) || (c != '+')))
				continue;
			digits.append(c);
		}
	}

	/**
	 * The isPrimary flag is set on the entry after construction, since it is not one of the
	 * constructor arguments.
	 */
	private void addIm(int type, String label, String data,
			boolean isPrimary, int protocol, String customProtocol) {
		if (this.ims == null)
			this.ims = new ArrayList();
		ImEntry imEntry = new ImEntry(-1, type, label, data, protocol,
				customProtocol);
		imEntry.isPrimary = isPrimary;
		this.ims.add(imEntry);
	}

	/**
	 * Stores the raw ADR component list together with its type, label and primary flag;
	 * parseProperty never passes an address whose components are all empty.
	 */
	private void addAddress(int type, List<String> values, String label,
			boolean isPrimary) {
		if (this.addresses == null)
			this.addresses = new ArrayList();
		PostalAddress postalAddress = new PostalAddress(type, values, label,
				isPrimary);
		this.addresses.add(postalAddress);
	}

	private void addNickname(String nickname) {
		if (this.nicknames == null)
			this.nicknames = new ArrayList();
		this.nicknames.add(nickname);
	}

	/**
	 * The photo type argument is not kept; only the bytes go into the entry.
	 */
	private void addPhoto(String type, byte[] photoBytes) {
		if (this.photos == null)
			this.photos = new ArrayList(1);
		PhotoEntry photo = new PhotoEntry(0, null, photoBytes);
		this.photos.add(photo);
	}

	/**
	 * Reads the N components in the order family, given, middle, prefix, suffix. The switch falls
	 * through from the highest index present down to index 1, so a short list fills only the
	 * leading fields and a list longer than five has its extras ignored. The family name always
	 * comes from index 0. Example: "Doe;John;Q" sets Doe, John and Q and leaves prefix and suffix
	 * unchanged.
	 */
	private void parseName(List<String> values) {
		if (values == null)
			return;
		int size = values.size();
		if (size < 1)
			return;
		switch (size > 5 ? 5 : size) {
		case 5:
			this.suffixName = (String) values.get(4);
		case 4:
			this.prefixName = (String) values.get(3);
		case 3:
			this.middleName = (String) values.get(2);
		case 2:
			this.firstName = (String) values.get(1);
			break;
		default:
			break;
		}
		this.lastName = (String) values.get(0);
	}

	/**
	 * The flag is static, so this stops or resumes matching and writing for every record; it also
	 * logs the new value.
	 */
	public static void setRunning(boolean isRunning) {
		running = isRunning;
		CommonUtils.logError("jallaren", "setRunMark : " + running);
	}

	/**
	 * Type and label come from the TYPE handling in parseProperty; the label is null unless a
	 * custom type was given.
	 */
	private void addEmail(int type, String address, String label,
			boolean isPrimary) {
		if (this.emails == null)
			this.emails = new ArrayList();
		EmailEntry emailEntry = new EmailEntry(type, address, label,
				isPrimary);
		this.emails.add(emailEntry);
	}

	private void addNote(String note) {
		if (this.notes == null)
			this.notes = new ArrayList(1);
		this.notes.add(note);
	}

	/**
	 * Uses the same fall-through pattern as parseName for the phonetic family, given and middle
	 * parts; values beyond the third are ignored.
	 */
	private void parsePhoneticName(List<String> values) {
		if (values == null)
			return;
		int size = values.size();
		if (size < 1)
			return;
		switch (size > 3 ? 3 : size) {
		case 3:
			this.phoneticMiddleName = (String) values.get(2);
		case 2:
			this.phoneticFirstName = (String) values.get(1);
			break;
		default:
			break;
		}
		this.phoneticLastName = (String) values.get(0);
	}

	/**
	 * Returns an existing contact that the card can extend, or null, which makes updateContact
	 * insert a new contact. It first loads candidates whose display name contains one of the
	 * card's name parts. It then runs one pass per data kind: names, nicknames, phones, addresses,
	 * emails, IMs, websites, organizations and notes. Each pass records count comparisons in
	 * matchState, hands removedKeys to a ContactDataReader check method, then drops the queued
	 * keys from every map. The first candidate left after all passes is returned.
	 */
	private ContactRecord findMatch(ContentResolver resolver) {

		System.currentTimeMillis();
		ContactDataReader reader = new ContactDataReader(resolver);
		ContactRecord matchedRecord = null;
		boolean noCandidates = false;
		// Cleared here because updateContact reads matchState for the chosen contact after this
		// returns; states left from the previous card would otherwise carry over.
		matchState.clear();
		System.currentTimeMillis();
		// With no name part at all, no search is run and null is returned, so a nameless card
		// always becomes a new contact.
		if ((TextUtils.isEmpty(this.firstName))
				&& (TextUtils.isEmpty(this.lastName))
				&& (TextUtils.isEmpty(this.middleName))
				&& (TextUtils.isEmpty(this.prefixName))
				&& (TextUtils.isEmpty(this.suffixName))
				&& (TextUtils.isEmpty(this.phoneticFirstName))
				&& (TextUtils.isEmpty(this.phoneticLastName))
				&& (TextUtils.isEmpty(this.phoneticMiddleName))) {
			noCandidates = true;
		} else {
			// Picks the first name, then the last name, then the middle name. Only when all three
			// are empty does it fall back to the display name, which then comes from fullName, a
			// phonetic name, or the first email, phone or address.
			String searchName;
			if (!TextUtils.isEmpty(this.firstName))
				searchName = this.firstName;
			else if (!TextUtils.isEmpty(this.lastName))
				searchName = this.lastName;
			else if (!TextUtils.isEmpty(this.middleName))
				searchName = this.middleName;
			else {
				searchName = getDisplayName();
			}

			// use the longest fragment without an apostrophe in the LIKE clause
			if (searchName.indexOf("'") >= 0) {
				// Example: "O'Brien-Smith" splits into "O" and "Brien-Smith", and the longer
				// "Brien-Smith" is searched. When two parts are equally long, the earlier one is
				// kept.
				String[] parts = searchName.split("'");
				searchName = parts[0];
				for (String part : parts) {
					if (part.length() > searchName.length()) {
						searchName = part;
					}
				}
			}

			// The ESCAPE clause works with escapeLikePattern so that a literal %, _ or backslash
			// in the name matches only itself. The surrounding % signs make the search a substring
			// match.
			String selection = "display_name LIKE ? ESCAPE '\\'";
			String[] selectionArgs = { "%" + escapeLikePattern(searchName)
					+ "%" };
			// loadRecords fills ContactProvider.contacts with the candidates; a result of zero or
			// less ends matching with null.
			if (reader.loadRecords(ContactProvider.contacts, selection,
					selectionArgs) <= 0)
				noCandidates = true;
		}
		System.currentTimeMillis();
		if (noCandidates)
			return null;
		// Each pass starts with an empty removal list, so only that pass's conflicts are removed.
		removedKeys.clear();
		System.currentTimeMillis();
		if ((running) && (ContactProvider.contacts.size() > 0)) {
			Iterator iterator = ContactProvider.contacts.entrySet().iterator();
			while ((running) && (iterator.hasNext())) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				// The query argument is the candidate's contactId, while the map key identifies
				// the candidate in every ContactProvider map.
				String[] args = { ((ContactRecord) entry.getValue()).contactId };
				if (reader
						.loadNames(
								ContactProvider.names,
								key,
								"contact_id=? AND mimetype='vnd.android.cursor.item/name'",
								args) > 0) {
					// The load reported rows, but none were stored under this key. markUnmatched
					// then records 1, unless an earlier 2 makes it queue the key.
					Map existing = (Map) ContactProvider.names.get(key);
					if ((existing == null) || (existing.size() <= 0)) {
						markUnmatched(key);
						continue;
					} else {
						// The card's name parts are wrapped in a ContactName so checkSameName can
						// compare them with the stored name rows. The constructor order is first,
						// last, prefix, middle, suffix, display.
						ContactName contactName = new ContactName(-1,
								this.firstName, this.lastName,
								this.prefixName, this.middleName,
								this.suffixName, this.displayName);
						reader.checkSameName(key, removedKeys,
								contactName, existing);
						continue;
					}
				} else {
					// No name row could be loaded, so the candidate counts as having fewer entries
					// than the card (state 2).
					markMatch(2, key);
				}
			}
		}

		removeMatchedKeys();

		System.currentTimeMillis();

		removedKeys.clear();

		System.currentTimeMillis();
		if ((running) && (ContactProvider.contacts.size() > 0)) {
			// Card nicknames are wrapped in NicknameEntry objects and keyed by their key field.
			// Duplicate nicknames collapse into one entry, which lowers the count given to
			// compareMatch.
			Map nicknameMap = new HashMap();
			if (this.nicknames != null) {
				for (String nickname : (List<String>) this.nicknames) {
					NicknameEntry nicknameEntry = new NicknameEntry(-1, 1, "",
							nickname);
					nicknameMap.put(nicknameEntry.key, nicknameEntry);
				}
			}

			Iterator iterator = ContactProvider.contacts.entrySet().iterator();
			while ((running) && (iterator.hasNext())) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				String[] args = { ((ContactRecord) entry.getValue()).contactId };
				if (reader
						.loadNicknames(
								ContactProvider.nicknames,
								key,
								"contact_id=? AND mimetype='vnd.android.cursor.item/nickname'",
								args) > 0) {
					Map existing = (Map) ContactProvider.nicknames.get(key);
					// When the card has no nicknames but the candidate has some, markUnmatched
					// records that the card has fewer.
					if (nicknameMap.size() > 0) {
						compareMatch(nicknameMap.size(), existing.size(), key);
						Map firstMap;
						Map secondMap;
						// After compareMatch the key always has a state. A recorded 2 puts the
						// stored map first, while 1 or 3 puts the card's map first, so the side
						// that had fewer entries is passed first. Example: 1 card nickname against
						// 2 stored gives state 1, so the card map goes first.
						switch (((Integer) matchState.get(key)).intValue()) {
						case 2:
							firstMap = existing;
							secondMap = nicknameMap;
							break;
						case 1:
						default:
							firstMap = nicknameMap;
							secondMap = existing;
							break;
						}
						reader.checkSameKeys(key, removedKeys, firstMap,
								secondMap);
					} else {
						markUnmatched(key);
					}
				} else if (nicknameMap.size() > 0) {
					markMatch(2, key);
				}
			}
		}
		removeMatchedKeys();

		System.currentTimeMillis();

		removedKeys.clear();

		System.currentTimeMillis();
		// The phone pass repeats the nickname pass's structure, with phone keys in place of
		// nickname keys.
		if ((running) && (ContactProvider.contacts.size() > 0)) {
			Map phoneMap = new HashMap();
			if (this.phones != null) {
				for (PhoneNumber phoneNumber : (List<PhoneNumber>) this.phones) {
					// phones are compared by their last 8 digits: ContactUtils.phoneKey, the key that
					// updateContact and ContactDataReader.loadPhones build too
					phoneMap.put(ContactUtils.phoneKey(phoneNumber.number), phoneNumber);
				}
			}
			// A single map serves every candidate and is handed to loadPhones each time;
			// compareMatch reads its size instead of a per-key ContactProvider entry.
			Map existingPhones = new HashMap();
			Iterator iterator = ContactProvider.contacts.entrySet().iterator();
			while ((running) && (iterator.hasNext())) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				String[] args = { ((ContactRecord) entry.getValue()).contactId };
				if (reader
						.loadPhones(
								ContactProvider.phones,
								key,
								existingPhones,
								"contact_id=? AND mimetype='vnd.android.cursor.item/phone_v2'",
								args) > 0) {
					if (phoneMap.size() > 0) {
						compareMatch(phoneMap.size(), existingPhones.size(), key);
						Map firstMap;
						Map secondMap;
						switch (((Integer) matchState.get(key)).intValue()) {
						case 2:
							firstMap = existingPhones;
							secondMap = phoneMap;
							break;
						case 1:
						default:
							firstMap = phoneMap;
							secondMap = existingPhones;
							break;
						}

						reader.checkSamePhone(key, removedKeys, firstMap,
								secondMap);
					} else {
						markUnmatched(key);
					}
				} else if (phoneMap.size() > 0) {
					markMatch(2, key);
				}

			}

		}
		removeMatchedKeys();

		System.currentTimeMillis();

		removedKeys.clear();

		System.currentTimeMillis();

		if ((running) && (ContactProvider.contacts.size() > 0)) {
			// The address pass follows the same pattern. Each card address is rebuilt with an
			// empty formatted address, the same construction updateContact uses, so the keys built
			// here match the keys it checks.
			Map addressMap = new HashMap();
			if (this.addresses != null) {
				for (PostalAddress address : (List<PostalAddress>) this.addresses) {
					PostalAddress postalAddress = new PostalAddress(-1,
							address.type, address.label, "", address.street,
							address.poBox, address.extendedAddress,
							address.city, address.region, address.postalCode,
							address.country);
					addressMap.put(postalAddress.key, postalAddress);
				}
			}

			Iterator iterator = ContactProvider.contacts.entrySet().iterator();
			while ((running) && (iterator.hasNext())) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				String[] args = { ((ContactRecord) entry.getValue()).contactId };
				if (reader
						.loadPostalAddresses(
								ContactProvider.postalAddresses,
								key,
								"contact_id=? AND mimetype='vnd.android.cursor.item/postal-address_v2'",
								args) > 0) {
					Map existing = (Map) ContactProvider.postalAddresses.get(key);
					if (addressMap.size() > 0) {
						compareMatch(addressMap.size(), existing.size(), key);
						Map firstMap;
						Map secondMap;
						switch (((Integer) matchState.get(key)).intValue()) {
						case 2:
							firstMap = existing;
							secondMap = addressMap;
							break;
						case 1:
						default:
							firstMap = addressMap;
							secondMap = existing;
							break;
						}
						reader.checkSamePostal(key, removedKeys, firstMap,
								secondMap);
					} else {
						markUnmatched(key);
					}

				} else {
					if (addressMap.size() > 0) {
						markMatch(2, key);
					}

				}

			}

		}
		removeMatchedKeys();

		System.currentTimeMillis();

		removedKeys.clear();

		System.currentTimeMillis();

		if ((running) && (ContactProvider.contacts.size() > 0)) {
			// The email pass rebuilds each entry from type, label and address only, as
			// updateContact also does.
			Map emailMap = new HashMap();
			if (this.emails != null) {
				for (EmailEntry email : (List<EmailEntry>) this.emails) {
					EmailEntry emailEntry = new EmailEntry(-1, email.type,
							email.label, email.address);
					emailMap.put(emailEntry.key, emailEntry);
				}
			}

			Iterator iterator = ContactProvider.contacts.entrySet().iterator();
			while ((running) && (iterator.hasNext())) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				String[] args = { ((ContactRecord) entry.getValue()).contactId };
				if (reader
						.loadEmailAddresses(
								ContactProvider.emails,
								key,
								"contact_id=? AND mimetype='vnd.android.cursor.item/email_v2'",
								args) > 0) {
					Map existing = (Map) ContactProvider.emails.get(key);
					if (emailMap.size() > 0) {
						compareMatch(emailMap.size(), existing.size(), key);
						Map firstMap;
						Map secondMap;
						switch (((Integer) matchState.get(key)).intValue()) {
						case 2:
							firstMap = existing;
							secondMap = emailMap;
							break;
						case 1:
						default:
							firstMap = emailMap;
							secondMap = existing;
							break;
						}
						reader.checkSameEmail(key, removedKeys, firstMap,
								secondMap);
					} else {
						markUnmatched(key);
					}

				} else {
					if (emailMap.size() > 0) {
						markMatch(2, key);
					}

				}

			}
		}

		removeMatchedKeys();

		System.currentTimeMillis();

		removedKeys.clear();

		System.currentTimeMillis();

		if ((running) && (ContactProvider.contacts.size() > 0)) {
			// The card's ImEntry objects are used as addIm built them, keyed by their own key
			// field.
			Map imMap = new HashMap();
			if (this.ims != null) {
				for (ImEntry im : (List<ImEntry>) this.ims) {
					imMap.put(im.key, im);
				}
			}
			Iterator iterator = ContactProvider.contacts.entrySet().iterator();
			while ((running) && (iterator.hasNext())) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				String[] args = { ((ContactRecord) entry.getValue()).contactId };
				if (reader
						.loadIms(
								ContactProvider.ims,
								key,
								"contact_id=? AND mimetype='vnd.android.cursor.item/im'",
								args) > 0) {
					Map existing = (Map) ContactProvider.ims.get(key);
					if (imMap.size() > 0) {
						compareMatch(imMap.size(), existing.size(), key);
						Map firstMap;
						Map secondMap;
						switch (((Integer) matchState.get(key)).intValue()) {
						case 2:
							firstMap = existing;
							secondMap = imMap;
							break;
						case 1:
						default:
							firstMap = imMap;
							secondMap = existing;
							break;
						}
						reader.checkSameIm(key, removedKeys, firstMap,
								secondMap);
					} else {
						markUnmatched(key);
					}
				} else {
					if (imMap.size() > 0) {
						markMatch(2, key);
					}

				}

			}
		}
		removeMatchedKeys();

		System.currentTimeMillis();

		removedKeys.clear();

		System.currentTimeMillis();

		if ((running) && (ContactProvider.contacts.size() > 0)) {
			// Each URL is wrapped with type 7 and an empty label, the same values insertContact
			// and updateContact write for websites.
			Map websiteMap = new HashMap();
			if (this.urls != null) {
				for (String url : (List<String>) this.urls) {
					WebsiteEntry websiteEntry = new WebsiteEntry(-1, 7, "", url);

					websiteMap.put(websiteEntry.key, websiteEntry);
				}
			}

			Iterator iterator = ContactProvider.contacts.entrySet().iterator();
			while ((running) && (iterator.hasNext())) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				String[] args = { ((ContactRecord) entry.getValue()).contactId };
				if (reader
						.loadWebsites(
								ContactProvider.websites,
								key,
								"contact_id=? AND mimetype='vnd.android.cursor.item/website'",
								args) > 0) {
					Map existing = (Map) ContactProvider.websites.get(key);
					if (websiteMap.size() > 0) {
						compareMatch(websiteMap.size(), existing.size(), key);
						Map firstMap;
						Map secondMap;
						switch (((Integer) matchState.get(key)).intValue()) {
						case 2:
							firstMap = existing;
							secondMap = websiteMap;
							break;
						case 1:
						default:
							firstMap = websiteMap;
							secondMap = existing;
							break;
						}

						reader.checkSameWebsite(key, removedKeys,
								firstMap, secondMap);
					} else {
						markUnmatched(key);
					}

				} else {
					if (websiteMap.size() > 0) {
						markMatch(2, key);
					}

				}

			}

		}
		removeMatchedKeys();

		System.currentTimeMillis();

		removedKeys.clear();

		System.currentTimeMillis();

		if ((running) && (ContactProvider.contacts.size() > 0)) {
			// Only type, label, company and title carry over into the rebuilt organizations; the
			// other five values are blank, as in updateContact.
			Map organizationMap = new HashMap();
			if (this.organizations != null) {
				for (OrganizationEntry organization : (List<OrganizationEntry>) this.organizations) {
					OrganizationEntry organizationEntry = new OrganizationEntry(-1,
							organization.type, organization.label,
							organization.company, organization.title, "", "",
							"", "", "");
					organizationMap.put(organizationEntry.key,
							organizationEntry);
				}
			}

			Iterator iterator = ContactProvider.contacts.entrySet().iterator();
			while ((running) && (iterator.hasNext())) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				String[] args = { ((ContactRecord) entry.getValue()).contactId };
				if (reader
						.loadOrganizations(
								ContactProvider.organizations,
								key,
								"contact_id=? AND mimetype='vnd.android.cursor.item/organization'",
								args) > 0) {
					Map existing = (Map) ContactProvider.organizations.get(key);
					if (organizationMap.size() > 0) {
						compareMatch(organizationMap.size(), existing.size(),
								key);
						Map firstMap;
						Map secondMap;
						switch (((Integer) matchState.get(key)).intValue()) {
						case 2:
							firstMap = existing;
							secondMap = organizationMap;
							break;
						case 1:
						default:
							firstMap = organizationMap;
							secondMap = existing;
							break;
						}
						reader.checkSameOrganization(key, removedKeys, firstMap,
								secondMap);
					} else {
						markUnmatched(key);
					}

				} else {
					if (organizationMap.size() > 0) {
						markMatch(2, key);
					}

				}

			}

		}
		removeMatchedKeys();

		System.currentTimeMillis();

		removedKeys.clear();

		System.currentTimeMillis();

		if ((running) && (ContactProvider.contacts.size() > 0)) {
			// Each note is keyed through NoteData.key, built from the note text and an empty
			// second value.
			Map noteMap = new HashMap();
			if (this.notes != null) {
				for (String note : (List<String>) this.notes) {
					NoteData noteData = new NoteData(-1, note, "");
					noteMap.put(noteData.key, noteData);
				}
			}

			Iterator iterator = ContactProvider.contacts.entrySet().iterator();
			while ((running) && (iterator.hasNext())) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				String[] args = { ((ContactRecord) entry.getValue()).contactId };
				if (reader
						.loadNotes(
								ContactProvider.notes,
								key,
								"contact_id=? AND mimetype='vnd.android.cursor.item/note'",
								args) > 0) {
					Map existing = (Map) ContactProvider.notes.get(key);
					if (noteMap.size() > 0) {
						compareMatch(noteMap.size(), existing.size(), key);
						Map firstMap;
						Map secondMap;
						switch (((Integer) matchState.get(key)).intValue()) {
						case 2:
							firstMap = existing;
							secondMap = noteMap;
							break;
						case 1:
						default:
							firstMap = noteMap;
							secondMap = existing;
							break;
						}
						reader.checkSameNote(key, removedKeys, firstMap,
								secondMap);
					} else {
						markUnmatched(key);
					}

				} else {
					if (noteMap.size() > 0) {
						markMatch(2, key);
					}
				}

			}

		}
		removeMatchedKeys();

		System.currentTimeMillis();
		// Returns whichever candidate the map's iterator yields first, or null if the passes
		// removed them all. If running turned false, the skipped passes leave more candidates, but
		// updateContact checks the flag again before writing.
		if (ContactProvider.contacts.size() > 0) {
			matchedRecord = (ContactRecord) ((Map.Entry) ContactProvider.contacts
					.entrySet().iterator().next()).getValue();
		}

		return matchedRecord;
	}

	/**
	 * Puts a backslash before each backslash, % and _, for use with ESCAPE '\'. Example: "50%_off"
	 * becomes "50\%\_off".
	 */
	private static String escapeLikePattern(String text) {
		StringBuilder builder = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c == '\\') || (c == '%') || (c == '_'))
				builder.append('\\');
			builder.append(c);
		}
		return builder.toString();
	}

	/**
	 * Joins components with ';', so ["Main St","Springfield"] gives "Main St;Springfield". A
	 * single value is returned as-is and an empty list gives "". parseProperty uses this as the
	 * single value of most properties.
	 */
	private String joinValues(List<String> values) {
		int size = values.size();
		if (size > 1) {
			StringBuilder builder = new StringBuilder();
			int index = 0;
			for (String value : values) {
				builder.append(value);
				if (index < size - 1)
					builder.append(";");
				index++;
			}
			return builder.toString();
		}
		if (size == 1)
			return (String) values.get(0);
		return "";
	}

	/**
	 * The counter is static and shared by all records. Resetting it here and reading it with
	 * getSaveCount lets a caller count saves across a run of cards.
	 */
	public static void resetSaveCount() {
		saveCount = 0;
	}

	private void addOrganization(int type, String company, String label,
			boolean isPrimary) {
		if (this.organizations == null)
			this.organizations = new ArrayList();
		OrganizationEntry organization = new OrganizationEntry(type, company, label,
				isPrimary);
		this.organizations.add(organization);
	}

	/**
	 * TITLE and ROLE attach to the most recent organization, so they must follow their ORG line.
	 * With no organization yet, one is created with type 2, an empty company and no label. A
	 * second title overwrites the first.
	 */
	private void setOrgTitle(String title) {
		if (this.organizations == null)
			this.organizations = new ArrayList();
		int size = this.organizations.size();
		if (size == 0) {
			addOrganization(2, "", null, false);
			size = 1;
		}
		OrganizationEntry organization = (OrganizationEntry) this.organizations.get(size - 1);
		organization.title = title;
	}

	private static int saveCount = 0;

	public static int getSaveCount() {
		return saveCount;
	}

	/**
	 * Called when the card has no entries of a kind but the candidate has some. An unset, 0 or 3
	 * state becomes 1 through markMatch; a recorded 2 queues the key for removal; a recorded 1
	 * stays.
	 */
	private void markUnmatched(String key) {
		Integer state = (Integer) matchState.get(key);
		if ((state == null) || (state.intValue() == 0)
				|| (state.intValue() == 3)) {
			markMatch(1, key);
		} else if (state.intValue() == 2) {
			removedKeys.add(key);
		}

	}

	/**
	 * Cached by getDisplayName; an empty value triggers a rebuild.
	 */
	private String displayName;

	/**
	 * Static copy of the display name of the card most recently passed to updateContact;
	 * resetDisplayName clears it.
	 */
	private static String lastDisplayName = "";

	public static void resetDisplayName() {
		lastDisplayName = "";
	}

	/**
	 * Joins the non-empty name parts with single spaces, in an order chosen by
	 * NameOrder.getNameOrderType(flags). Type 4 puts middle before first. Type 8 puts the family
	 * name first when the first or last name has non-ASCII text. Any other value uses prefix,
	 * first, middle, last, suffix. Example: first "John", last "Doe" and no other parts gives
	 * "John Doe". Without a first or last name, it falls back to fullName, a phonetic name, then
	 * the first email, phone or formatted address.
	 */
	private void buildDisplayName() {
		if ((!TextUtils.isEmpty(this.lastName))
				|| (!TextUtils.isEmpty(this.firstName))) {
			StringBuilder builder = new StringBuilder();
			boolean isFirst = true;

			List nameParts;
			switch (NameOrder.getNameOrderType(this.flags)) {
			case 4:
				nameParts = Arrays.asList(new String[] { this.prefixName,
						this.middleName, this.firstName, this.lastName,
						this.suffixName });
				break;
			case 8:
				if ((!ContactUtils.isAsciiText(this.lastName))
						|| (!ContactUtils.isAsciiText(this.firstName)))
					nameParts = Arrays.asList(new String[] { this.prefixName,
							this.lastName, this.middleName, this.firstName,
							this.suffixName });
				else
					nameParts = Arrays.asList(new String[] { this.prefixName,
							this.firstName, this.middleName, this.lastName,
							this.suffixName });
				break;
			default:
				nameParts = Arrays.asList(new String[] { this.prefixName,
						this.firstName, this.middleName, this.lastName,
						this.suffixName });
			}

			for (String part : (List<String>) nameParts) {
				if (!TextUtils.isEmpty(part)) {
					if (isFirst)
						isFirst = false;
					else
						builder.append(' ');
					builder.append(part);
				}
			}

			this.displayName = builder.toString();
		} else if (!TextUtils.isEmpty(this.fullName)) {
			this.displayName = this.fullName;
		} else if ((!TextUtils.isEmpty(this.phoneticLastName))
				|| (!TextUtils.isEmpty(this.phoneticFirstName))) {
			this.displayName = ContactUtils.buildPhoneticName(this.flags,
					this.phoneticLastName, this.phoneticMiddleName,
					this.phoneticFirstName);
		} else if ((this.emails != null) && (this.emails.size() > 0)) {
			this.displayName = ((EmailEntry) this.emails.get(0)).address;
		} else if ((this.phones != null) && (this.phones.size() > 0)) {
			this.displayName = ((PhoneNumber) this.phones.get(0)).number;
		} else if ((this.addresses != null) && (this.addresses.size() > 0)) {
			this.displayName = ((PostalAddress) this.addresses.get(0))
					.getFormattedAddress(this.flags);
		}
		// Leaves an empty string rather than null when no branch applied; getDisplayName then
		// rebuilds on every call, with the same result.
		this.displayName = (this.displayName == null ? "" : this.displayName);
	}

	/**
	 * Removes each queued key from all twelve ContactProvider maps, so later passes and the final
	 * pick never see that candidate.
	 */
	private void removeMatchedKeys() {
		if (removedKeys == null)
			return;
		Iterator<String> iterator = removedKeys.iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			ContactProvider.contacts.remove(key);
			ContactProvider.phones.remove(key);
			ContactProvider.names.remove(key);
			ContactProvider.nicknames.remove(key);
			ContactProvider.photos.remove(key);
			ContactProvider.postalAddresses.remove(key);
			ContactProvider.emails.remove(key);
			ContactProvider.ims.remove(key);
			ContactProvider.events.remove(key);
			ContactProvider.websites.remove(key);
			ContactProvider.organizations.remove(key);
			ContactProvider.notes.remove(key);
		}

	}

	/**
	 * Builds the name lazily, so it works even before finishParsing; insertContact writes the
	 * result as the name row's display name.
	 */
	public String getDisplayName() {
		if (TextUtils.isEmpty(this.displayName))
			buildDisplayName();
		return this.displayName;
	}

	/**
	 * Saves the card as a new contact or as additions to one matching contact. The shared
	 * candidate maps are emptied first, because findMatch loads into them and reads them. If the
	 * match's state is 1 or 3, nothing is written but the save is still counted. Otherwise it
	 * inserts only rows whose keys are missing from the contact's loaded maps and updates name
	 * parts that differ. Birthday and photo writes join the batch only when something else
	 * changed.
	 */
	public void updateContact(ContentResolver resolver) {
		System.currentTimeMillis();
		final ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		removedKeys.clear();

		ContactProvider.contacts.clear();
		ContactProvider.names.clear();
		ContactProvider.nicknames.clear();
		ContactProvider.photos.clear();
		ContactProvider.phones.clear();
		ContactProvider.postalAddresses.clear();
		ContactProvider.emails.clear();
		ContactProvider.ims.clear();
		ContactProvider.events.clear();
		ContactProvider.websites.clear();
		ContactProvider.organizations.clear();
		ContactProvider.notes.clear();
		// Taken before findMatch, which may itself call getDisplayName when the card has no first,
		// last or middle name.
		lastDisplayName = getDisplayName();
		ContactRecord contactMatch = findMatch(resolver);
		// Checked again after matching, so setRunning(false) during a long search prevents any
		// write.
		if (running) {
			System.currentTimeMillis();
			if (contactMatch == null) {
				insertContact(resolver);
			} else {
				System.currentTimeMillis();
				int state = 0;
				// The state is read under rawContactId; a missing entry leaves 0, which takes the
				// add-data path like state 2.
				if ((matchState.size() > 0)) {
					Integer currentState = (Integer) matchState
							.get(contactMatch.rawContactId);
					if (currentState != null) {
						state = currentState.intValue();
					}
				}
				// A state of 1 or 3 means no compared kind on the card had more entries than the
				// contact, so the card is counted as saved without writing.
				if ((state == 1) || (state == 3)) {
					saveCount += 1;
				} else {
					ContentProviderOperation.Builder builder = null;
					boolean changed = false;
					String[] rawContactArgs = new String[1];
					rawContactArgs[0] = String.valueOf(contactMatch.rawContactId);

					ContactDataReader reader = new ContactDataReader(resolver);

					System.currentTimeMillis();

					// The name map is looked up by rawContactId and the row inside it by
					// contactId; without such a row, no name update is made.
					Map existingNames = (Map) ContactProvider.names
							.get(contactMatch.rawContactId);
					if (existingNames != null) {
						ContactName contactName = (ContactName) existingNames
								.get(contactMatch.contactId);
						if (contactName != null) {
							// Updates that data row by _id, writing only card parts that are
							// non-empty and differ ignoring case, so empty card parts never blank
							// stored ones. data2, data3, data5, data4 and data6 are the name row's
							// given, family, middle, prefix and suffix columns.
							ContentProviderOperation.Builder nameBuilder = ContentProviderOperation
									.newUpdate(ContactsContract.Data.CONTENT_URI);
							nameBuilder
									.withSelection(
											"_id=?",
											new String[] { String
													.valueOf(contactName.id) });
							nameBuilder.withValue("mimetype",
									"vnd.android.cursor.item/name");

							if ((!TextUtils.isEmpty(this.firstName))
									&& (!this.firstName
											.equalsIgnoreCase(contactName.givenName))) {
								nameBuilder.withValue("data2", this.firstName);
								changed = true;
							}
							if ((!TextUtils.isEmpty(this.lastName))
									&& (!this.lastName
											.equalsIgnoreCase(contactName.familyName))) {
								nameBuilder.withValue("data3", this.lastName);
								changed = true;
							}
							if ((!TextUtils.isEmpty(this.middleName))
									&& (!this.middleName
											.equalsIgnoreCase(contactName.middleName))) {
								nameBuilder.withValue("data5",
										this.middleName);
								changed = true;
							}
							if ((!TextUtils.isEmpty(this.prefixName))
									&& (!this.prefixName
											.equalsIgnoreCase(contactName.prefix))) {
								nameBuilder.withValue("data4",
										this.prefixName);
								changed = true;
							}
							if ((!TextUtils.isEmpty(this.suffixName))
									&& (!this.suffixName
											.equalsIgnoreCase(contactName.suffix))) {
								nameBuilder.withValue("data6",
										this.suffixName);
								changed = true;
							}
							// The update is queued even when no part differs; it reaches the
							// provider only if some step sets changed.
							operationList.add(nameBuilder.build());
						}
					}

					System.currentTimeMillis();

					System.currentTimeMillis();

					Map existingNicknames = (Map) ContactProvider.nicknames
							.get(contactMatch.rawContactId);
					// Each card nickname whose key is missing from the contact's loaded nicknames
					// becomes an insert; existing rows are never updated or removed.
					if ((this.nicknames != null) && (this.nicknames.size() > 0)) {
						for (String nickname : (List<String>) this.nicknames) {
							NicknameEntry nicknameEntry = new NicknameEntry(-1,
									1, "", nickname);
							boolean isNew = true;
							if ((existingNicknames != null)
									&& (existingNicknames.size() > 0)
									&& (existingNicknames
											.containsKey(nicknameEntry.key))) {
								isNew = false;
							}

							if (isNew) {
								ContentProviderOperation.Builder insertBuilder = ContentProviderOperation
										.newInsert(ContactsContract.Data.CONTENT_URI);
								insertBuilder.withValue("raw_contact_id",
										contactMatch.rawContactId);
								insertBuilder.withValue("mimetype",
										"vnd.android.cursor.item/nickname");
								insertBuilder.withValue("data2",
										nicknameEntry.type);
								insertBuilder.withValue("data3",
										nicknameEntry.label);
								insertBuilder.withValue("data1",
										nicknameEntry.name);
								operationList.add(insertBuilder.build());
								System.currentTimeMillis();
								changed = true;
							}

						}

					}
					System.currentTimeMillis();

					Map existingPhones = (Map) ContactProvider.phones
							.get(contactMatch.rawContactId);

					// A phone counts as present when its last-8-digit key (ContactUtils.phoneKey) is
					// in the contact's phone map.
					if ((this.phones != null) && (this.phones.size() > 0)) {
						for (PhoneNumber phoneNumber : (List<PhoneNumber>) this.phones) {
							boolean isNew = true;
							if ((existingPhones != null)
									&& (existingPhones.size() > 0)) {
								if (existingPhones.containsKey(ContactUtils.phoneKey(phoneNumber.number))) {
									isNew = false;
								}
							}
							// The insert stores the formatted number, type and label as
							// parseProperty produced them.
							if (isNew) {
								ContentProviderOperation.Builder insertBuilder = ContentProviderOperation
										.newInsert(ContactsContract.Data.CONTENT_URI);
								insertBuilder.withValue("raw_contact_id",
										contactMatch.rawContactId);
								insertBuilder.withValue("mimetype",
										"vnd.android.cursor.item/phone_v2");
								insertBuilder.withValue("data2",
										phoneNumber.type);
								insertBuilder.withValue("data3",
										phoneNumber.label);
								insertBuilder.withValue("data1",
										phoneNumber.number);
								operationList.add(insertBuilder.build());
								System.currentTimeMillis();
								changed = true;
							}

						}

					}
					System.currentTimeMillis();
					Map existingAddresses = (Map) ContactProvider.postalAddresses
							.get(contactMatch.rawContactId);
					if ((this.addresses != null) && (this.addresses.size() > 0)) {
						for (PostalAddress address : (List<PostalAddress>) this.addresses) {
							// Rebuilt exactly as in findMatch so the key lookup agrees. The insert
							// copies each component into its own column and the formatted address
							// into data1.
							PostalAddress postalAddress = new PostalAddress(-1,
									address.type, address.label, "",
									address.street, address.poBox,
									address.extendedAddress, address.city,
									address.region, address.postalCode,
									address.country);

							boolean isNew = true;
							if ((existingAddresses != null)
									&& (existingAddresses.size() > 0)
									&& (existingAddresses
											.containsKey(postalAddress.key))) {
								isNew = false;
							}

							if (isNew) {
								ContentProviderOperation.Builder insertBuilder = ContentProviderOperation
										.newInsert(ContactsContract.Data.CONTENT_URI);
								insertBuilder.withValue("raw_contact_id",
										contactMatch.rawContactId);
								insertBuilder
										.withValue("mimetype",
												"vnd.android.cursor.item/postal-address_v2");
								insertBuilder.withValue("data2",
										postalAddress.type);
								insertBuilder.withValue("data3",
										postalAddress.label);
								insertBuilder.withValue("data4",
										postalAddress.street);
								insertBuilder.withValue("data5",
										postalAddress.poBox);
								insertBuilder.withValue("data6",
										postalAddress.extendedAddress);
								insertBuilder.withValue("data7",
										postalAddress.city);
								insertBuilder.withValue("data8",
										postalAddress.region);
								insertBuilder.withValue("data9",
										postalAddress.postalCode);
								insertBuilder.withValue("data10",
										postalAddress.country);
								insertBuilder.withValue("data1",
										postalAddress.formattedAddress);
								operationList.add(insertBuilder.build());
								System.currentTimeMillis();
								changed = true;
							}
						}

					}
					System.currentTimeMillis();

					Map existingEmails = (Map) ContactProvider.emails
							.get(contactMatch.rawContactId);
					if ((this.emails != null) && (this.emails.size() > 0)) {
						for (EmailEntry email : (List<EmailEntry>) this.emails) {
							// Keyed as in findMatch; only emails missing from the contact's loaded
							// map are inserted.
							EmailEntry emailEntry = new EmailEntry(-1,
									email.type, email.label, email.address);
							boolean isNew = true;
							if ((existingEmails != null)
									&& (existingEmails.size() > 0)
									&& (existingEmails
											.containsKey(emailEntry.key))) {
								isNew = false;
							}
							if (isNew) {
								ContentProviderOperation.Builder insertBuilder = ContentProviderOperation
										.newInsert(ContactsContract.Data.CONTENT_URI);
								insertBuilder.withValue("raw_contact_id",
										contactMatch.rawContactId);
								insertBuilder.withValue("mimetype",
										"vnd.android.cursor.item/email_v2");
								insertBuilder.withValue("data2",
										emailEntry.type);
								insertBuilder.withValue("data3",
										emailEntry.label);
								insertBuilder.withValue("data1",
										emailEntry.address);
								operationList.add(insertBuilder.build());
								System.currentTimeMillis();
								changed = true;
							}

						}

					}

					System.currentTimeMillis();
					// IMs missing from the contact are inserted with the card's type and label,
					// with protocol in data5 and custom protocol in data6.
					Map existingIms = (Map) ContactProvider.ims
							.get(contactMatch.rawContactId);
					if ((this.ims != null) && (this.ims.size() > 0)) {
						for (ImEntry im : (List<ImEntry>) this.ims) {
							// The rebuilt entry carries the card's protocol and custom protocol.
							ImEntry imEntry = new ImEntry(-1, im.type,
									im.label, im.data, im.protocol,
									im.customProtocol);

							boolean isNew = true;
							if ((existingIms != null)
									&& (existingIms.size() > 0)
									&& (existingIms.containsKey(imEntry.key))) {
								isNew = false;
							}
							if (isNew) {
								ContentProviderOperation.Builder insertBuilder = ContentProviderOperation
										.newInsert(ContactsContract.Data.CONTENT_URI);
								insertBuilder.withValue("raw_contact_id",
										contactMatch.rawContactId);
								insertBuilder.withValue("mimetype",
										"vnd.android.cursor.item/im");
								insertBuilder.withValue("data2",
										imEntry.type);
								insertBuilder.withValue("data3",
										imEntry.label);
								insertBuilder.withValue("data1",
										imEntry.data);
								insertBuilder.withValue("data5",
										imEntry.protocol);
								insertBuilder.withValue("data6",
										imEntry.customProtocol);
								operationList.add(insertBuilder.build());
								System.currentTimeMillis();
								changed = true;
							}

						}
					}
					System.currentTimeMillis();
					Map existingWebsites = (Map) ContactProvider.websites
							.get(contactMatch.rawContactId);
					// URLs are inserted with type 7 and an empty label, the same values used to
					// build the key.
					if ((this.urls != null) && (this.urls.size() > 0)) {
						for (String url : (List<String>) this.urls) {
							WebsiteEntry websiteEntry = new WebsiteEntry(-1, 7,
									"", url);

							boolean isNew = true;
							if ((existingWebsites != null)
									&& (existingWebsites.size() > 0)
									&& (existingWebsites
											.containsKey(websiteEntry.key))) {
								isNew = false;
							}
							if (isNew) {
								ContentProviderOperation.Builder insertBuilder = ContentProviderOperation
										.newInsert(ContactsContract.Data.CONTENT_URI);
								insertBuilder.withValue("raw_contact_id",
										contactMatch.rawContactId);
								insertBuilder.withValue("mimetype",
										"vnd.android.cursor.item/website");
								insertBuilder.withValue("data2",
										websiteEntry.type);
								insertBuilder.withValue("data3",
										websiteEntry.label);
								insertBuilder.withValue("data1",
										websiteEntry.url);
								operationList.add(insertBuilder.build());
								System.currentTimeMillis();
								changed = true;
							}

						}
					}
					System.currentTimeMillis();
					Map existingOrganizations = (Map) ContactProvider.organizations
							.get(contactMatch.rawContactId);
					if ((this.organizations != null)
							&& (this.organizations.size() > 0)) {
						for (OrganizationEntry organization : (List<OrganizationEntry>) this.organizations) {
							OrganizationEntry organizationEntry = new OrganizationEntry(-1,
									organization.type, organization.label,
									organization.company, organization.title,
									"", "", "", "", "");

							boolean isNew = true;
							if ((existingOrganizations != null)
									&& (existingOrganizations.size() > 0)
									&& (existingOrganizations
											.containsKey(organizationEntry.key))) {
								isNew = false;
							}
							if (isNew) {
								ContentProviderOperation.Builder insertBuilder = ContentProviderOperation
										.newInsert(ContactsContract.Data.CONTENT_URI);
								insertBuilder.withValue("raw_contact_id",
										contactMatch.rawContactId);
								insertBuilder
										.withValue("mimetype",
												"vnd.android.cursor.item/organization");
								insertBuilder.withValue("data2",
										organizationEntry.type);
								insertBuilder.withValue("data3",
										organizationEntry.label);
								insertBuilder.withValue("data1",
										organizationEntry.company);
								insertBuilder.withValue("data4",
										organizationEntry.title);
								insertBuilder.withValue("data5",
										organizationEntry.department);
								insertBuilder.withValue("data6",
										organizationEntry.jobDescription);
								insertBuilder.withValue("data7",
										organizationEntry.symbol);
								insertBuilder.withValue("data8",
										organizationEntry.phoneticName);
								insertBuilder.withValue("data9",
										organizationEntry.officeLocation);
								operationList.add(insertBuilder.build());
								System.currentTimeMillis();
								changed = true;
							}
						}
					}
					System.currentTimeMillis();

					Map existingNotes = (Map) ContactProvider.notes
							.get(contactMatch.rawContactId);
					if ((this.notes != null) && (this.notes.size() > 0)) {
						for (String note : (List<String>) this.notes) {
							// Each note is inserted unless the contact's loaded note map has the
							// note text as a key.
							NoteData noteData = new NoteData(-1, note, "");

							boolean isNew = true;
							if ((existingNotes != null)
									&& (existingNotes.size() > 0)
									&& (existingNotes.containsKey(noteData.note))) {
								isNew = false;
							}
							if (isNew) {
								ContentProviderOperation.Builder insertBuilder = ContentProviderOperation
										.newInsert(ContactsContract.Data.CONTENT_URI);
								insertBuilder.withValue("raw_contact_id",
										contactMatch.rawContactId);
								insertBuilder.withValue("mimetype",
										"vnd.android.cursor.item/note");
								insertBuilder.withValue("data1",
										noteData.note);
								operationList.add(insertBuilder.build());
								System.currentTimeMillis();
								changed = true;
							}
						}
					}
					System.currentTimeMillis();
					// The birthday is written only when another row was added or a name part
					// changed, and writing it does not set changed. When the contact already has
					// an event row, the first one loaded is updated in place, keeping its own type
					// and label. Otherwise a new event of type 3 is inserted.
					if ((changed) && (!TextUtils.isEmpty(this.birthday))) {
						Map events = new HashMap();
						// Events are loaded into a local map, queried by contactId, rather than
						// into ContactProvider.events.
						if ((reader.loadEvents(
								events,
								"contact_id=? AND mimetype='vnd.android.cursor.item/contact_event'",
								new String[] { contactMatch.contactId }) > 0)
								&& (events.size() > 0)) {
							builder = ContentProviderOperation
									.newUpdate(ContactsContract.Data.CONTENT_URI);
							EventEntry event = (EventEntry) ((Map.Entry) events
									.entrySet().iterator().next()).getValue();
							builder.withSelection("_id=?",
									new String[] { String.valueOf(event.id) });
							builder.withValue("data2",
									Integer.valueOf(event.type));
							builder.withValue("data3", event.label);
						} else {
							builder = ContentProviderOperation
									.newInsert(ContactsContract.Data.CONTENT_URI);
							builder.withValue("raw_contact_id",
									contactMatch.rawContactId);
							builder.withValue("data2", Integer.valueOf(3));
						}
						builder.withValue("mimetype",
								"vnd.android.cursor.item/contact_event");
						builder.withValue("data1", this.birthday);
						operationList.add(builder.build());
						System.currentTimeMillis();
					}
					System.currentTimeMillis();
					// As with the birthday, photos are sent only when changed is already true. For
					// each photo, it looks up the id of the contact's first photo row. A
					// non-negative id is updated with the bytes; otherwise a new photo row is
					// inserted.
					if ((changed) && (this.photos != null)
							&& (this.photos.size() > 0)) {
						for (PhotoEntry photo : (List<PhotoEntry>) this.photos) {
							int photoId = reader.queryFirstInt(
									"contact_id=? AND mimetype='vnd.android.cursor.item/photo'",
									new String[] { contactMatch.contactId });
							if (photoId >= 0) {
								builder = ContentProviderOperation
										.newUpdate(ContactsContract.Data.CONTENT_URI);
								builder.withSelection("_id=?",
										new String[] { String
												.valueOf(photoId) });
							} else {
								CommonUtils
										.logError("contactstruct_update",
												"pushIntoContentResolver: Update(new Photo)");
								builder = ContentProviderOperation
										.newInsert(ContactsContract.Data.CONTENT_URI);
								builder.withValue("raw_contact_id",
										contactMatch.rawContactId);
							}
							builder.withValue("mimetype",
									"vnd.android.cursor.item/photo");
							builder.withValue("data15", photo.photoBytes);
							operationList.add(builder.build());
							System.currentTimeMillis();
						}
					}
					System.currentTimeMillis();
					try {
						// Nothing is sent when no row differs, yet saveCount still rises. Batch
						// failures are logged, and saveCount is not incremented.
						if (changed)
							resolver.applyBatch("com.android.contacts",
									operationList);
						saveCount += 1;
					} catch (RemoteException remoteException) {
						Log.e("vcard.ContactStruct", remoteException.toString());
					} catch (OperationApplicationException operationException) {
						Log.e("vcard.ContactStruct", operationException.toString());
					}
					System.currentTimeMillis();
				}
			}
		}
	}

	/**
	 * Maps one vCard property to a field or list entry. The value is the components joined with
	 * ';' and trimmed. Properties with no values are ignored, as are VERSION and any name not
	 * handled below. Order within a card matters: FN always wins over NAME, TITLE and ROLE attach
	 * to the last ORG, and only the first PREF phone, email, address or organization becomes
	 * primary.
	 */
	public void parseProperty(VCardProperty property) {

		String name = property.name;
		Map params = property.paramMap;
		List values = property.values;
		byte[] bytes = property.bytes;

		if ((values.size() == 0))
			return;
		// N, SOUND, ADR and ORG read the component list instead of this joined value.
		String value = joinValues(values).trim();
		if (name.equals("VERSION"))
			return;
		if (name.equals("FN")) {
			fullName = value;
			return;
		}
		// NAME fills fullName only when FN has not already set it; a later FN still replaces it.
		if ((name.equals("NAME")) && (TextUtils.isEmpty(fullName))) {
			fullName = value;
			return;
		}
		if (name.equals("N")) {
			parseName(values);
			return;
		}
		if (name.equals("SORT-STRING")) {
			sortString = value;
			return;
		}
		if (name.equals("NICKNAME")) {
			addNickname(value);
			return;
		}
		if (name.equals("X-NICKNAME")) {
			addNickname(value);
			return;
		}
		// Only a SOUND carrying TYPE X-IRMC-N is used, with its components read as the phonetic
		// name; other SOUND values are dropped.
		if (name.equals("SOUND")) {
			Collection typeCollection = (Collection) params.get("TYPE");
			if ((typeCollection != null)
					&& (typeCollection.contains("X-IRMC-N"))) {
				parsePhoneticName(values);
			}
			return;
		}
		if (name.equals("ADR")) {
			// An ADR whose components are all empty strings is skipped.
			boolean allEmpty = true;
			for (String part : (List<String>) values) {
				if (part.length() > 0) {
					allEmpty = false;
					break;
				}
			}

			if (!allEmpty) {
				int type = -1;
				String label = "";
				boolean isPrimary = false;
				Collection typeCollection = (Collection) params.get("TYPE");
				if (typeCollection != null) {
					// TYPE values are handled in order, and the last value that sets a type wins;
					// PARCEL, DOM and INTL change nothing. Any other value becomes a custom label
					// in upper case with type 0, and an "X-" prefix is removed only if no type was
					// set earlier. Example: TYPE=x-vacation gives label "VACATION", while
					// TYPE=HOME,X-VACATION keeps "X-VACATION".
					for (String typeString : (Collection<String>) typeCollection) {
						String upperType = typeString.toUpperCase();
						if ((upperType.equals("PREF")) && (!prefAddressSet)) {
							isPrimary = true;
							prefAddressSet = true;
						} else if (upperType.equals("HOME")) {
							label = "";
							type = 1;
						} else if ((upperType.equals("WORK"))
								|| (upperType.equalsIgnoreCase("COMPANY"))) {
							label = "";
							type = 2;
						} else if (!upperType.equals("PARCEL")
								&& !upperType.equals("DOM")
								&& !upperType.equals("INTL")) {
							if ((upperType.startsWith("X-")) && (type < 0))
								upperType = upperType.substring(2);
							label = upperType;
							type = 0;
						}
					}
				}

				// With no value that sets a type, the address gets type 1.
				addAddress(type < 0 ? 1 : type, values, label, isPrimary);
			}
			return;
		}
		if (name.equals("EMAIL")) {
			boolean isPrimary = false;
			String label = null;
			int type = -1;
			Collection typeCollection = (Collection) params.get("TYPE");
			if (typeCollection != null) {
				// Follows the same order rules as ADR, but the label keeps its original case.
				// Example: TYPE=INTERNET,X-Custom sets type 3 and then label "X-Custom" with type
				// 0, because the prefix is stripped only while no type is set. TYPE=x-custom alone
				// gives label "custom". Without TYPE, the email gets type 3.
				for (String typeString : (Collection<String>) typeCollection) {
					String upperType = typeString.toUpperCase();
					if ((upperType.equals("PREF")) && (!prefEmailSet)) {
						isPrimary = true;
						prefEmailSet = true;
					} else if (upperType.equals("HOME")) {
						type = 1;
					} else if (upperType.equals("WORK")) {
						type = 2;
					} else if (upperType.equals("CELL")) {
						type = 4;
					} else if (upperType.equals("INTERNET")) {
						type = 3;
					} else {
						if ((upperType.startsWith("X-")) && (type < 0))
							typeString = typeString.substring(2);
						label = typeString;
						type = 0;
					}
				}
			}

			addEmail(type < 0 ? 3 : type, value, label, isPrimary);
			return;
		}
		if (name.equals("ORG")) {
			boolean isPrimary = false;
			Collection typeCollection = (Collection) params.get("TYPE");

			if (typeCollection != null) {
				for (String typeString : (Collection<String>) typeCollection) {
					// Unlike ADR and EMAIL, PREF is matched case-sensitively here, and no other
					// TYPE value affects the organization.
					if ((typeString.equals("PREF")) && (!prefOrgSet)) {
						prefOrgSet = true;
						isPrimary = true;
					}
				}
			}
			// ORG components are joined with spaces rather than ';', so "Acme;Sales" becomes the
			// company "Acme Sales". Every ORG gets type 1 and an empty label.
			StringBuilder builder = new StringBuilder();
			Iterator<String> iterator = values.iterator();
			while (iterator.hasNext()) {
				builder.append((String) iterator.next());
				if (iterator.hasNext())
					builder.append(' ');
			}

			addOrganization(1, builder.toString(), "", isPrimary);
			return;
		}
		if (name.equals("TITLE")) {
			setOrgTitle(value);
			return;
		}
		if (name.equals("ROLE")) {
			setOrgTitle(value);
			return;
		}
		if (name.equals("PHOTO") || name.equals("LOGO")) {
			String photoType = null;
			Collection typeCollection = (Collection) params.get("TYPE");
			// Only the first TYPE value is taken, and addPhoto does not keep it.
			if (typeCollection != null)
				photoType = (String) typeCollection.iterator().next();

			Collection valueCollection = (Collection) params.get("VALUE");
			// photos given only as a URL are skipped
			if ((valueCollection == null)
					|| (!valueCollection.contains("URL"))) {
				addPhoto(photoType, bytes);
			}
			return;
		}
		if (name.equals("TEL")) {
			boolean isPrimary;
			String label;
			int type;
			Collection typeCollection = (Collection) params.get("TYPE");
			// getPhoneType returns an Integer for a known type; anything else becomes a custom
			// label through toString, with type 0. PREF is matched case-sensitively, and only the
			// first PREF phone is primary.
			Object phoneType = ContactUtils.getPhoneType(typeCollection);
			if ((phoneType instanceof Integer)) {
				type = (Integer) phoneType;
				label = null;
			} else {
				label = phoneType.toString();
				type = 0;
			}
			if ((!prefPhoneSet) && (typeCollection != null)
					&& (typeCollection.contains("PREF"))) {
				isPrimary = true;
				prefPhoneSet = true;
			} else {
				isPrimary = false;
			}
			addPhone(type, value, label, isPrimary);
			return;
		}
		if (name.equals("X-SKYPE-PSTNNUMBER")) {
			Collection typeCollection = (Collection) params.get("TYPE");
			boolean isPrimary;
			if ((!prefPhoneSet) && (typeCollection != null)
					&& (typeCollection.contains("PREF"))) {
				isPrimary = true;
				prefPhoneSet = true;
			} else {
				isPrimary = false;
			}
			// Skype PSTN numbers are stored as type 7 with no label and follow the same PREF rule
			// as TEL.
			addPhone(7, value, null, isPrimary);
			return;
		}
		// Every IM property with a PREF type is marked primary, with no once-only flag;
		// insertContact still marks only the first such IM. IMs get type 3 and the protocol looked
		// up in imTypes.
		if (imTypes.containsKey(name)) {
			boolean isPrimary = false;
			int protocol = ((Integer) imTypes.get(name)).intValue();
			Collection typeCollection = (Collection) params.get("TYPE");
			if (typeCollection != null) {
				for (String typeString : (Collection<String>) typeCollection) {
					if (typeString.equals("PREF")) {
						isPrimary = true;
					}
				}
			}

			addIm(3, "", value, isPrimary, protocol, "");
			return;
		}
		if (name.startsWith("X-IM-")) {
			boolean isPrimary = false;
			Collection typeCollection = (Collection) params.get("TYPE");
			if (typeCollection != null) {
				for (String typeString : (Collection<String>) typeCollection) {
					if (typeString.equals("PREF")) {
						isPrimary = true;
					}
				}
			}

			// Example: X-IM-FOO gives custom protocol "FOO" with protocol -1, which insertContact
			// writes to data6.
			String customProtocol = name.substring("X-IM-".length());
			addIm(0, "", value, isPrimary, -1, customProtocol);
			return;
		}
		if (name.equals("NOTE")) {
			addNote(value);
			return;
		}
		// Each URL property adds one entry; a value with several components arrives already joined
		// by ';'.
		if (name.equals("URL")) {
			if (this.urls == null)
				this.urls = new ArrayList(1);
			this.urls.add(value);
			return;
		}
		if (name.equals("X-PHONETIC-FIRST-NAME")) {
			phoneticFirstName = value;
			return;
		}
		if (name.equals("X-PHONETIC-MIDDLE-NAME")) {
			phoneticMiddleName = value;
			return;
		}
		if (name.equals("X-PHONETIC-LAST-NAME")) {
			phoneticLastName = value;
			return;
		}
		// The date text is stored as given, with no parsing.
		if (name.equals("BDAY")) {
			this.birthday = value;
			return;
		}
	}

	/**
	 * Must run after the last parseProperty call. For phones, addresses, emails and organizations
	 * with no PREF entry, the first entry is marked primary; insertContact uses these flags for
	 * is_primary.
	 */
	public void finishParsing() {
		buildDisplayName();
		if (sortString != null)
			sortString = sortString.trim();
		if ((!prefPhoneSet) && (this.phones != null)
				&& (this.phones.size() > 0)) {
			PhoneNumber phoneNumber = (PhoneNumber) this.phones.get(0);
			phoneNumber.isPrimary = true;
		}

		if ((!prefAddressSet) && (this.addresses != null)
				&& (this.addresses.size() > 0)) {
			PostalAddress postalAddress = (PostalAddress) this.addresses
					.get(0);
			postalAddress.isPrimary = true;
		}

		if ((!prefEmailSet) && (this.emails != null)
				&& (this.emails.size() > 0)) {
			EmailEntry email = (EmailEntry) this.emails.get(0);
			email.isPrimary = true;
		}

		if ((!prefOrgSet) && (this.organizations != null)
				&& (this.organizations.size() > 0)) {
			OrganizationEntry organization = (OrganizationEntry) this.organizations
					.get(0);
			organization.isPrimary = true;
		}
	}

	/**
	 * Creates a new raw contact and adds every collected field as data rows in one batch. The raw
	 * contact row is inserted on its own first, so its id can go into each data operation.
	 * saveCount rises only when the batch succeeds; failures are logged.
	 */
	public void insertContact(ContentResolver resolver) {
		System.currentTimeMillis();
		final ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

		System.currentTimeMillis();
		String groupSourceId = null;
		ContentValues contentValues = new ContentValues();
		if (this.account != null) {
			contentValues.put("account_name", this.account.name);
			contentValues.put("account_type", this.account.type);
			// For a Google account, it looks up the group titled "System Group: My Contacts" so
			// the contact can be added to it as a group membership row at the end.
			if ("com.google".equals(this.account.type)) {
				Uri groupsUri = ContactsContract.Groups.CONTENT_URI;
				String[] selectionArgs = { "System Group: My Contacts" };
				Cursor cursor = resolver.query(groupsUri,
						new String[] { "sourceid" }, "title=?", selectionArgs,
						null);
				try {
					if ((cursor != null) && (cursor.moveToFirst()))
						groupSourceId = cursor.getString(0);
				} finally {
					if (cursor != null)
						cursor.close();
				}
			}
		} else {
			contentValues.putNull("account_name");
			contentValues.putNull("account_type");
		}

		// 3 is RawContacts.AGGREGATION_MODE_DISABLED, so the provider does not merge the new raw
		// contact with others.
		contentValues.put("aggregation_mode", Integer.valueOf(3));

		Uri rawContactUri = resolver.insert(
				ContactsContract.RawContacts.CONTENT_URI, contentValues);
		long rawContactId = ContentUris.parseId(rawContactUri);

		System.currentTimeMillis();
		System.currentTimeMillis();

		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI);
		builder.withValue("raw_contact_id", rawContactId);
		builder.withValue("mimetype", "vnd.android.cursor.item/name");

		// Name row columns: data2 given, data3 family, data5 middle, data4 prefix, data6 suffix,
		// data7, data9 and data8 the phonetic given, family and middle, and data1 the display
		// name. Empty strings are written as they are.
		builder.withValue("data2", this.firstName);
		builder.withValue("data3", this.lastName);
		builder.withValue("data5", this.middleName);
		builder.withValue("data4", this.prefixName);
		builder.withValue("data6", this.suffixName);
		builder.withValue("data7", this.phoneticFirstName);
		builder.withValue("data9", this.phoneticLastName);
		builder.withValue("data8", this.phoneticMiddleName);
		builder.withValue("data1", getDisplayName());
		operationList.add(builder.build());

		System.currentTimeMillis();
		System.currentTimeMillis();

		// Every nickname gets type 1, and the first is always primary.
		if ((this.nicknames != null) && (this.nicknames.size() > 0)) {
			boolean isFirst = true;
			for (String nickname : (List<String>) this.nicknames) {
				builder = ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI);
				builder.withValue("raw_contact_id", rawContactId);
				builder.withValue("mimetype",
						"vnd.android.cursor.item/nickname");
				builder.withValue("data2", Integer.valueOf(1));
				builder.withValue("data1", nickname);
				if (isFirst) {
					builder.withValue("is_primary", Integer.valueOf(1));
					isFirst = false;
				}
				operationList.add(builder.build());
			}
			System.currentTimeMillis();
		}

		System.currentTimeMillis();
		if (this.phones != null) {
			boolean isFirst = true;
			for (PhoneNumber phoneNumber : (List<PhoneNumber>) this.phones) {
				builder = ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI);
				builder.withValue("raw_contact_id", rawContactId);
				builder.withValue("mimetype",
						"vnd.android.cursor.item/phone_v2");
				builder.withValue("data2", Integer.valueOf(phoneNumber.type));
				// The label column is written only for custom type 0.
				if (phoneNumber.type == 0)
					builder.withValue("data3", phoneNumber.label);
				builder.withValue("data1", phoneNumber.number);
				// Only the first phone carrying the primary flag gets is_primary; after
				// finishParsing, one phone always carries it when any exist.
				if ((phoneNumber.isPrimary) && (isFirst)) {
					builder.withValue("is_primary", Integer.valueOf(1));
					isFirst = false;
				}
				operationList.add(builder.build());
			}
			System.currentTimeMillis();
		}
		System.currentTimeMillis();
		if (this.organizations != null) {
			boolean isFirst = true;
			for (OrganizationEntry organization : (List<OrganizationEntry>) this.organizations) {
				builder = ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI);
				builder.withValue("raw_contact_id", rawContactId);
				builder.withValue("mimetype",
						"vnd.android.cursor.item/organization");
				builder.withValue("data2", Integer.valueOf(organization.type));
				builder.withValue("data1", organization.company);
				builder.withValue("data4", organization.title);
				// The first organization is always primary here, whatever its own flag says.
				if (isFirst) {
					builder.withValue("is_primary", Integer.valueOf(1));
					isFirst = false;
				}
				operationList.add(builder.build());
			}
			System.currentTimeMillis();
		}
		System.currentTimeMillis();
		if (this.emails != null) {
			boolean isFirst = true;
			for (EmailEntry email : (List<EmailEntry>) this.emails) {
				builder = ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI);
				builder.withValue("raw_contact_id", rawContactId);
				builder.withValue("mimetype",
						"vnd.android.cursor.item/email_v2");
				builder.withValue("data2", Integer.valueOf(email.type));
				if (email.type == 0)
					builder.withValue("data3", email.label);
				builder.withValue("data1", email.address);
				if ((email.isPrimary) && (isFirst)) {
					builder.withValue("is_primary", Integer.valueOf(1));
					isFirst = false;
				}
				operationList.add(builder.build());
			}
			System.currentTimeMillis();
		}
		System.currentTimeMillis();
		if (this.addresses != null) {
			boolean isFirst = true;

			for (PostalAddress address : (List<PostalAddress>) this.addresses) {
				builder = ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI);
				// ContactUtils.fillPostalAddress fills the address columns using flags and
				// isFirst; isFirst turns false only after an address flagged primary.
				ContactUtils.fillPostalAddress(this.flags, builder, address,
						rawContactId, isFirst);
				operationList.add(builder.build());
				if ((address.isPrimary) && (isFirst))
					isFirst = false;
			}
			System.currentTimeMillis();
		}
		System.currentTimeMillis();
		if (this.ims != null) {
			boolean isFirst = true;
			for (ImEntry im : (List<ImEntry>) this.ims) {
				builder = ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI);
				builder.withValue("raw_contact_id", rawContactId);
				builder.withValue("mimetype", "vnd.android.cursor.item/im");
				// IMs are written with type 3; the custom protocol name goes to data6 only when
				// the protocol is -1.
				builder.withValue("data2", Integer.valueOf(3));
				builder.withValue("data5", Integer.valueOf(im.protocol));
				if (im.protocol == -1)
					builder.withValue("data6", im.customProtocol);
				builder.withValue("data1", im.data);
				if ((im.isPrimary) && (isFirst)) {
					builder.withValue("is_primary", Integer.valueOf(1));
					isFirst = false;
				}
				operationList.add(builder.build());
			}
			System.currentTimeMillis();
		}
		System.currentTimeMillis();
		if (this.notes != null) {
			for (String note : (List<String>) this.notes) {
				builder = ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI);
				builder.withValue("raw_contact_id", rawContactId);
				builder.withValue("mimetype", "vnd.android.cursor.item/note");
				builder.withValue("data1", note);
				operationList.add(builder.build());
			}
			System.currentTimeMillis();
		}
		System.currentTimeMillis();
		if (this.photos != null) {
			boolean isFirst = true;
			for (PhotoEntry photo : (List<PhotoEntry>) this.photos) {
				builder = ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI);
				builder.withValue("raw_contact_id", rawContactId);
				builder.withValue("mimetype", "vnd.android.cursor.item/photo");
				// The first photo is primary; PHOTO or LOGO values given only as a URL never
				// reached the list.
				builder.withValue("data15", photo.photoBytes);
				if (isFirst) {
					builder.withValue("is_primary", Integer.valueOf(1));
					isFirst = false;
				}
				operationList.add(builder.build());
			}
			System.currentTimeMillis();
		}
		System.currentTimeMillis();
		if (this.urls != null) {
			for (String url : (List<String>) this.urls) {
				builder = ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI);
				builder.withValue("raw_contact_id", rawContactId);
				builder.withValue("mimetype",
						"vnd.android.cursor.item/website");
				builder.withValue("data1", url);
				builder.withValue("data2", Integer.valueOf(7));
				operationList.add(builder.build());
			}
			System.currentTimeMillis();
		}
		System.currentTimeMillis();
		// The birthday is written as an event of type 3 holding the raw BDAY text.
		if (!TextUtils.isEmpty(this.birthday)) {
			builder = ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI);
			builder.withValue("raw_contact_id", rawContactId);
			builder.withValue("mimetype",
					"vnd.android.cursor.item/contact_event");
			builder.withValue("data1", this.birthday);
			builder.withValue("data2", Integer.valueOf(3));
			operationList.add(builder.build());
			System.currentTimeMillis();
		}

		System.currentTimeMillis();
		// Set only for a Google account whose My Contacts group was found.
		if (groupSourceId != null) {
			builder = ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI);
			builder.withValue("raw_contact_id", rawContactId);
			builder.withValue("mimetype",
					"vnd.android.cursor.item/group_membership");
			builder.withValue("group_sourceid", groupSourceId);
			operationList.add(builder.build());
			System.currentTimeMillis();
		}
		System.currentTimeMillis();
		try {
			// All data rows are applied in a single batch to the contacts authority.
			resolver.applyBatch("com.android.contacts", operationList);
			saveCount += 1;
		} catch (RemoteException remoteException) {
			Log.e("vcard.ContactStruct",
					String.format("%s: %s", new Object[] {
							remoteException.toString(),
							remoteException.getMessage() }));
		} catch (OperationApplicationException operationException) {
			Log.e("vcard.ContactStruct",
					String.format("%s: %s", new Object[] {
							operationException.toString(),
							operationException.getMessage() }));
		}
		System.currentTimeMillis();
	}
}
