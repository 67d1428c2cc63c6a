/*
 * Creates the schema of the shared database file, with an sms table for messages and a contact
 * table for contacts. ContactsDbHelper also creates its tables by calling onCreate on an instance
 * built with null provider and null context. onUpgrade drops only the sms table and then runs
 * onCreate again.
 */
package com.lanvotra.paomo.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SmsDbHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_NAME = "paomo.db";

	final SMSProvider provider;

	public SmsDbHelper(SMSProvider provider, Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE sms " +
				"(_id INTEGER PRIMARY KEY, who_id TEXT, body TEXT, type TEXT, status TEXT, session_id TEXT, owner INTEGER, session_name TEXT, unread INTEGER, time TEXT);");

		db.execSQL("CREATE TABLE contact " +
				"(_id INTEGER PRIMARY KEY, account TEXT, name TEXT, sort TEXT, avatar TEXT, section TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS sms");
		onCreate(db);
	}
}
