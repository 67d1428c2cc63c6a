package com.lanvotra.paomo.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactsDbHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	/**
	 * Same file name as SmsDbHelper, so both share one version number. Both define both tables,
	 * since either provider may open the file first.
	 */
	private static final String DATABASE_NAME = "paomo.db";

	final ContactsProvider provider;

	public ContactsDbHelper(ContactsProvider provider, Context context) {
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
		// Upgrading drops every contact row before recreating the table.
		db.execSQL("DROP TABLE IF EXISTS contact");
		onCreate(db);
	}
}
