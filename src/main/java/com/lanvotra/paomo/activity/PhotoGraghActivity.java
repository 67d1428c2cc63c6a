/*
 * Shows one user's photos in a grid that loads more when pulled up. Pages come from PhotoApi,
 * starting at the "start" extra with "photoCount" as the count, and results arrive through
 * PhotoListResponseHandler. The photos list, startIndex, selectedIndex and uploadType are shared
 * with the helper listener and handler classes, which each get this activity. Adding a photo runs
 * through onActivityResult: gallery (123) or camera (124), an optional crop (125), the upload
 * screen (126), and then a full reload from index 0. The options menu depends on whether userId
 * matches the "userId" stored in preferences.
 */
package com.lanvotra.paomo.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvotra.paomo.ActionSheet;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.view.PMAlertDialog;
import com.lanvotra.paomo.view.PhotoScanView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoGraghActivity extends FragmentActivity {
	Context context;
	PhotoScanView photoScanView;
	private TextView noPhotoText;
	PullToRefreshGridView gridView;
	private PhotoGridAdapter adapter;
	Menu optionsMenu;
	
	int userId;
	/**
	 * Offset of the next fetch. It is reset to 0 on reload and reduced by one per local deletion.
	 */
	int startIndex;
	/**
	 * Index into photos that deletePhoto removes, so it must be in range when deletion runs.
	 */
	int selectedIndex;
	int photoCount;
	/**
	 * onActivityResult branches only on 100 (crop first) and 101 (upload directly); any other
	 * value does nothing.
	 */
	int uploadType;
	ArrayList<PhotoItem> photos;
	com.lanvotra.paomo.api.PhotoApi photoLoader;
	com.lanvotra.paomo.ProgressHud loadingDialog;


	private void initViews() {
		gridView = (PullToRefreshGridView) findViewById(R.id.photoGridView);
		photoScanView = (PhotoScanView) findViewById(R.id.photoScanView);
		noPhotoText = (TextView) findViewById(R.id.noUploadPhotoText);
	}

	private void initData() {
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		userId = getIntent().getIntExtra("userId", 0);
		startIndex = getIntent().getIntExtra("start", 0);
		photoCount = getIntent().getIntExtra("photoCount", 0);
		photos = new ArrayList<PhotoItem>();
		photoLoader = new com.lanvotra.paomo.api.PhotoApi();
		// context must already be set, which onCreate does before calling initData.
		loadingDialog = com.lanvotra.paomo.ProgressHud.createAndShow(context, "加载中，请稍后...", true, true, null);
		photoLoader.fetchPhotos(userId, startIndex, photoCount,
				createLoadCallback());

		// 设置上拉加载
		gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		gridView.setShowIndicator(false);
		gridView.getLoadingLayoutProxy().setPullLabel("加载更多...");
		gridView.getLoadingLayoutProxy().setReleaseLabel("放开以加载");
		gridView.setOnRefreshListener(new PhotoPullRefreshListener(this));
		
		photoScanView.setDeletePhotoListener(new PhotoGraghCallback(this));
	}
	
	final ResponseHandlerInterface createLoadCallback() {
		return new PhotoListResponseHandler(this);
	}
	
	/**
	 * The adapter is created on the first call and bound to the grid; later calls only notify it.
	 * The click listener is set again on every call.
	 */
	final void refreshPhotos(){
		// 如果照片列表中没有照片，那么显示用户提示
		if(photos.size() == 0 ){
			noPhotoText.setVisibility(View.VISIBLE);
		}else{
			noPhotoText.setVisibility(View.INVISIBLE);
		}
		
		if(adapter == null){
			adapter = new PhotoGridAdapter(this, context);
			gridView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
		gridView.setOnItemClickListener(new PhotoItemClickListener(this));
	}
	
	private void showAddPhotoSheet(){
		context.setTheme(R.style.ActionSheetStyleIOS7);
    	ActionSheet.createBuilder(context, getSupportFragmentManager()).setCancelButtonTitle("取消")
    			.setOtherButtonTitles("设置头像", "上传照片").setCancelableOnTouchOutside(true)
    			.setListener(new PhotoActionDialogListener(this)).show();
	}
	
	/**
	 * The delete request is sent and the item is removed locally straight away, without waiting
	 * for the response. startIndex drops by one but not below 0, so 20 becomes 19 and 0 stays 0.
	 */
	public  void deletePhoto(){
		PhotoItem currentItem = photos.get(selectedIndex);
		photoLoader.deletePhoto(userId, currentItem.photoId, createDeleteCallback());

		photos.remove(selectedIndex);
		if(startIndex > 0){
			startIndex--;
		}
			
		refreshPhotos();
	}
	
	private ResponseHandlerInterface createDeleteCallback() {
		return new PhotoDeleteResponseHandler(this);
	}
	
	/**
	 * Writes the bitmap as a JPEG at quality 100 into the external cache's "cache" folder,
	 * creating the folder if needed. The file is named from the pattern, where quoted 'Cache' is
	 * literal text followed by the date and time to the second. Two saves in the same second
	 * therefore share a name, and the second overwrites the first. IO errors are only printed, and
	 * the File is returned either way.
	 */
	public static File saveBitmapToCache(Bitmap mBitmap){
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("'Cache'_yyyyMMdd_HHmmss");
    	
    	File file = new File(Paomo.instance.getApplicationContext().getExternalCacheDir()
				.getAbsolutePath(), "/cache/");
		if (!file.exists()) {
			file.mkdirs();
		}
    	
    	File file1 = new File(Paomo.instance.getApplicationContext().getExternalCacheDir()
				.getAbsolutePath()+"/cache/", format.format(date) + ".jpg");
    	try
    	{
    		file1.createNewFile();
    	}
    	catch (IOException e1)
    	{
    		e1.printStackTrace();
    	}
    	ByteArrayOutputStream stream= new ByteArrayOutputStream();
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] bytes = stream.toByteArray();
		try {
			FileOutputStream out = new FileOutputStream(file1);
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return file1;
    }
	
	public ResponseHandlerInterface createReportCallback(){
		return new PhotoReportResponseHandler(this);
	}
	
	private String outputPath;
	private String selectedPath;
	File photoFile;
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        if (resultCode == RESULT_OK)
        {
		    switch (requestCode)
		    {
		    // 从相册选择
		    case 123:
		    	Uri uri = data.getData();
		        // Resolves the picked content Uri to a file path through the MediaStore DATA
		        // column.
		        String[] proj = { MediaStore.Images.Media.DATA };
		        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		        if(cursor != null)
		        {
			        if(cursor.moveToFirst())
			        {
			            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			            String path = cursor.getString(column_index);
			            Log.d("Paomo", "Select:"+path);
			            // A path must end in "jpg" or "png", so "a.jpeg" is skipped and nothing
			            // happens.
			            if(!TextUtils.isEmpty(path)&&(path.endsWith("jpg")||path.endsWith("png")))
			            {
			            	switch (uploadType) {
							case 100:
								// 头像需要先裁剪
								selectedPath = path;
				            	// outputPath is kept in a field because case 125 needs it after
				            	// the crop activity returns.
				            	outputPath = Paomo.createImagePath(getApplicationContext().getExternalCacheDir().getAbsolutePath()+"/cache/");
			            		Paomo.startPhotoCrop(this, selectedPath, outputPath, 125);
								break;
							case 101:
								Bitmap image = Paomo.loadBitmap(path);
			            		if(image != null)
			            		{
			            			// The picture is copied into the cache, and that copy's path
			            			// is what the upload screen receives.
			            			File file = saveBitmapToCache(image);
			            			
			            			Intent intent = new Intent(context,UploadPhotoActivity.class);
			        				intent.putExtra("uploadType",uploadType);
			        				Bundle bundle = new Bundle();
			    		    		bundle.putSerializable("photo",file.getAbsolutePath());
			    		    		intent.putExtras(bundle);
			    		    		startActivityForResult(intent,126);
			            			
			            		}
								break;
							}
			            	
			            }
			        }
			        cursor.close();
		        }
	            break;
	        // 拍照返回
	        case 124:
	        	switch (uploadType) {
				case 100:
					// photoFile must already point to the camera's output file when this result
					// arrives.
					selectedPath = photoFile.getAbsolutePath();
	            	outputPath = Paomo.createImagePath(getApplicationContext().getExternalCacheDir().getAbsolutePath()+"/cache/");
            		Paomo.startPhotoCrop(this, selectedPath, outputPath, 125);
					break;
				case 101:
					Bitmap image = Paomo.loadBitmap(photoFile.getAbsolutePath());
            		if(image != null)
            		{
            			File file = saveBitmapToCache(image);
            			
            			Intent intent = new Intent(context,UploadPhotoActivity.class);
        				intent.putExtra("uploadType",uploadType);
        				Bundle bundle = new Bundle();
    		    		bundle.putSerializable("photo",file.getAbsolutePath());
    		    		intent.putExtras(bundle);
    		    		startActivityForResult(intent,126);
            			
            		}
					break;
				}
	            break;
		    // 裁剪完成
		    case 125:
		    	if(data!=null)
		    	{
		    		File file = new File(outputPath);
		    		if(file.exists())
		    		{
		    			Intent intent = new Intent(context,UploadPhotoActivity.class);
		    			intent.putExtra("uploadType",uploadType);
		    			Bundle bundle = new Bundle();
    		    		bundle.putSerializable("photo",file.getAbsolutePath());
    		    		intent.putExtras(bundle);
    		    		// Unlike the direct-upload branches, this uses startActivity, not
    		    		// startActivityForResult, so no 126 reload follows a cropped upload.
    		    		startActivity(intent);
		    		}
    		    }
	            break;
		    // 照片上传完成，重新加载列表
		    case 126:
		    	Log.d("Paomo", "照片已经上传完成");		    	
		    	loadingDialog = com.lanvotra.paomo.ProgressHud.createAndShow(context, "加载中，请稍后...", true, true, null);
		    	// The list is rebuilt from the first page: the offset is reset, the old items are
		    	// cleared, and the image cache is emptied before fetching.
		    	startIndex = 0;
		    	photos.clear();
		    	Paomo.clearImageCache();
				photoLoader.fetchPhotos(userId, startIndex, photoCount,
						createLoadCallback());
		    	break;
		    } 
        }
    }
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_gragh);
		this.context = this;
		initViews();
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.optionsMenu = menu;
		// A viewer whose stored userId equals this page's userId gets the photo_gragh_my menu with
		// item 0 shown and item 1 hidden, and photoScanView gets mode 1. Anyone else gets
		// photo_gragh and mode 0.
		if (userId == Paomo.preferences.getInt("userId", 0)) {
			getMenuInflater().inflate(R.menu.photo_gragh_my, menu);
			
			optionsMenu.getItem(0).setVisible(true);
			optionsMenu.getItem(0).setEnabled(true);
			optionsMenu.getItem(1).setVisible(false);
			optionsMenu.getItem(1).setEnabled(false);
			photoScanView.setOptionsMenu(optionsMenu,1);
		} else {
			getMenuInflater().inflate(R.menu.photo_gragh, menu);
			photoScanView.setOptionsMenu(optionsMenu,0);
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.action_report:
			context.setTheme(R.style.ActionSheetStyleIOS7);
	    	// The three report reasons are handled by PhotoReportSelectListener.
	    	ActionSheet.createBuilder(context, getSupportFragmentManager()).setCancelButtonTitle("取消")
	    			.setOtherButtonTitles("包含色情内容","包含广告内容","包含虚假信息").setCancelableOnTouchOutside(true)
	    			.setListener(new PhotoReportSelectListener(this)).show();
			return true;
		case R.id.action_add_photo:
			showAddPhotoSheet();
			return true;
		case R.id.action_del_photo:
			// Deletion asks for confirmation first, with separate listeners for dismissing and
			// confirming.
			PMAlertDialog.showAlert(
					this,
					"确定删除此照片？",
					"删除照片", "取消", "确定",
					new PhotoGraghDismissListener(this), new PhotoPreviewCloseListener(this));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
