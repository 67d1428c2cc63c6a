package com.lanvotra.paomo.activity;

import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoReportResponseHandler extends com.a.a.a.p {
	final PhotoGraghActivity activity;

	PhotoReportResponseHandler(PhotoGraghActivity photoGraghActivity) {
		this.activity = photoGraghActivity;
	}

	@Override
	public void a(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Toast.makeText(activity.context, "举报没有成功，可能是网络出现问题",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(int statusCode, Header[] headers,
			JSONObject response) {
		try {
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
