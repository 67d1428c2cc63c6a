/*
 * Shows one recommended user's name and avatar with like and dislike buttons and a tappable image.
 * setRecUserDisplay supplies the ProfileResponse that loadAvatar and setChoiceState read. The
 * helper listener classes work through package fields such as recUser, self, chosen, blueHeartView
 * and avatarLoading. Like and dislike both go through onLike and onDislike, which call
 * chooseListener only while chosen is false and otherwise show an already-chosen alert. A like on
 * an unchosen card also plays a three-stage blue heart animation.
 */
package com.lanvotra.paomo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.api.ProfileResponse;
import com.lanvotra.paomo.listener.ProfileCallback;
import com.lanvotra.paomo.util.Md5Utils;

import java.io.File;

public class RecommendCardView extends RelativeLayout implements ProfileCallback{
	RecommendView recommendView;
	private ImageView recommendImage;
	private TextView nameText;
	private ImageButton interestButton;
	private ImageButton uninterestButton;
	private ImageView interestTextView;
	private ImageView uninterestTextView;
	ImageView blueHeartView;
	private Context context;
	/**
	 * Set only by setChoiceState. While true, like and dislike reach neither chooseListener nor
	 * the heart animation.
	 */
	boolean chosen = false;
	
	/**
	 * May be null, in which case like, dislike and open-profile events are dropped.
	 */
	public ProfileCallback chooseListener;
	
	/**
	 * Set by setRecUserDisplay, which must run before loadAvatar or any button handler reads it.
	 */
	ProfileResponse recUser;
	  /**
	   * Written by RecommendTouchListener to tell a tap from a horizontal drag.
	   */
	  float downX;
	    float upX;
	
	public RecommendCardView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
  	
	private void initViews() {
		avatarLoading = false;
		DisplayMetrics dm = new DisplayMetrics();  
		 WindowManager  wm = (WindowManager) getContext()  
		            .getSystemService(Context.WINDOW_SERVICE);  
		 wm.getDefaultDisplay().getMetrics(dm);  
		 // Screens 480 pixels wide or narrower get the _480 layout. Both layouts must define every
		 // id looked up below.
		 if (dm.widthPixels <= 480) {
			  inflate(context, R.layout.sample_multi_recommend_view_480, this);
		 }
		 else {
			  inflate(context, R.layout.sample_multi_recommend_view, this);
		 }
		 interestButton = (ImageButton) findViewById(R.id.interestButton);
		 uninterestButton = (ImageButton) findViewById(R.id.uninterestButton);
		 recommendView = (RecommendView) findViewById(R.id.recommendImage);
		 recommendImage = (ImageView) findViewById(R.id.recommend_imageview);
		 nameText = (TextView) findViewById(R.id.recommend_name_textview);
		 interestTextView = (ImageView) findViewById(R.id.interestTextView);
		 uninterestTextView = (ImageView) findViewById(R.id.uninterestTextView);
		 blueHeartView = (ImageView) findViewById(R.id.blueHeartView);
		 interestButton.setOnClickListener(interestClickListener);
		 uninterestButton.setOnClickListener(uninterestClickListener);
		 recommendView.setOnClickListener(recommendClickListener);
		 // This touch listener consumes every touch and turns a small-movement release into
		 // callOnClick, which reaches the click listener set just above.
		 recommendView.setOnTouchListener(new RecommendTouchListener(this));
		 
		 // An OutOfMemoryError while loading the default image is swallowed, leaving the image
		 // view without that picture.
		 try {
		     recommendImage.setImageResource(R.drawable.default_recommendation);
		 }
		 catch (OutOfMemoryError e) {
			 
		 }
	}
	
	/**
	 * Starts the first of three chained 500 ms stages, a grow from 1x to 2x. The later stages
	 * shrink the heart back, enlarge it to 3x while fading it out, and then hide it. Visibility
	 * and alpha are reset because the last run left the heart GONE.
	 */
	final void playBlueHeartAnimation() {
    	blueHeartView.setVisibility(VISIBLE);
    	blueHeartView.setAlpha(1.0f);
    	Animation grow = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    	grow.setDuration(500);
    	grow.setAnimationListener(new AvatarScaleAnimationListener(this));

    	blueHeartView.startAnimation(grow);
    	
	}
	
