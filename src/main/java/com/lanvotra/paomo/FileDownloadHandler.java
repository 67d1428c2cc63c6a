package com.lanvotra.paomo;

import android.content.Intent;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/**
 * Made by Paomo.createFileHandler: on success moves the downloaded temp file to target and
 * announces the new file.
 */
class FileDownloadHandler extends FileAsyncHttpResponseHandler {
	final Paomo owner;
	final File target;

	FileDownloadHandler(Paomo owner, File target, File temp) {
		super(temp);
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		if (file.renameTo(target)) {
			owner.sendBroadcast(new Intent("app.paomo.action.PHOTO_DOWNLOAD_BROADCAST_MSG"));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
	}
}
