package com.lanvotra.paomo.activity;

import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoDeleteResponseHandler extends com.a.a.a.p {

	final PhotoGraghActivity activity;

	PhotoDeleteResponseHandler(PhotoGraghActivity photoGraghActivity) {
		this.activity = photoGraghActivity;
	}

	@Override
	public void a(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Toast.makeText(activity.context, "删除失败", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void a(int statusCode, Header[] headers,
			JSONObject response) {
		try {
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
