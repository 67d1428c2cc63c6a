/*
 * Receives the reply to a chat message push. Success only prints a line to standard output, and
 * failure is ignored, so the chat screen shows nothing in either case.
 */
package com.lanvotra.paomo.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class PushMessageHandler extends AsyncHttpResponseHandler {
    final ChatActivity outer;

    PushMessageHandler(ChatActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        System.out.println("消息推送成功");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
