/*
 * Edits one short text and returns it to the caller when the user leaves. The Intent's type picks
 * the mode. Type 1 edits a self description, returned under "describe" with result code 1001. Type
 * 2 edits the wished partner, returned under "expect" with 1002. The starting text comes from
 * "oringinDescribe", a counter shows its length against 30, and a DescribeTextWatcher is attached
 * to the field.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotra.paomo.R;

/**
 * @Description 个人描述
 */
public class DescribeEditActivity extends Activity {
    EditText describeEditText;
    TextView limitText;
    private String describe;
    private int type;

    /**
     * 初始化控件
     */
    private void bindViews() {
        describeEditText = (EditText) findViewById(R.id.itemname);
        limitText = (TextView) findViewById(R.id.describe_limit_text);
    }

    /**
     * Must run after bindViews, since it fills the views found there.
     */
    private void initData() {
        describe = getIntent().getStringExtra("oringinDescribe");
        type = getIntent().getIntExtra("type", 0);

        // Any other type keeps the layout's title and hint.
        if (type == 1) {
            setTitle("自我描述");
            describeEditText.setHint("30个字介绍你自己");
        } else if (type == 2) {
            setTitle("期望对方");
            describeEditText.setHint("30个字描述你希望的TA");
        }
        describeEditText.setText(describe);
        // A missing extra gives null, which leaves the field empty, and the counter reads 0/30.
        // Otherwise, for example, "hello" shows 5/30.
        if (describe == null) {
            limitText.setText("0/30");
        } else {
            limitText.setText(describe.length() + "/30");
        }

        describeEditText.addTextChangedListener(new DescribeTextWatcher(this));
    }

    @Override
    public void onBackPressed() {
        // For type 1 or 2 the current text is returned and the screen finishes. For any other type
        // back does nothing, because super.onBackPressed is not called.
        if (type == 1) {
            Intent intent = new Intent();
            intent.putExtra("describe", describeEditText.getText().toString());
            setResult(1001, intent);
            finish();
        } else if (type == 2) {
            Intent intent = new Intent();
            intent.putExtra("expect", describeEditText.getText().toString());
            setResult(1002, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_describe_edit);
        bindViews();
        initData();

        // ABS
        getActionBar().setDisplayShowHomeEnabled(false);        // 不使用APP Icon
        getActionBar().setDisplayHomeAsUpEnabled(true);         // 添加Home返回键
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same result as onBackPressed. With any other type Up is consumed without closing
                // the screen.
                if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("describe", describeEditText.getText().toString());
                    setResult(1001, intent);
                    finish();
                } else if (type == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("expect", describeEditText.getText().toString());
                    setResult(1002, intent);
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
