/*
 * Exercises PhotoGraghActivity and UploadPhotoActivity against the server's store: paging the
 * album grid twelve at a time, opening and closing the preview, deleting, reporting, uploading
 * from the camera or the gallery, and setting an avatar through a crop. user() seeds real JPEGs on
 * the image host and can save the login; album() opens the activity with a page size of 12.
 * Gallery is registered under the MediaStore authority and answers every picked-image query with
 * the file in Gallery.picked. Results of started activities are handed back through Robolectric
 * shadows.
 */
package com.lanvotra.paomo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotra.paomo.activity.PhotoGraghActivity;
import com.lanvotra.paomo.activity.UploadPhotoActivity;
import com.lanvotra.paomo.server.StandInServer;
import com.lanvotra.paomo.server.Store;
import com.lanvotra.paomo.util.Md5Utils;
import com.lanvotra.paomo.view.PhotoScanView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
	/**
	 * Tests that read or change its store do so inside synchronized (server.store).
	 */
	private final StandInServer server = TestSupport.server();

	/**
	 * 13 photos fill one page of 12; a pull loads the 13th, and a further pull loads nothing.
	 */
	@Test
	public void albumShowsThumbnailsAndLoadsPagesOfTwelve() throws IOException {
		Store.User me = user("photo-album", 13, true);
		PhotoGraghActivity album = album(me.id);
		GridView grid = album.findViewById(R.id.photoGridView);
		TestSupport.waitFor("first page", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12);
		assertEquals(View.INVISIBLE, album.findViewById(R.id.noUploadPhotoText).getVisibility());
		TestSupport.waitFor("first thumbnail", () -> grid.getChildCount() > 0 && thumbnail(grid, 0).getDrawable() != null);
		String first;
		synchronized (server.store) {
			first = me.photos.values().iterator().next();
		}
		// Thumbnails are cached under the image folder, named by the md5 of the photo URL.
		assertTrue(new File(Paomo.instance.getExternalCacheDir(), "image/" + Md5Utils.md5(first)).exists());

		pull(grid);
		TestSupport.waitFor("second page", () -> grid.getAdapter().getCount() == 13);
		// One photo came back: the pull is off, so a second one asks for nothing more.
		pull(grid);
		// One second of real time passes so that a further page request, had one been sent, would
		// have time to change the count.
		long until = System.currentTimeMillis() + 1000;
		TestSupport.waitFor("a moment", () -> System.currentTimeMillis() > until);
		assertEquals(13, grid.getAdapter().getCount());
	}

	/**
	 * Opening the preview swaps the menu from add to delete; a tap (down then up at one point, 50
	 * ms apart) hides the preview and swaps it back.
	 */
	@Test
	public void previewShowsPhotoAndTapClosesIt() throws IOException {
		Store.User me = user("photo-preview", 1, true);
		PhotoGraghActivity album = album(me.id);
		GridView grid = album.findViewById(R.id.photoGridView);
		PhotoScanView preview = preview(grid, album);
		assertFalse(preview.menu.findItem(R.id.action_add_photo).isVisible());
		assertTrue(preview.menu.findItem(R.id.action_del_photo).isVisible());

		long t = SystemClock.uptimeMillis();
		preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(View.GONE, preview.getVisibility());
		assertTrue(preview.menu.findItem(R.id.action_add_photo).isVisible());
		assertFalse(preview.menu.findItem(R.id.action_del_photo).isVisible());
	}

	/**
	 * The left button of "删除照片" cancels and keeps both photos; the right button deletes on the
	 * server, hides the preview and leaves one photo.
	 */
	@Test
	public void deleteAsksThenRemovesPhoto() throws IOException {
		Store.User me = user("photo-delete", 2, true);
		PhotoGraghActivity album = album(me.id);
		GridView grid = album.findViewById(R.id.photoGridView);
		PhotoScanView preview = preview(grid, album);

		// 取消 keeps the photo.
		album.onOptionsItemSelected(preview.menu.findItem(R.id.action_del_photo));
		TestSupport.alert("删除照片").findViewById(R.id.alert_left_button).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, grid.getAdapter().getCount());

		album.onOptionsItemSelected(preview.menu.findItem(R.id.action_del_photo));
		TestSupport.alert("删除照片").findViewById(R.id.alert_right_button).performClick();
		TestSupport.waitFor("删除成功", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(View.GONE, preview.getVisibility());
		synchronized (server.store) {
			assertEquals(1, me.photos.size());
		}
	}

	/**
	 * Another user's album has no add item but can be reported; the report names the logged-in me
	 * as reporter.
	 */
	@Test
	public void reportSendsChosenReason() throws IOException {
		// Created first and not saved as login; the next user() call saves me as the logged-in
		// account.
		Store.User other = user("photo-report-other", 0, false);
		Store.User me = user("photo-report-me", 0, true);
		PhotoGraghActivity album = album(other.id);
		Menu menu = ((PhotoScanView) album.findViewById(R.id.photoScanView)).menu;
		assertNull(menu.findItem(R.id.action_add_photo));

		album.onOptionsItemSelected(menu.findItem(R.id.action_report));
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "包含广告内容");
		TestSupport.waitFor("report", () -> "举报成功，感谢你的帮助".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (server.store) {
			// The last stored report must equal the reason code followed by reporter and reported
			// ids.
			assertArrayEquals(new int[] {2, me.id, other.id}, server.store.reports.get(server.store.reports.size() - 1));
		}
	}

	/**
	 * Takes a camera photo into UploadPhotoActivity, checks the refusal of a non-picture and the
	 * empty upload, then uploads a gallery pick and sees the album reload with it.
	 */
	@Test
	public void addPhotoFromCameraUploadsItAndAlbumShowsIt() throws IOException {
		Store.User me = user("photo-add", 0, true);
		PhotoGraghActivity album = album(me.id);
		TextView noPhoto = album.findViewById(R.id.noUploadPhotoText);
		TestSupport.waitFor("empty album", () -> noPhoto.getVisibility() == View.VISIBLE);

		album.onOptionsItemSelected(((PhotoScanView) album.findViewById(R.id.photoScanView)).menu.findItem(R.id.action_add_photo));
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上传照片");
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
		TestSupport.answerWithPicture(album, null);
		Intent uploadIntent = shadowOf(album).getNextStartedActivity();
		UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class, uploadIntent).setup().get();
		// The camera path handed to the upload screen lies under the cache folder of the external
		// cache directory.
		String camera = (String) uploadIntent.getSerializableExtra("photo");
		assertTrue(camera.startsWith(new File(Paomo.instance.getExternalCacheDir(), "cache").getPath()));
		assertNotNull(((ImageView) upload.findViewById(R.id.imageView)).getDrawable());

		// A picked file that is no picture is refused; with none chosen the upload asks for one.
		File notAPicture = new File(Paomo.instance.getExternalCacheDir(), "notes.txt");
		upload.findViewById(R.id.selectImage).performClick();
		// notes.txt is never written, so what the picker returns is no image.
		pickFromGallery(upload, notAPicture);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您选择的不是有效的图片", shadowOf(refused).getMessage().toString());
		// Dismissing the refusal leaves no picture chosen, so the upload below toasts "请选择照片！".
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		upload.findViewById(R.id.uploadImage).performClick();
		assertEquals("请选择照片！", ShadowToast.getTextOfLatestToast());

		ImageView preview = upload.findViewById(R.id.imageView);
		Drawable before = preview.getDrawable();
		upload.findViewById(R.id.selectImage).performClick();
		// The camera file is picked again from the gallery, so the preview holds a decodable
		// 64-pixel-wide picture.
		pickFromGallery(upload, new File(camera));
		// The picked picture replaces the preview, and no new alert comes up.
		assertNotSame(before, preview.getDrawable());
		assertEquals(64, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
		assertSame(refused, ShadowAlertDialog.getLatestAlertDialog());
		upload.findViewById(R.id.uploadImage).performClick();
		TestSupport.waitFor("upload", upload::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
		String url;
		synchronized (server.store) {
			assertEquals(1, me.photos.size());
			url = me.photos.values().iterator().next();
			// The photo URL minus baseUrl is the store key of the uploaded file.
			assertNotNull(server.store.files.get(url.substring(server.baseUrl.length())));
		}

		// Handing RESULT_OK back to the album makes it reload; the hint text then hides.
		shadowOf(album).receiveResult(uploadIntent, Activity.RESULT_OK, null);
		GridView grid = album.findViewById(R.id.photoGridView);
		TestSupport.waitFor("reloaded album", () -> grid.getAdapter().getCount() == 1);
		assertEquals(View.INVISIBLE, noPhoto.getVisibility());
	}

	/**
	 * A gif name starts no crop; a jpg starts the system crop on its file URI, and its result
	 * opens the upload with uploadType 100. The upload sets the avatar under /paomoo/android/,
	 * adds it as the only photo and broadcasts the change.
	 */
	@Test
	public void setAvatarCropsUploadsAndAnnouncesIt() throws IOException {
		Store.User me = user("photo-avatar", 0, true);
		PhotoGraghActivity album = album(me.id);
		Menu menu = ((PhotoScanView) album.findViewById(R.id.photoScanView)).menu;

		// A gallery file that is no jpg or png starts no crop.
		File gif = picture("avatar.gif");
		chooseAvatarFromGallery(album, menu, gif);
		assertNull(shadowOf(album).getNextStartedActivity());

		File jpg = picture("avatar.jpg");
		chooseAvatarFromGallery(album, menu, jpg);
		Intent crop = shadowOf(album).peekNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(jpg), crop.getData());
		TestSupport.answerWithPicture(album, new Intent());

		Intent uploadIntent = shadowOf(album).getNextStartedActivity();
		// uploadType 100 titles the screen "上传头像".
		assertEquals(100, uploadIntent.getIntExtra("uploadType", 0));
		UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class, uploadIntent).setup().get();
		assertEquals("上传头像", upload.getTitle().toString());
		upload.findViewById(R.id.uploadImage).performClick();
		TestSupport.waitFor("avatar and photo", upload::isFinishing);
		synchronized (server.store) {
			assertTrue(me.avatar.startsWith(server.baseUrl + "/paomoo/android/"));
			// The new avatar is also the user's one photo.
			assertArrayEquals(new Object[] {me.avatar}, me.photos.values().toArray());
		}
		assertTrue(shadowOf(Paomo.instance).getBroadcastIntents().stream()
				.anyMatch(i -> "app.paomo.action.AVATAR_UPLOAD_BROADCAST_MSG".equals(i.getAction())));
	}

	/** The device's gallery: answers queries for any picked image with the file chosen last. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so that pickFromGallery can set it while the provider instance Robolectric
		 * creates reads it.
		 */
		static File picked;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {picked.getAbsolutePath()});
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opens picked read-only, whichever URI is asked for.
			return ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			// The same type for every file.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The gallery is only read here, so writes do nothing.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Answers the activity's gallery request with file. */
	private static void pickFromGallery(Activity activity, File file) {
		// Registered again on each call; picked is static, so the file set below reaches whichever
		// instance answers.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		Gallery.picked = file;
		Intent request = shadowOf(activity).getNextStartedActivity();
		// The activity must have asked for a pick before a result can be handed to it.
		assertEquals(Intent.ACTION_PICK, request.getAction());
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
	}

	private static void chooseAvatarFromGallery(PhotoGraghActivity album, Menu menu, File file) {
		// The add menu leads to "设置头像", then "相册选择", which starts the pick.
		album.onOptionsItemSelected(menu.findItem(R.id.action_add_photo));
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置头像");
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册选择");
		pickFromGallery(album, file);
	}

	/** A user with count photos on the image host, logged in as me when mine. */
	private Store.User user(String name, int count, boolean mine) throws IOException {
		Store.User user;
		synchronized (server.store) {
			user = server.store.addUser(name, "md5");
			for (int i = 0; i < count; i++) {
				String key = "/paomoo/seed/" + name + "-" + i + ".jpg";
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// ImageIO writes a real JPEG so the app can decode the thumbnails.
				ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
				server.store.files.put(key, out.toByteArray());
				user.photos.put(server.store.nextPhotoId++, server.baseUrl + key);
			}
		}
		if (mine) {
			// Saved outside the lock; the login only touches app storage.
			TestSupport.saveLogin(user.id, name, "md5");
		}
		return user;
	}

	private static File picture(String name) throws IOException {
		// Written into the external cache so the gallery and crop paths see a readable file.
		File file = new File(Paomo.instance.getExternalCacheDir(), name);
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** The album as the profile rows open it. */
	private static PhotoGraghActivity album(int userId) {
		// start 0 and photoCount 12 ask for the first page of twelve, which the paging tests count
		// on.
		Intent intent = new Intent(Paomo.instance, PhotoGraghActivity.class).putExtra("userId", userId)
				.putExtra("start", 0).putExtra("photoCount", 12);
		return Robolectric.buildActivity(PhotoGraghActivity.class, intent).setup().get();
	}

	/** Taps the first photo once its thumbnail is in, and returns the preview. */
	private static PhotoScanView preview(GridView grid, PhotoGraghActivity album) {
		// Waits until the first cell's image is in, so the click opens a loaded photo.
		TestSupport.waitFor("thumbnail", () -> grid.getChildCount() > 0 && thumbnail(grid, 0).getDrawable() != null);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		PhotoScanView preview = album.findViewById(R.id.photoScanView);
		assertEquals(View.VISIBLE, preview.getVisibility());
		// The preview's first child must already show the photo.
		assertNotNull(((ImageView) preview.getChildAt(0)).getDrawable());
		return preview;
	}

	private static ImageView thumbnail(GridView grid, int position) {
		// Each grid cell is a ViewGroup whose first child is the image.
		return (ImageView) ((ViewGroup) grid.getChildAt(position)).getChildAt(0);
	}

	/**
	 * Depth-first over the tree; every TextView with exactly this text is clicked, not only the
	 * first.
	 */
	private static void clickText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				clickText(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	/** Drags the grid up past its end, as a finger does. */
	private static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() - 10, 0));
		for (int y = view.getHeight() - 30; y > -3000; y -= 20) {
			// Each move gets a later event time, as a real drag does.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, -3000, 0));
	}
}