	/**
	 * Blocks a second download for this card while one is in flight. AvatarDownloadCallback clears
	 * it whether the download succeeds or fails.
	 */
	boolean avatarLoading;
	public void loadAvatar() {
		if (!avatarLoading) {
			avatarLoading = true;
			// Avatars are cached in the external cache's avatar folder and named by the MD5 of the
			// avatar string, so each distinct avatar maps to one file.
			File avatarDir = new File(context.getApplicationContext().getExternalCacheDir().getAbsolutePath(), "avatar");
			if (!avatarDir.exists())
				avatarDir.mkdirs();
			File avatarFile = new File(context.getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/avatar/" + Md5Utils.md5(recUser.profile.getAvatar()));
			// On a cache miss the card shows the default image and downloads into the cache folder
			// under the same MD5 name. The file reaches the avatar path only after the callback
			// copies it, so the exists check never finds a partial download.
			if (!avatarFile.exists()) {
				recommendView.setDrawbleImage(getResources().getDrawable(R.drawable.default_recommendation));
				File cacheDir = new File(context.getApplicationContext().getExternalCacheDir().getAbsolutePath(), "cache");
		              
				final File downloadFile = new File(context.getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/cache/" + Md5Utils.md5(recUser.profile.getAvatar()));     
				if (!cacheDir.exists())
					cacheDir.mkdirs();
				Paomo.download(recUser.profile.getAvatar(), new AvatarDownloadCallback(this, downloadFile, downloadFile, avatarFile));
			}
			else {
				// On a cache hit no download runs, so the flag is cleared straight away.
				avatarLoading = false;
	            recommendView.setDrawbleImage(Paomo.loadDrawable(avatarFile));
			}
		}
	}
	
	/**
	 * Maps a relationship code to the card state. Codes 1, 16 and 17 mark the card chosen and show
	 * the interest label. Codes 4 and 64 mark it chosen and show the uninterest label. Any other
	 * value leaves it unchosen with both labels hidden. In every case both buttons stay enabled
	 * and unselected, so repeat choices are blocked by the chosen check, not by the buttons. For
	 * example, code 16 shows interestTextView, and a later like opens the alert.
	 */
	public void setChoiceState(int state) {
		switch (state) {
		case 1:
		case 16:
		case 17:
			chosen = true;
			interestButton.setSelected(false);
			uninterestButton.setSelected(false);
			interestButton.setEnabled(true);
			uninterestButton.setEnabled(true);
			recommendView.setEnabled(true);
    		interestTextView.setVisibility(View.VISIBLE);
    		uninterestTextView.setVisibility(View.GONE);
			break;
		case 4:
		case 64:
			chosen = true;
			interestButton.setSelected(false);
			uninterestButton.setSelected(false);
			interestButton.setEnabled(true);
			uninterestButton.setEnabled(true);
			recommendView.setEnabled(true);
    		interestTextView.setVisibility(View.GONE);
    		uninterestTextView.setVisibility(View.VISIBLE);
			break;
		default:
			chosen = false;
			interestButton.setSelected(false);
			uninterestButton.setSelected(false);
			interestButton.setEnabled(true);
			uninterestButton.setEnabled(true);
			recommendView.setEnabled(true);
    		interestTextView.setVisibility(View.GONE);
    		uninterestTextView.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so these listeners already exist when
	 * initViews attaches them.
	 */
	private OnClickListener interestClickListener = new InterestClickListener(this);
	
	private OnClickListener uninterestClickListener = new UninterestClickListener(this);
    	
	private OnClickListener recommendClickListener = new RecommendClickListener(this);
	
	/**
	 * Lets the listener classes pass this card as the view argument of the callbacks.
	 */
	RecommendCardView self = this;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	public void setBitmapImage(Bitmap bitmap) {
		recommendImage.setImageBitmap(bitmap);
	}
	
	public void setNameText(String realname) {
		nameText.setText(realname);
	}
	
	public void setOnChooseRecommendListener(ProfileCallback listener) {
		chooseListener = listener;
	}

	@Override
	public void onLike(ProfileResponse response, RecommendCardView view) {
	  	  if (!chosen) {
	  		  if (chooseListener != null)
	  			  chooseListener.onLike(response, view);
	  	  }
	  	  else {
	  		  // On a chosen card only the right button shows, since the left label is null, and
	  		  // LeftDismissListener closes the alert.
	  		  PMAlertDialog.showAlert(context, "已选择过，如果你对TA感兴趣，系统将尽快向TA推荐你。", "已经选择", null, "确定", null, new LeftDismissListener(this));
	  	  }
	}

	@Override
	public void onDislike(ProfileResponse response, RecommendCardView view) {
	  	  if (!chosen) {
	  		if (chooseListener != null)
	  			chooseListener.onDislike(response, view);
	  	  }
	  	  else {
	  		  PMAlertDialog.showAlert(context, "已选择过，如果你对TA感兴趣，系统将尽快向TA推荐你。", "已经选择", null, "确定", null, new RightDismissListener(this));
	  	  }
	}
	
	/**
	 * Opening a profile is forwarded whatever the chosen state is.
	 */
	@Override
	public void onOpenProfile(ProfileResponse response, RecommendCardView view) {
		if (chooseListener != null)
		chooseListener.onOpenProfile(response, view);
	}
	
	/**
	 * recUser must be stored before loadAvatar reads its avatar, and setChoiceState then applies
	 * the relationship code.
	 */
	public void setRecUserDisplay(ProfileResponse recUser) {
		this.recUser = recUser;
		recommendView.setNameText(recUser.profile.getName());
		loadAvatar();
		setChoiceState(recUser.relationship);
	}

}
