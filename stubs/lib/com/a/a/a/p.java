// Thin adapter over loopj JsonHttpResponseHandler (obfuscated name p): success and all failures reach a(...).
package com.a.a.a;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class p extends JsonHttpResponseHandler implements g {

	public void a(int statusCode, Header[] headers, JSONObject response) {
	}

	public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		a(statusCode, headers, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		a(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		a(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		a(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
	}
}
