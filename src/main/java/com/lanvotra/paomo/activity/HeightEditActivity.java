/*
 * Lets the user pick a height on a SeekBar whose progress is an offset from 150 cm. When Up is
 * pressed it returns the height under "height" with result code 1000. The start value comes from
 * the "height" extra, and a HeightSeekListener is attached for changes.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvotra.paomo.R;

/**
 * @Description 身高
 */
public class HeightEditActivity extends Activity {
    TextView heightTextView;
    private SeekBar heightSeekBar;
    private String heightDesc;

    /**
     * 初始化控件
     */
    private void bindViews() {
        heightTextView = (TextView) findViewById(R.id.heightTextView);
        heightSeekBar = (SeekBar) findViewById(R.id.heightSeekBar);
    }

    private void initData() {
        int heightInt = getIntent().getIntExtra("height", 0);
        // An absent or zero extra leaves the bar at its layout progress. Otherwise 175, for
        // example, sets progress 25. Heights below 150 give a negative progress, which the SeekBar
        // clamps to 0.
        if (heightInt != 0) heightSeekBar.setProgress(heightInt - 150);
        // The label shows the height that Up returns.
        heightDesc = String.valueOf(heightSeekBar.getProgress() + 150) + "CM";
        heightTextView.setText(heightDesc);
        heightSeekBar.setOnSeekBarChangeListener(new HeightSeekListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_height_edit);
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
                int progress = heightSeekBar.getProgress();
                // Maps progress back to centimetres, so progress 25 returns 175. Only Up sets this
                // result; the system back key leaves without it.
                int height = progress + 150;
                Intent intent = new Intent();
                intent.putExtra("height", height);
                setResult(1000, intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
