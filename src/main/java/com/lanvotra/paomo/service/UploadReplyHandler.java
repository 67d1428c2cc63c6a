package com.lanvotra.paomo.service;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Keeps the image host's reply for UploadService.upload: the status code in status[0] and the
 * body in reply[0] (on failure without a body, the error's text).
 */
class UploadReplyHandler extends TextHttpResponseHandler {
    final int[] status;
    final String[] reply;

    UploadReplyHandler(int[] status, String[] reply) {
        this.status = status;
        this.reply = reply;
    }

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
}
