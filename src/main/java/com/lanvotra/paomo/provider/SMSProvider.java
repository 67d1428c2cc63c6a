/*
 * Stores chat messages in the sms table. The sms URI supports insert, query, update and delete,
 * and the sessions URI returns a conversation list built by joining messages with contacts. Any
 * other URI makes every data operation throw IllegalArgumentException. Each change notifies
 * observers, and each query cursor is registered for notification on the URI it was asked for.
 * Through SmsDbHelper it opens the same database file that the contacts provider uses.
 */
package com.lanvotra.paomo.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.api.ApiUrls;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 消息记录内容提供者
 * 
 * */
public class SMSProvider extends ContentProvider {
	private static final String AUTHORITY = SMSProvider.class
			.getCanonicalName();

	public static final Uri SMS_URI = Uri.parse("content://" + AUTHORITY
			+ "/sms");

	public static final Uri SESSIONS_URI = Uri.parse("content://" + AUTHORITY
			+ "/sessions");

	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		URI_MATCHER.addURI(AUTHORITY, "sms", 1);
		URI_MATCHER.addURI(AUTHORITY, "sessions", 2);
	}

	private SQLiteOpenHelper dbHelper;

	private SQLiteDatabase database;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		database = dbHelper.getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case 1:
			int rowsDeleted = database.delete("sms", selection, selectionArgs);
			// Observers are notified even when no rows matched the selection.
			getContext().getContentResolver().notifyChange(uri, null);
			return rowsDeleted;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		database = dbHelper.getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case 1:
			// Body serves as the null column hack, so an empty ContentValues can still produce a
			// row. The insert call returns -1 on failure, and that value is turned into an
			// SQLException here.
			long rowId = database.insert("sms", "body", values);
			if (rowId < 0)
				throw new SQLException("Failed to insert row into " + uri);
			Uri newUri = ContentUris.withAppendedId(uri, rowId);
			// The notification goes to the new row's own URI, for example one ending in sms/12.
			getContext().getContentResolver().notifyChange(newUri, null);
			return newUri;
		}
		throw new IllegalArgumentException("Unknown URI: " + uri);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new SmsDbHelper(this, this.getContext());
		return dbHelper != null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		database = dbHelper.getReadableDatabase();
		// The table set here is used only by the sms case; the sessions case issues its own raw
		// SQL instead.
		queryBuilder.setTables("sms");
		Cursor retVal = null;
		switch (URI_MATCHER.match(uri)) {
		case 1:
			retVal = queryBuilder.query(this.database, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case 2:
			StringUtils.parseName(String.valueOf(Paomo.preferences.getInt(
					"userId", 0)) + "@" + ApiUrls.host);
			// selectionArgs must hold exactly one value, for the owner placeholder. Only messages
			// whose session_id equals some contact account are kept. They are grouped so that each
			// session gives one row, and the sessions are ordered by descending message _id.
			String sql = "select * from sms,contact where sms.owner = ? and sms.session_id in (select account from contact) group by sms.session_id order by sms._id desc";
			retVal = database.rawQuery(sql, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI :" + uri);
		}
		// retVal cannot be null here, because the default case has already thrown.
		retVal.setNotificationUri(getContext().getContentResolver(), uri);
		return retVal;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		database = dbHelper.getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case 1:
			// As with delete, observers are notified whatever the number of rows updated.
			int rowsUpdated = database.update("sms", values, selection,
					selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);

			return rowsUpdated;
		default:
			throw new IllegalArgumentException("Unknown URI :" + uri);
		}
	}
}
