/*
 * Exposes the contact table through two URIs: contact for reading and changing rows, and group for
 * reading the same rows grouped by their section column. Every operation first opens the database
 * through the helper made in onCreate and stores it in the database field, which the rest of that
 * call then uses. A URI that matches neither path is not rejected: query returns null, insert
 * returns null, and delete and update return 0. Changes made through insert and delete notify
 * observers of the URI they were called with, and query cursors register on that same URI.
 */
package com.lanvotra.paomo.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class ContactsProvider extends ContentProvider {

	/**
	 * The authority is the fully qualified class name, so any registration of this provider has to
	 * use exactly that string.
	 */
	private static final String AUTHORITY = ContactsProvider.class
			.getCanonicalName();

	public static final Uri CONTACT_URI = Uri.parse("content://" + AUTHORITY
			+ "/contact");

	public static final Uri GROUP_URI = Uri.parse("content://" + AUTHORITY
			+ "/group");

	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		// The codes 1 and 2 added here are the case labels that every switch below dispatches on.
		URI_MATCHER.addURI(AUTHORITY, "contact", 1);
		URI_MATCHER.addURI(AUTHORITY, "group", 2);
	}

	private SQLiteOpenHelper dbHelper;

	private SQLiteDatabase database;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Reassigned on every call, so each method works with the database handle the helper
		// returns at that moment.
		database = dbHelper.getWritableDatabase();
		int retVal = 0;
		switch (URI_MATCHER.match(uri)) {
		case 1:
			retVal = database.delete("contact", selection, selectionArgs);
			break;
		default:
			break;
		}
		// Observers are told only when at least one row went away; a selection that matches
		// nothing, or an unmatched URI, sends no notification.
		if (retVal != 0)
			getContext().getContentResolver().notifyChange(uri, null);

		return retVal;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		database = this.dbHelper.getWritableDatabase();
		Uri retVal = null;
		switch (URI_MATCHER.match(uri)) {
		case 1:
			// Passing account as the null column hack lets an empty ContentValues still insert a
			// row, with account set to NULL.
			long row = this.database.insert("contact", "account", values);
			// For example, row 7 inserted through CONTACT_URI gives a URI ending in contact/7.
			retVal = ContentUris.withAppendedId(uri, row);
			// Notification goes to the collection URI that was passed in, not to the new row's
			// URI.
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		default:
			break;
		}
		return retVal;
	}

	@Override
	public boolean onCreate() {
		// Returns true as soon as the helper is built; the database file itself is only opened by
		// the first call that needs it.
		dbHelper = new ContactsDbHelper(this, this.getContext());
		return dbHelper != null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		database = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		Cursor retVal = null;
		switch (URI_MATCHER.match(uri)) {
		case 1:
			queryBuilder.setTables("contact");
			retVal = queryBuilder.query(this.database, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case 2:
			// The group path reads the same contact table, and passing section as the groupBy
			// argument yields one row per distinct section value.
			queryBuilder.setTables("contact");
			retVal = queryBuilder.query(this.database, projection, selection,
					selectionArgs, "section", null, sortOrder);
			break;
		default:
			break;
		}
		if (retVal != null)
			retVal.setNotificationUri(getContext().getContentResolver(), uri);

		return retVal;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		database = dbHelper.getWritableDatabase();
		int retVal = 0;
		switch (URI_MATCHER.match(uri)) {
		// Unlike insert and delete, this path sends no change notification, so cursors watching
		// CONTACT_URI are not told about updates.
		case 1:
			retVal = this.database.update("contact", values, selection,
					selectionArgs);
			break;
		default:
			break;
		}
		return retVal;
	}
}
