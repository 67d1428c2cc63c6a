/*
 * Collects free-text feedback and sends it through the Umeng feedback SDK's default conversation.
 * onCreate sets context before initFeedback, because the agent is built from it. On send, empty
 * input is rejected with a toast. Otherwise a progress dialog appears, the text is added as a user
 * reply, and the conversation syncs with a FeedbackSyncListener. The counter starts at 0/200, and
 * a FeedbackTextWatcher is attached to the field.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvotra.paomo.ProgressHud;
import com.lanvotra.paomo.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

/**
 * @Description 意见反馈
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {
    EditText feedbackEditText;
    TextView limitTextView;
    // 友盟意见反馈
    private FeedbackAgent feedbackAgent;
    /**
     * Set to this activity in onCreate, before initFeedback uses it.
     */
    Context context;
    /**
     * Holds the dialog shown while sending. It is reassigned on each send.
     */
    ProgressHud loadingDialog;


    /**
     * 初始化控件
     */
    private void bindViews() {
        feedbackEditText = (EditText) findViewById(R.id.feedbackEditText);
        limitTextView = (TextView) findViewById(R.id.limitTextView);
        findViewById(R.id.activity_feedback_btn_send).setOnClickListener(this);
    }

    /**
     * 初始化反馈
     */
    private void initFeedback() {
        feedbackAgent = new FeedbackAgent(context);
        limitTextView.setText("0/200");
        feedbackEditText.addTextChangedListener(new FeedbackTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_feedback_btn_send:
                // The emptiness check uses trimmed text, but the reply added below is the
                // untrimmed text, so surrounding spaces are sent.
                String content = feedbackEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_LONG).show();
                } else {
                    loadingDialog = ProgressHud.createAndShow(context,
                            "发送中，请稍后...",
                            true,
                            true,
                            null);
                    Conversation conversation = feedbackAgent.getDefaultConversation();
                    conversation.addUserReply(feedbackEditText.getText().toString());
                    // The sync outcome goes to FeedbackSyncListener, which is built with this
                    // activity.
                    conversation.sync(new FeedbackSyncListener(this));
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Must precede initFeedback, which passes context to FeedbackAgent.
        context = this;
        bindViews();
        initFeedback();
        // ABS
        getActionBar().setDisplayShowHomeEnabled(false);        // 不使用APP Icon
        getActionBar().setDisplayHomeAsUpEnabled(true);         // 添加Home返回键
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
