/*
 * Posts a local file as a multipart form to the image host and turns the reply into a URL or an
 * UpYunException. upload blocks on SyncHttpClient. Its UploadReplyHandler writes the status and
 * the body into one-element arrays, which the method reads once post returns.
 */
package com.lanvotra.paomo.service;

import com.lanvotra.paomo.util.UpYunException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.io.FileNotFoundException;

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
            // A missing file fails here with code -1, before any request is made.
            params.put("file", new File(localPath));
        } catch (FileNotFoundException e) {
            throw new UpYunException(-1, e.toString());
        }
        int[] status = new int[1];
        String[] reply = new String[1];
        new SyncHttpClient().post("http://" + host + "/" + bucket, params, new UploadReplyHandler(status, reply));
        JSONObject json;
        try {
            // No reply at all becomes an empty string, which fails to parse and is thrown with the
            // raw status.
            json = new JSONObject(reply[0] == null ? "" : reply[0]);
        } catch (JSONException e) {
            throw new UpYunException(status[0], reply[0]);
        }
        if (status[0] != 200 || !json.has("url")) {
            // Uses the host's own code and message from the JSON when present; a 403 whose body
            // lacks them gives code 403 and the raw body.
            throw new UpYunException(json.optInt("code", status[0]), json.optString("message", reply[0]));
        }
        return "http://" + host + "/" + bucket + json.optString("url");
    }
}
