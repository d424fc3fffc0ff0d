/*
 * Runs ContactHelper against a small contacts provider backed by an in-memory SQLite database.
 * setUp registers the provider under the contacts authority, put and data write rows through the
 * content resolver, and each test reads them back through ContactHelper to check contacts, phones,
 * emails, groups and the profile.
 */
package aljx.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ContactHelperTest {

    /** The contacts provider as the host holds it: one SQLite table or view per path. */
    public static class ContactsProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so every provider instance starts empty.
            db = SQLiteDatabase.create(null);
            String contact = "(_id INTEGER PRIMARY KEY, display_name, has_phone_number, photo_id, photo_uri, photo_thumb_uri)";
            db.execSQL("CREATE TABLE contacts" + contact);
            db.execSQL("CREATE TABLE profile" + contact);
            // One data table holds every kind of row, told apart by mimetype. phones and emails
            // are views over it, so rows written to Data.CONTENT_URI are read back through the
            // phone and email URIs.
            db.execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY, contact_id, mimetype, data1)");
            db.execSQL("CREATE VIEW phones AS SELECT * FROM data WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
            db.execSQL("CREATE VIEW emails AS SELECT * FROM data WHERE mimetype = '" + Email.CONTENT_ITEM_TYPE + "'");
            // The name is quoted here, and query and insert quote every table name too, so a name
            // that is also an SQL keyword still works.
            db.execSQL("CREATE TABLE \"groups\"(_id INTEGER PRIMARY KEY, title, account_name, account_type, sourceid)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The last path segment picks the table; for example, Contacts.CONTENT_URI reads
            // contacts and Phone.CONTENT_URI reads the phones view. Projection, selection and
            // order pass straight to SQLite.
            return db.query("\"" + uri.getLastPathSegment() + "\"", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI ends in the new row id; db.insert gives -1 if the insert fails.
            return ContentUris.withAppendedId(uri, db.insert("\"" + uri.getLastPathSegment() + "\"", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registers the provider for the contacts authority, so the resolver's queries and inserts
        // on contact URIs reach it.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /**
     * Takes pairs of column and value and stores each value as its String.valueOf text, so ids and
     * flags are stored as strings. An odd number of arguments runs past the end of the array.
     */
    private void put(Uri uri, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2)
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        context.getContentResolver().insert(uri, values);
    }

    private void data(int contactId, String mimetype, String data1) {
        put(Data.CONTENT_URI, Data.CONTACT_ID, contactId, Data.MIMETYPE, mimetype, Data.DATA1, data1);
    }

    @Test
    public void contactsComeWithPhonesEmailsAndGroupMembersOnly() {
        // Two groups with fixed ids 1 and 2, so the membership rows can name them by id in data1.
        put(Groups.CONTENT_URI, Groups._ID, 1, Groups.TITLE, "Friends");
        put(Groups.CONTENT_URI, Groups._ID, 2, Groups.TITLE, "Work");
        put(Contacts.CONTENT_URI, Contacts._ID, 1, Contacts.DISPLAY_NAME, "Ann", Contacts.HAS_PHONE_NUMBER, 1);
        put(Contacts.CONTENT_URI, Contacts._ID, 2, Contacts.DISPLAY_NAME, "Bob", Contacts.HAS_PHONE_NUMBER, 1);
        data(1, GroupMembership.CONTENT_ITEM_TYPE, "1");
        data(1, Phone.CONTENT_ITEM_TYPE, "555");
        data(1, Email.CONTENT_ITEM_TYPE, "ann@example.com");
        // Bob's phone number "1" equals the Friends group id, yet he is only in Work
        data(2, Phone.CONTENT_ITEM_TYPE, "1");
        data(2, GroupMembership.CONTENT_ITEM_TYPE, "2");

        HashMap<Long, ContactHelper.Contact> byId = new HashMap<>();
        for (ContactHelper.Contact c : ContactHelper.getContacts(context))
            byId.put(c.getId(), c);
        ContactHelper.Contact ann = byId.get(1L);
        assertEquals("Ann", ann.getDisplayName());
        assertTrue(ann.hasPhoneNumber());
        assertEquals(new HashSet<>(Arrays.asList("555")), ann.getPhoneNumberList());
        assertEquals(new HashSet<>(Arrays.asList("ann@example.com")), ann.getEmailList());
        assertEquals("Friends", ann.getGroup().title);
        assertEquals("Work", byId.get(2L).getGroup().title);

        // The Friends group should list only Ann's id, the text "1", and yield one contact. Bob's
        // phone row, whose data1 is also "1", must not count as membership, because its mimetype
        // is a phone's.
        ContactHelper.Group friends = ContactHelper.getGroups(context, "Friends", true).get(0);
        assertEquals(new HashSet<>(Arrays.asList("1")), friends.getContactIdList());
        assertEquals(1, ContactHelper.getContacts(context, friends).size());
    }

    @Test
    public void profileTellsWhetherItHasAPhone() {
        // The profile has its own table, reached through the last segment of Profile.CONTENT_URI.
        // The photo URI is stored as text and is expected back as a parsed Uri.
        put(Profile.CONTENT_URI, Profile._ID, 9, Profile.DISPLAY_NAME, "Me", Profile.HAS_PHONE_NUMBER, 1,
                Profile.PHOTO_URI, "content://photos/9");
        ContactHelper.Contact me = ContactHelper.getProfileInfo(context);
        assertEquals(9, me.getId());
        assertEquals("Me", me.getDisplayName());
        assertEquals(Uri.parse("content://photos/9"), me.getPhotoUri());
        assertTrue(me.hasPhoneNumber());
    }
}
