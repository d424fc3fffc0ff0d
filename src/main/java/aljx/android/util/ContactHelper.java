/*
 * Reads the Android contacts provider into plain Contact and Group objects. Groups come from the
 * Groups table, and when asked for, membership rows from the Data table fill each group's set of
 * contact ids. Contacts are gathered in a map keyed by contact id string in three passes (base
 * contact row, phone rows, email rows); each pass creates a Contact for any id not yet in the map,
 * and afterwards every group is linked to the contacts it lists. The profile reader builds one
 * Contact from the Profile table, and the private print methods only dump provider tables to the
 * log through Tracer.
 */
package aljx.android.util;

import aljx.java.util.debug.Tracer;
import aljx.java.util.text.SqlStringHelper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Directory;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.Profile;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ContactHelper {
	protected static final boolean PRINT_LOG = false;

	/**
	 * A single placeholder that getGroups binds to the requested title, so only groups whose title
	 * matches exactly are returned.
	 */
	private static final String GROUPS_TITLE_SELECTION = ContactsContract.Groups.TITLE + " = ?";

	/**
	 * Queries every column and row behind the given URI and writes each row to the log with
	 * dumpCursor before closing the cursor.
	 */
	private static void printDataForUri(Context context, Uri contentUri) {
		Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
		Tracer.i("contentUri: " + contentUri);
		DatabaseUtils.dumpCursor(cursor);
		cursor.close();
	}

	@SuppressWarnings("unused")
	private static void printAllInfo(Context context) {
		Tracer.i("contacts data listing");
		Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Data.CONTACT_ID,
						Phone.NUMBER }, null, null, Phone.NUMBER);
		Tracer.i("Contacts count = " + cursor.getCount());
		DatabaseUtils.dumpCursor(cursor);
		cursor.close();

		cursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
				new String[] { Groups._ID, Groups.TITLE }, null, null, null);
		String groupId, contactId;
		while (cursor.moveToNext()) {
			groupId = cursor.getString(cursor.getColumnIndex(Groups._ID));
			Tracer.i("groupId = " + groupId);
			// Membership rows are Data rows whose mimetype is the group membership type and whose
			// GROUP_ROW_ID equals the current group id, so each row names one member contact.
			Cursor contactCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Data.CONTACT_ID },
					GroupMembership.GROUP_ROW_ID + " = ? AND " + Data.MIMETYPE + " = ?",
					new String[] { groupId, GroupMembership.CONTENT_ITEM_TYPE }, null);
			Tracer.i("contacts count = " + contactCursor.getCount());

			while (contactCursor.moveToNext()) {
				contactId = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
				Tracer.i("Contact id: " + contactId + " name: "
						+ contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));

				Cursor emails = context.getContentResolver().query(Email.CONTENT_URI, null, Email.CONTACT_ID + " = ?",
						new String[] { contactId }, null);
				Tracer.i("	Emails(" + (emails == null ? "not available" : emails.getCount()) + "):");
				while (emails.moveToNext())
					Tracer.i("		" + emails.getString(emails.getColumnIndex(Email.DATA1)));
				emails.close();

				Cursor phones = context.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?",
						new String[] { contactId }, null);
				Tracer.i("	Phones(" + (phones == null ? "not available" : phones.getCount()) + "):");
				while (phones.moveToNext())
					Tracer.i("		" + phones.getString(phones.getColumnIndex(Phone.DATA1)));
				phones.close();
			}
			contactCursor.close();
		}
		cursor.close();

		printContacts(context);

		printDataForUri(context, Groups.CONTENT_URI);
		if (OsVersionHelper.have(Build.VERSION_CODES.HONEYCOMB))
			printDataForUri(context, Directory.CONTENT_URI);
		printDataForUri(context, RawContactsEntity.CONTENT_URI);
		printDataForUri(context, Data.CONTENT_URI);
		printDataForUri(context, Contacts.CONTENT_URI);
		printDataForUri(context, Contacts.CONTENT_FILTER_URI);
		printDataForUri(context, RawContacts.CONTENT_URI);
		printDataForUri(context, Contacts.CONTENT_GROUP_URI);
		printDataForUri(context, Contacts.CONTENT_LOOKUP_URI);
		printDataForUri(context, Contacts.CONTENT_STREQUENT_FILTER_URI);
		printDataForUri(context, Contacts.CONTENT_STREQUENT_URI);
		printDataForUri(context, Contacts.CONTENT_VCARD_URI);
		printDataForUri(context, Data.CONTENT_URI);
		printDataForUri(context, Phone.CONTENT_URI);
		printDataForUri(context, Phone.CONTENT_FILTER_URI);
		printDataForUri(context, Email.CONTENT_URI);
		printDataForUri(context, StructuredPostal.CONTENT_URI);
	}

	/**
	 * For each Contacts row logs index, id, name and phone flag, then every email of that contact;
	 * phones are queried only when the contact's flag says it has one.
	 */
	private static void printContacts(Context context) {
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		int index = 0;
		Tracer.i("Contacts count = " + cur.getCount());
		while (cur.moveToNext()) {
			String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
			String name = cur.getString(cur
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

			// HAS_PHONE_NUMBER is read as text and parsed, so "1" gives true and "0" gives false.
			boolean hasPhone = Integer.parseInt(cur.getString(cur
					.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0;
			Tracer.i("Contact " + index + " id: " + id + " name: " + name
					+ " hasPhoneNumber: " + hasPhone);
			index++;

			Cursor emailCur = cr.query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
					new String[] { id }, null);

			Tracer.i("	Emails(" + (emailCur == null ? "not available" : emailCur.getCount())
					+ "):");
			while (emailCur.moveToNext()) {
				String email = emailCur
						.getString(emailCur
								.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
				String emailDisplayName = emailCur
						.getString(emailCur
								.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
				Tracer.i("		" + email + "	" + emailDisplayName);
			}
			emailCur.close();

			if (hasPhone) {
				Cursor phoneCur = cr.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
						new String[] { id }, null);
				Tracer.i("	Phones(" + (phoneCur == null ? "not available" : phoneCur.getCount())
						+ "):");
				while (phoneCur.moveToNext()) {
					String phoneNo = phoneCur
							.getString(phoneCur
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					String phoneDisplayName = phoneCur
							.getString(phoneCur
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					Tracer.i("		" + phoneNo + "	" + phoneDisplayName);
				}
				phoneCur.close();
			}
		}
		cur.close();
	}

	/**
	 * DATA2, DATA3 and DATA1 hold given, family and display names only on structured-name rows;
	 * the query takes every Data row of the contact, so rows of other mimetypes log whatever those
	 * columns hold for their kind.
	 */
	private static void showNames(Context context, String contactId) {
		/* Show the structured name details for an id: */
		Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
				ContactsContract.Data.CONTACT_ID + " = ?", new String[] { contactId }, null);
		int givenNameIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.Data.DATA2);
		int familyNameIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.Data.DATA3);
		int displayNameIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.Data.DATA1);
		int contactIdIndex = cursor.getColumnIndexOrThrow(ContactsContract.Data.CONTACT_ID);

		// A failure on one row is logged and the loop moves on to the next row.
		while (cursor.moveToNext()) {
			try {
				Tracer.e("names. given:" + cursor.getString(givenNameIndex) + " family:" + cursor.getString(familyNameIndex)
						+ " display:" + cursor.getString(displayNameIndex) + " id:" + cursor.getString(contactIdIndex));
			} catch (Exception e) {
				Tracer.e(e);
			}
		}
		cursor.close();
	}

	/**
	 * Returns null below Ice Cream Sandwich, when the profile table has no row, or when the row
	 * has no readable _ID; otherwise copies the first row into ContentValues and fills a Contact
	 * from it.
	 */
	public static Contact getProfileInfo(Context context) {
		if (!OsVersionHelper.have(Build.VERSION_CODES.ICE_CREAM_SANDWICH))
			return null;

		String[] projection = { Profile._ID, Profile.DISPLAY_NAME, Profile.PHOTO_ID,
				Profile.PHOTO_URI, Profile.PHOTO_THUMBNAIL_URI, Profile.HAS_PHONE_NUMBER };
		Cursor cursor = context.getContentResolver().query(Profile.CONTENT_URI, projection, null,
				null, null);
		ContentValues cv = null;
		try {
			if (cursor.moveToFirst()) {
				cv = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, cv);
			}
		} catch (Exception e) {
			Tracer.e(e);
		} finally {
			// Closing in finally means the cursor is released whether the copy succeeded, found no
			// row or threw.
			if (cursor != null)
				cursor.close();
		}
		if (cv == null)
			return null;
		// getAsLong converts the stored value to a Long and yields null when it can't, which ends
		// the method with null just like a missing key.
		Long contactId = cv.containsKey(android.provider.ContactsContract.Profile._ID) ? cv
				.getAsLong(android.provider.ContactsContract.Profile._ID) : null;
		if (contactId == null)
			return null;

		Contact profile = new Contact(contactId);
		// Empty names and empty URI strings are skipped, so the matching Contact fields stay null
		// instead of holding blank values.
		if (cv.containsKey(ContactsContract.Profile.DISPLAY_NAME)) {
			String displayName = cv.getAsString(ContactsContract.Profile.DISPLAY_NAME);
			if (!TextUtils.isEmpty(displayName))
				profile.setDisplayName(displayName);
		}
		// getAsLong returns a Long, so this picks the Long overload of setPhotoId rather than the
		// parsing String one.
		if (cv.containsKey(ContactsContract.Profile.PHOTO_ID))
			profile.setPhotoId(cv.getAsLong(ContactsContract.Profile.PHOTO_ID));
		if (cv.containsKey(ContactsContract.Profile.PHOTO_URI)) {
			String uriString = cv.getAsString(ContactsContract.Profile.PHOTO_URI);
			if (!TextUtils.isEmpty(uriString))
				profile.setPhotoUri(uriString);
		}
		if (cv.containsKey(ContactsContract.Profile.PHOTO_THUMBNAIL_URI)) {
			String uriString = cv.getAsString(ContactsContract.Profile.PHOTO_THUMBNAIL_URI);
			if (!TextUtils.isEmpty(uriString))
				profile.setPhotoThumbnailUri(uriString);
		}

		if (cv.containsKey(ContactsContract.Profile.HAS_PHONE_NUMBER))
			profile.setHasPhoneNumber(cv.getAsBoolean(ContactsContract.Profile.HAS_PHONE_NUMBER));
		return profile;

	}

	@SuppressWarnings("unused")
	private static void printTestContactSend(Context context, boolean fullInfo) {
		Tracer.i("==================================================");
		Tracer.print("fullInfo = " + fullInfo);
		Tracer.i("profile info = " + getProfileInfo(context));
		ArrayList<Contact> contacts = getContacts(context);
		getGroups(context, null, true);
		Tracer.i("received contacts " + contacts.size());
		for (Contact c : contacts)
			Tracer.i(c.toString());

		ArrayList<Group> groups = getGroups(context);
		Tracer.i("received groups " + groups.size());
		int counter = 0;
		for (Group g : groups) {
			Tracer.i(g.toString());
			counter += g.getContactCount();
		}
		Tracer.i("contact count in groups: " + counter);
		Tracer.i("========================");
	}

	/**
	 * Loads all groups with their memberships, then all contacts without filtering; a contact
	 * listed by several groups ends up linked to whichever of them comes last in the list, since
	 * setGroup overwrites.
	 */
	public static ArrayList<Contact> getContacts(Context context) {
		return getContacts(context, getGroups(context), false);
	}

	/**
	 * Restricts the result to the ids attached to this one group; if the group has no attached
	 * list or it is empty, the id set stays empty and getContactsById then applies no filter, so
	 * all contacts come back.
	 */
	public static ArrayList<Contact> getContacts(Context context, Group group) {
		return getContacts(context, Arrays.asList(group), true);
	}

	/**
	 * With excludeAnotherContacts the ids are the union of the attached lists of all given groups;
	 * without it, contactIds stays null and every contact is read.
	 */
	public static ArrayList<Contact> getContacts(Context context, List<Group> groups,
			boolean excludeAnotherContacts) {
		HashSet<String> contactIds = null;
		if (excludeAnotherContacts) {
			contactIds = new HashSet<String>();
			for (Group group : groups)
				if (group.isContactIdListAttached())
					contactIds.addAll(group.getContactIdList());
		}
		HashMap<String, Contact> contactsById = getContactsById(context, contactIds);

		// Every group passed in must have its id list attached, because the set is iterated
		// directly; ids not found in the map are skipped.
		for (Group group : groups)
			for (String contactId : group.getContactIdList())
				if (contactsById.containsKey(contactId))
					contactsById.get(contactId).setGroup(group);
		// The order follows HashMap iteration, not the provider's row order.
		return new ArrayList<Contact>(contactsById.values());
	}

	public static ArrayList<Group> getGroups(Context context) {
		return getGroups(context, null, true);
	}

	/**
	 * A null or empty title lists every group; any other title lists only groups with exactly that
	 * title, and withContacts adds one membership query that fills their id sets.
	 */
	public static ArrayList<Group> getGroups(Context context, String groupTitle,
			boolean withContacts) {
		ArrayList<Group> groups = new ArrayList<Group>();
		Cursor cursor;

		String selection;
		String[] args;
		if (TextUtils.isEmpty(groupTitle)) {
			selection = null;
			args = null;
		} else {
			selection = GROUPS_TITLE_SELECTION;
			args = new String[] { groupTitle, };
		}
		cursor = context.getContentResolver().query(
				ContactsContract.Groups.CONTENT_URI,
				new String[] {
						ContactsContract.Groups._ID, ContactsContract.Groups.TITLE,
						ContactsContract.Groups.ACCOUNT_NAME, ContactsContract.Groups.ACCOUNT_TYPE,
						ContactsContract.Groups.SOURCE_ID, }, selection, args, null);
		int idIndex = cursor.getColumnIndex(ContactsContract.Groups._ID);
		int titleIndex = cursor.getColumnIndex(ContactsContract.Groups.TITLE);
		int accountNameIndex = cursor.getColumnIndex(ContactsContract.Groups.ACCOUNT_NAME);
		int accountTypeIndex = cursor.getColumnIndex(ContactsContract.Groups.ACCOUNT_TYPE);
		int sourceIndex = cursor.getColumnIndex(ContactsContract.Groups.SOURCE_ID);
		while (cursor.moveToNext()) {
			String sourceId = cursor.getString(sourceIndex);
			String accountType = cursor.getString(accountTypeIndex);
			String accountName = cursor.getString(accountNameIndex);
			String title = cursor.getString(titleIndex);
			String id = cursor.getString(idIndex);
			// The Group constructor throws IllegalArgumentException if a row's id is empty.
			Group group = new Group(id, title, accountName, accountType, sourceId);
			groups.add(group);
		}
		cursor.close();
		if (withContacts)
			attachContactsToGroups(context, groups);
		return groups;
	}

	/**
	 * Builds the contact map for the given ids, or for all contacts when ids is null or empty.
	 */
	private static HashMap<String, Contact> getContactsById(Context context, HashSet<String> ids) {
		String idsFilter;
		String[] args;
		String idsFilterForPhone;
		// Both filters get one placeholder per id and share the same args array, so the ids bind
		// in toArray order; for ids {"3","9"} count is 2 and args holds those two strings in set
		// order.
		if (ids != null && ids.size() > 0) {
			int count = ids.size();
			idsFilter = SqlStringHelper.createInStatement(ContactsContract.Contacts._ID, count);
			idsFilterForPhone = SqlStringHelper
					.createInStatement(Phone.CONTACT_ID, count);
			args = ids.toArray(new String[count]);
		} else {
			idsFilter = null;
			idsFilterForPhone = null;
			args = null;
		}
		HashMap<String, Contact> contactsMap = new HashMap<String, ContactHelper.Contact>();
		// Pre-seeding gives every requested id a Contact even when no Contacts row comes back;
		// Contact(String) throws NumberFormatException for an id that isn't a decimal number.
		if (ids != null)
			for (String id : ids)
				contactsMap.put(id, new Contact(id));
		// The base pass sets names, photos and flags, then the phone and email passes add to each
		// contact's sets; Phone.CONTACT_ID and Email.CONTACT_ID name the same column, so one
		// filter serves both data passes.
		getBaseContactInfo(context, contactsMap, idsFilter, args);
		getContactPhones(context, contactsMap, idsFilterForPhone, args);
		getContactEmails(context, contactsMap, idsFilterForPhone, args);
		return contactsMap;
	}

	/**
	 * Fills or creates a Contact for each Contacts row matching the selection; with a null
	 * selection every contact is read.
	 */
	private static void getBaseContactInfo(Context context, HashMap<String, Contact> contactsMap,
			String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				null, selection, args, null);
		int displayNameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
		int hasPhoneNumberIndex = cursor
				.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
		int photoIdIndex = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID);
		// The photo URI columns are looked up only on Honeycomb and later, and the same check
		// guards their reads below, so the 0 defaults are never used to read a column.
		int photoUriIndex = 0, photoThumbUriIndex = 0;
		if (OsVersionHelper.have(Build.VERSION_CODES.HONEYCOMB)) {
			photoUriIndex = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI);
			photoThumbUriIndex = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
		}
		while (cursor.moveToNext()) {
			String displayName = cursor.getString(displayNameIndex);
			String id = cursor.getString(idIndex);
			String photoId = cursor.getString(photoIdIndex);
			String photoUri = null;
			String photoThumbnailUri = null;
			// The provider stores the flag as an integer; any value above 0 counts as having a
			// phone number.
			boolean hasPhoneNumber = cursor.getInt(hasPhoneNumberIndex) > 0;
			if (!contactsMap.containsKey(id))
				contactsMap.put(id, new Contact(id));
			Contact contact = contactsMap.get(id);
			contact.setDisplayName(displayName);
			contact.setHasPhoneNumber(hasPhoneNumber);
			// The String overload of setPhotoId ignores a null, empty or non-numeric id and keeps
			// the previous value.
			contact.setPhotoId(photoId);
			if (OsVersionHelper.have(Build.VERSION_CODES.HONEYCOMB)) {
				photoUri = cursor.getString(photoUriIndex);
				photoThumbnailUri = cursor.getString(photoThumbUriIndex);
				contact.setPhotoUri(photoUri);
				contact.setPhotoThumbnailUri(photoThumbnailUri);
			}
		}
		cursor.close();
	}

	/**
	 * Adds every matching phone row's number to its contact, creating the contact if the base pass
	 * did not.
	 */
	private static void getContactPhones(Context context,
			HashMap<String, Contact> contactsMap, String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null, selection, args, null);
		// On phone rows DATA1 holds the number; empty numbers are dropped by addPhoneNumber and
		// repeats collapse in the set.
		int phoneIndex = cursor.getColumnIndex(Phone.DATA1);
		int idIndex = cursor.getColumnIndex(Phone.CONTACT_ID);
		while (cursor.moveToNext()) {
			String phone = cursor.getString(phoneIndex);
			String id = cursor.getString(idIndex);
			if (!contactsMap.containsKey(id))
				contactsMap.put(id, new Contact(id));
			contactsMap.get(id).addPhoneNumber(phone);
		}
		cursor.close();
	}

	/**
	 * Same shape as getContactPhones, using DATA1 of email rows as the address.
	 */
	private static void getContactEmails(Context context,
			HashMap<String, Contact> contactsMap, String selectionForEmail, String[] args) {
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, selectionForEmail, args,
				null);
		int emailIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1);
		int idIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
		while (cursor.moveToNext()) {
			String email = cursor.getString(emailIndex);
			String id = cursor.getString(idIndex);
			if (!contactsMap.containsKey(id))
				contactsMap.put(id, new Contact(id));
			contactsMap.get(id).addEmail(email);
		}
		cursor.close();
	}

	/**
	 * Fills the id set of every given group with one query over the Data table, keyed back to
	 * groups through a map from group id to Group.
	 */
	private static void attachContactsToGroups(Context context, ArrayList<Group> groups) {
		HashMap<String, Group> groupMap = new HashMap<String, Group>();
		String[] projection = { GroupMembership.GROUP_ROW_ID, GroupMembership.CONTACT_ID };
		int count = groups.size();
		String[] selectionGroups = new String[count + 1];
		for (int i = 0; i < count; i++) {
			Group group = groups.get(i);
			// Each group gets a fresh empty set first, so a group with no members still reports
			// its list as attached with a count of 0.
			group.setContactIdList(new HashSet<String>());
			selectionGroups[i] = group.id;
			groupMap.put(group.id, group);
		}
		// One placeholder per group, bound by position to selectionGroups, so the array must hold
		// exactly count ids in the same order, then the membership mimetype.
		selectionGroups[count] = GroupMembership.CONTENT_ITEM_TYPE;
		// For groups 4 and 6 the args are "4", "6" and the membership mimetype, matching the two
		// IN placeholders followed by the mimetype placeholder.
		String selection = SqlStringHelper.createInStatement(
				GroupMembership.GROUP_ROW_ID, count) + " AND " + Data.MIMETYPE + " = ?";
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, projection,
				selection, selectionGroups, null);
		int groupIndex = cursor.getColumnIndex(GroupMembership.GROUP_ROW_ID);
		int idIndex = cursor.getColumnIndex(GroupMembership.CONTACT_ID);
		while (cursor.moveToNext()) {
			String id = cursor.getString(idIndex);
			String groupId = cursor.getString(groupIndex);
			// Rows come only for the requested group ids, so the map lookup finds the group;
			// addContactId throws if a row's contact id is empty.
			Group group = groupMap.get(groupId);
			group.addContactId(id);
		}
		cursor.close();
	}

	/**
	 * Identity fields are fixed at construction and the id must be non-empty; a null
	 * mContactIdList means memberships were never loaded, while an empty set means they were
	 * loaded and there are none.
	 */
	public static class Group implements Cloneable {
		public final String id;
		public final String title;
		public final String accountName;
		public final String accountType;
		public final String sourceId;
		private HashSet<String> mContactIdList;

		public Group(String id, String title, String accountName, String accountType,
				String sourceId) {
			super();
			if (TextUtils.isEmpty(id))
				throw new IllegalArgumentException("Group id should not be empty");
			this.id = id;
			this.title = title;
			this.accountName = accountName;
			this.accountType = accountType;
			this.sourceId = sourceId;
		}

		private Group(String id, String title, String accountName, String accountType,
				String sourceId, HashSet<String> contactIdList) {
			this(id, title, accountName, accountType, sourceId);
			mContactIdList = contactIdList;
		}

		/**
		 * The id set is copied, so adding ids to the clone leaves the original unchanged; a null
		 * set stays null.
		 */
		@Override
		protected Group clone() {
			return new Group(id, title, accountName, accountType, sourceId,
					mContactIdList != null ? (HashSet<String>) mContactIdList.clone() : null);
		}

		@Override
		public String toString() {
			return toString(false);
		}

		/**
		 * The public toString passes false, so member ids are listed only when this overload is
		 * called with true.
		 */
		private String toString(boolean withContacts) {
			boolean fetchedContacts = isContactIdListAttached();
			StringBuilder builder = new StringBuilder("Group [id=");
			builder.append(id);
			builder.append(", title=");
			builder.append(title);
			builder.append(", accountName=");
			builder.append(accountName);
			builder.append(", accountType=");
			builder.append(accountType);
			builder.append(", sourceId=");
			builder.append(sourceId);
			builder.append(", contactIdListAttached=");
			builder.append(fetchedContacts);

			if (fetchedContacts && withContacts) {
				builder.append("\n	contacts(");
				builder.append(mContactIdList.size());
				builder.append("):");
				for (String contactId : mContactIdList) {
					builder.append("\n		");
					builder.append(contactId);
				}
			}
			builder.append("\n]");
			return builder.toString();
		}

		/**
		 * Returns 0 both when the list is not attached and when it is attached but empty.
		 */
		public int getContactCount() {
			return mContactIdList != null ? mContactIdList.size() : 0;
		}

		/**
		 * Returns the live set, not a copy, so changes made through it change the group; null when
		 * not attached.
		 */
		public HashSet<String> getContactIdList() {
			return mContactIdList;
		}

		/**
		 * Creates the set on first use, which also marks the list as attached.
		 */
		public void addContactId(String contactId) {
			if (TextUtils.isEmpty(contactId))
				throw new IllegalArgumentException("Contact id should not be empty");
			if (mContactIdList == null)
				mContactIdList = new HashSet<String>();
			mContactIdList.add(contactId);
		}

		/**
		 * Stores the given set by reference; passing null detaches the list again.
		 */
		public void setContactIdList(HashSet<String> contactIdList) {
			mContactIdList = contactIdList;
		}

		public boolean isContactIdListAttached() {
			return mContactIdList != null;
		}
	}

	/**
	 * The id is fixed at construction, and the email and phone sets are never null, being created
	 * in the constructor and replaced only by copies in clone.
	 */
	public static class Contact implements Cloneable {
		private final long mId;
		private String mDisplayName;
		private Long mPhotoId;
		private Uri mPhotoUri;
		private Uri mPhotoThumbnailUri;
		private Group mGroup;
		private HashSet<String> mEmailList;
		private HashSet<String> mPhoneNumberList;
		private boolean mHasPhoneNumber;

		public Contact(long id) {
			mEmailList = new HashSet<String>();
			mPhoneNumberList = new HashSet<String>();
			mId = id;
		}

		/**
		 * Parses the id as a decimal long, so "42" gives 42 and a non-numeric or null string
		 * throws NumberFormatException.
		 */
		public Contact(String idString) {
			this(Long.parseLong(idString));
		}

		public long getId() {
			return mId;
		}

		public String getDisplayName() {
			return mDisplayName;
		}

		public void setDisplayName(String displayName) {
			mDisplayName = displayName;
		}

		public Long getPhotoId() {
			return mPhotoId;
		}

		public void setPhotoId(Long photoId) {
			mPhotoId = photoId;
		}

		public Uri getPhotoUri() {
			return mPhotoUri;
		}

		public void setPhotoUri(Uri photoUri) {
			mPhotoUri = photoUri;
		}

		public Uri getPhotoThumbnailUri() {
			return mPhotoThumbnailUri;
		}

		public void setPhotoThumbnailUri(Uri photoThumbnailUri) {
			mPhotoThumbnailUri = photoThumbnailUri;
		}

		public Group getGroup() {
			return mGroup;
		}

		public void setGroup(Group group) {
			mGroup = group;
		}

		/**
		 * Reports the provider's flag, which is separate from hasPhones: clearPhones empties the
		 * numbers but leaves this flag as it was.
		 */
		public boolean hasPhoneNumber() {
			return mHasPhoneNumber;
		}

		public void setHasPhoneNumber(boolean hasPhoneNumber) {
			mHasPhoneNumber = hasPhoneNumber;
		}

		/**
		 * A null or empty id is ignored and a parse failure is swallowed, so "12" sets 12 while
		 * "x" keeps the previous value.
		 */
		public void setPhotoId(String photoId) {
			if (!TextUtils.isEmpty(photoId))
				try {
					mPhotoId = Long.parseLong(photoId);
				} catch (Exception e) {
				}
		}

		/**
		 * Empty strings are ignored and any exception from Uri.parse is swallowed, keeping the
		 * previous URI.
		 */
		public void setPhotoUri(String photoUri) {
			if (!TextUtils.isEmpty(photoUri))
				try {
					mPhotoUri = Uri.parse(photoUri);
				} catch (Exception e) {
				}
		}

		public void setPhotoThumbnailUri(String photoThumbnailUri) {
			if (!TextUtils.isEmpty(photoThumbnailUri))
				try {
					mPhotoThumbnailUri = Uri.parse(photoThumbnailUri);
				} catch (Exception e) {
				}
		}

		/**
		 * Empty addresses are ignored and duplicates collapse, since the list is a set.
		 */
		public void addEmail(String email) {
			if (!TextUtils.isEmpty(email))
				mEmailList.add(email);
		}

		public void addPhoneNumber(String phoneNumber) {
			if (!TextUtils.isEmpty(phoneNumber))
				mPhoneNumberList.add(phoneNumber);
		}

		/**
		 * Returns the live set, so callers can add to or clear the contact's emails through it.
		 */
		public HashSet<String> getEmailList() {
			return mEmailList;
		}

		/**
		 * Counts the numbers actually loaded, so a contact whose provider flag is set but whose
		 * phone rows were filtered out reports false here.
		 */
		public boolean hasPhones() {
			return mPhoneNumberList.size() > 0;
		}

		public boolean hasEmails() {
			return mEmailList.size() > 0;
		}

		public HashSet<String> getPhoneNumberList() {
			return mPhoneNumberList;
		}

		public void clearPhones() {
			mPhoneNumberList.clear();
		}

		/**
		 * Both sets are copied and the group is cloned with its own id set, so changing either
		 * object's lists leaves the other's unchanged; the Uri and Long values are immutable and
		 * shared.
		 */
		@Override
		public Contact clone() {
			Contact contact = new Contact(mId);
			contact.mDisplayName = mDisplayName;
			contact.mEmailList = (HashSet<String>) mEmailList.clone();
			contact.mGroup = mGroup != null ? mGroup.clone() : null;
			contact.mHasPhoneNumber = mHasPhoneNumber;
			contact.mPhoneNumberList = (HashSet<String>) mPhoneNumberList.clone();
			contact.mPhotoId = mPhotoId;
			contact.mPhotoThumbnailUri = mPhotoThumbnailUri;
			contact.mPhotoUri = mPhotoUri;
			return contact;
		}

		/**
		 * The group is printed through Group.toString, which leaves out its member ids.
		 */
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder("Contact:\n");
			builder.append("	id:");
			builder.append(mId);
			builder.append("\n");
			builder.append("	displayName:");
			builder.append(mDisplayName);
			builder.append("\n");
			builder.append("	photoId:");
			builder.append(mPhotoId);
			builder.append("\n");
			builder.append("	photoUri:");
			builder.append(mPhotoUri);
			builder.append("\n");
			builder.append("	photoThumbnailUri:");
			builder.append(mPhotoThumbnailUri);
			builder.append("\n");
			builder.append("	group:");
			builder.append(mGroup);
			builder.append("\n");
			builder.append("	hasPhoneNumber:");
			builder.append(mHasPhoneNumber);
			builder.append("\n");
			builder.append("	emails(");
			builder.append(mEmailList.size());
			builder.append("):\n");
			for (String email : mEmailList) {
				builder.append("		");
				builder.append(email);
				builder.append("\n");
			}
			builder.append("	phoneNumbers(");
			builder.append(mPhoneNumberList.size());
			builder.append("):\n");
			for (String phoneNumber : mPhoneNumberList) {
				builder.append("		");
				builder.append(phoneNumber);
				builder.append("\n");
			}
			return builder.toString();
		}

	}

}
