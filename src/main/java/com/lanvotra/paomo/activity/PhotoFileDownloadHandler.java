/*
 * Finishes a photo download for the grid. After the library writes the response to the file it was
 * given, sourceFile is copied to destFile. If the copy succeeds, a what=1 message carrying
 * destFile's absolute path under the "file" key is sent to the handler. The grid adapter passes
 * the same cache file as both the download target and sourceFile.
 */
package com.lanvotra.paomo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.lanvotra.paomo.Paomo;

import java.io.File;

import org.apache.http.Header;

class PhotoFileDownloadHandler extends FileAsyncHttpResponseHandler {

	final PhotoGridAdapter adapter;
	final File sourceFile;
	final File destFile;
	final Handler handler;

	PhotoFileDownloadHandler(PhotoGridAdapter adapter, File file,
			File sourceFile, File destFile, Handler handler) {
		super(file);
		this.adapter = adapter;
		this.sourceFile = sourceFile;
		this.destFile = destFile;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		if (Paomo.copyFile(
				sourceFile.getAbsolutePath(),
				destFile.getAbsolutePath())) {
			Message msg = new Message();
			msg.what = 1;
			Bundle data = new Bundle();
			data.putString("file", destFile.getAbsolutePath());
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			File file) {
	}

}
