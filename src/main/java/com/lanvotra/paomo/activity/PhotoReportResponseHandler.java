/*
 * Shows the outcome of reporting a user as a long toast: thanks when the JSON reply has status
 * 200, and one shared network-problem message for any other status or any request failure.
 */
package com.lanvotra.paomo.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoReportResponseHandler extends JsonHttpResponseHandler {
	final PhotoGraghActivity activity;

	PhotoReportResponseHandler(PhotoGraghActivity photoGraghActivity) {
		this.activity = photoGraghActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Toast.makeText(activity.context, "举报没有成功，可能是网络出现问题",
				Toast.LENGTH_LONG).show();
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
			// The raw reply is logged. A reply without a numeric status throws JSONException,
			// which is only printed, so no toast appears.
			System.out.println(response);
			if (response.getInt("status") == 200) {
				Toast.makeText(activity.context, "举报成功，感谢你的帮助",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity.context, "举报没有成功，可能是网络出现问题",
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			System.out.println(e);
		}

	}

}
