package com.lanvotra.paomo;

import android.content.Intent;

import com.a.a.a.o;

import java.io.File;

import org.apache.http.Header;

/**
 * Made by Paomo.createFileHandler: on success moves the downloaded temp file to target and
 * announces the new file.
 */
class FileDownloadHandler extends o {
	final Paomo owner;
	final File target;

	FileDownloadHandler(Paomo owner, File target, File temp) {
		super(temp);
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void a(int statusCode, Header[] headers, File file) {
		if (file.renameTo(target)) {
			owner.sendBroadcast(new Intent("app.paomo.action.PHOTO_DOWNLOAD_BROADCAST_MSG"));
		}
	}
}
