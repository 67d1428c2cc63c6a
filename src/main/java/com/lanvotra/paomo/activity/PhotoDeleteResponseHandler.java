/*
 * Reports the outcome of a photo delete request in PhotoGraghActivity as a short toast: success
 * only when the JSON reply carries status 200, and failure for any other status or for a request
 * failure.
 */
package com.lanvotra.paomo.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoDeleteResponseHandler extends JsonHttpResponseHandler {

	final PhotoGraghActivity activity;

	PhotoDeleteResponseHandler(PhotoGraghActivity photoGraghActivity) {
		this.activity = photoGraghActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Toast.makeText(activity.context, "删除失败", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * A failure with no body or a JSON body arrives here and takes the same route.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		onFailure(statusCode, headers, (String) null, throwable);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		try {
			// A reply without a numeric status throws JSONException, which is printed to standard
			// output, and no toast is shown at all.
			if (response.getInt("status") == 200) {
				Toast.makeText(activity.context, "删除成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.context, "删除失败",
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			System.out.println(e);
		}

	}

}
