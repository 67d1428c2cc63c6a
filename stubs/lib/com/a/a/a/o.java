// Thin adapter over loopj FileAsyncHttpResponseHandler (obfuscated name o): callbacks reach a(...).
package com.a.a.a;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

public class o extends FileAsyncHttpResponseHandler implements g {

	public o(File file) {
		super(file);
	}

	public void a(int statusCode, Header[] headers, File file) {
	}

	public void a(int statusCode, Header[] headers, Throwable throwable, File file) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		a(statusCode, headers, file);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		a(statusCode, headers, throwable, file);
	}
}
