package com.lanvotra.paomo.service;

import com.lanvotra.paomo.util.UpYunException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form upload to the image host: POST http://host/bucket with policy, signature and file.
 */
public class UploadService {

    /** The image host's address. */
    public static String host = "upload.server.example";

    /**
     * Blocking. Returns the stored file's URL (http://host/bucket + the "url" path of the reply).
     */
    public static String upload(String policy, String signature, String bucket, String localPath) throws UpYunException {
        RequestParams params = new RequestParams();
        params.put("policy", policy);
        params.put("signature", signature);
        try {
            params.put("file", new File(localPath));
        } catch (FileNotFoundException e) {
            throw new UpYunException(-1, e.toString());
        }
        final int[] status = new int[1];
        final String[] reply = new String[1];
        new SyncHttpClient().post("http://" + host + "/" + bucket, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                status[0] = statusCode;
                reply[0] = response;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                status[0] = statusCode;
                reply[0] = response != null ? response : String.valueOf(throwable);
            }
        });
        JSONObject json;
        try {
            json = new JSONObject(reply[0] == null ? "" : reply[0]);
        } catch (JSONException e) {
            throw new UpYunException(status[0], reply[0]);
        }
        if (status[0] != 200 || !json.has("url")) {
            throw new UpYunException(json.optInt("code", status[0]), json.optString("message", reply[0]));
        }
        return "http://" + host + "/" + bucket + json.optString("url");
    }
}
