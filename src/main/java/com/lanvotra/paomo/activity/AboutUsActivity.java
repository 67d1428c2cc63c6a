/*
 * Shows a static about screen from activity_about_us and turns the action bar's home area into an
 * Up arrow that behaves like the back key. initViews and initListeners are empty hooks that
 * onCreate calls after the layout is set, so view lookups added there would find the inflated
 * views.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.lanvotra.paomo.R;

/**
 * @Description 关于我们
 */
public class AboutUsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initViews();
        initListeners();

        // ABS
        getActionBar().setDisplayShowHomeEnabled(false);        // 不使用APP Icon
        getActionBar().setDisplayHomeAsUpEnabled(true);         // 添加Home返回键
    }

    /**
     * 初始化控件
     */
    private void initViews() {

    }

    /**
     * 初始化监听器
     */
    private void initListeners() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up is routed through onBackPressed, so leaving by the arrow matches the system
                // back key. Returning true marks the item as handled here.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
