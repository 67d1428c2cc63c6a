/*
 * Edits a name that arrives in the "oringinName" extra and returns it as the "name" extra with
 * result code 1000. A counter shows the current length against 4; it starts from the original
 * name's length, or 0 when there is none. Back and the action-bar home button both refuse to leave
 * while the field is empty and show a PMAlertDialog instead. The two paths differ only in the
 * listener they give the dialog.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.lanvotra.paomo.R;
import com.lanvotra.paomo.view.PMAlertDialog;

public class NameEditActivity extends Activity{
	TextView nameView;
	TextView limitView;
	
	private Context context;
	private String originName;
	
	private void initViews(){
		nameView = (TextView) findViewById(R.id.itemname);
		limitView = (TextView) findViewById(R.id.name_limit_text);
	}
	
	/**
	 * Must run after initViews, because it writes to both bound views.
	 */
	private void initData(){
		originName = getIntent().getStringExtra("oringinName");
		nameView.setText(originName);
		if(originName == null)
			limitView.setText("0/4");
		else
			limitView.setText(originName.length() + "/4");
		
		// The watcher is attached after setText, so filling in the original name does not fire it.
		nameView.addTextChangedListener(new NameTextWatcher(NameEditActivity.this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_edit);
        this.context = this;
        initViews();
        initData();
		
		// 设置ActionBar
		getActionBar().setDisplayShowHomeEnabled(false);
	    getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // ActionBar的应用图标被单击
	        case android.R.id.home:
	        	// TextView长度为0时，弹出Dialog提示输入
	        	if(nameView.length() == 0){
	        		PMAlertDialog.showAlert(context, "名字不能为空哟~~", "名字为空", null, "确定",null, new NameEditDismissListener(this));
	        		
	        	}else{
	        		Intent cancelIntent = new Intent();
	                cancelIntent.putExtra("name", nameView.getText().toString());
	                // Result code 1000 is the only code this activity sets, and the caller reads
	                // the text from the "name" extra.
	                setResult(1000, cancelIntent);
	                finish();
	        	}
	            return true;
	        
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	public void onBackPressed() {
		// TextView长度为0时，弹出Dialog提示输入
		if(nameView.length() == 0){
    		// Same check as the home button, but this path passes NameEditConfirmListener instead
    		// of NameEditDismissListener.
    		PMAlertDialog.showAlert(context, "名字不能为空哟~~", "名字为空", null, "确定",null, new NameEditConfirmListener(this));
    		
    	}else{
    		Intent cancelIntent = new Intent();
            cancelIntent.putExtra("name", nameView.getText().toString());
            setResult(1000, cancelIntent);
            finish();
    	}
	}
	

}
