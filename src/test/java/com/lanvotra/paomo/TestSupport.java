package com.lanvotra.paomo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.server.StandInServer;
import com.lanvotra.paomo.server.Store;
import com.lanvotra.paomo.view.PMAlertDialog;
import com.loopj.android.http.AsyncHttpClient;

import java.io.InterruptedIOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.ping.PingManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the in-process stand-in server, a saved login, and a bounded wait that runs the main looper.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * The stand-in server, started once per JVM; ApiUrls and UploadService point at it. loopj shares one HttpContext
	 * between its requests, and HttpClient 4.5 reads the connection from it, so a request can meet another's released
	 * connection ("Connection has been shut down") before it sends anything: loopj tries such a request again.
	 */
	public static StandInServer server() {
		AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
		return StandInServer.start();
	}

	/** The colour that a placeholder shows in its current state: a plain colour or a shape's fill. */
	public static int colorOf(Drawable drawable) {
		Drawable current = drawable.getCurrent();
		return current instanceof ColorDrawable ? ((ColorDrawable) current).getColor()
				: ((GradientDrawable) current).getColor().getDefaultColor();
	}

		/** Saves the account as the app does after a login. */
	public static void saveLogin(int userId, String userName, String passwordMd5) {
		Paomo.initPrefs();
		Paomo.initStorage();
		Paomo.editor.putInt("userId", userId);
		Paomo.editor.putString("username", userName);
		Paomo.editor.putString("passwordMd5", passwordMd5);
		Paomo.editor.commit();
	}

	/**
	 * Lets bindService(IMService) reach a real IMService as Android would (created on bind, no
	 * onServiceDisconnected on unbind); call after saveLogin, since it logs in as the saved user.
	 */
	public static IMService bindIMService() {
		IMService service = Robolectric.buildService(IMService.class).create().get();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		app.setComponentNameAndServiceForBindService(new ComponentName(Paomo.instance, IMService.class), service.onBind(null));
		app.setUnbindServiceCallsOnServiceDisconnected(false);
		return service;
	}

	/** Gives the phone a notification sound with the ringer on; returns the players it creates, one per ring. */
	public static List<MediaPlayer> notificationSound() {
		((AudioManager) Paomo.instance.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Paomo.instance, Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(600000, 0));
		List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return players;
	}

	/** Sends body as a chat message from one user to another over the stand-in XMPP server. */
	public static void sendChat(Store.User from, Store.User to, String body) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration(ApiUrls.host, 5222);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection sender = new XMPPTCPConnection(config);
		sender.connect();
		sender.login(from.id + "@" + ApiUrls.host, from.passwordMd5, "android");
		ChatManager.getInstanceFor(sender).createChat(to.id + "@" + ApiUrls.host, null).sendMessage(body);
		// The server handles the sender's stanzas in order: after this answer the message is routed.
		PingManager.getInstanceFor(sender).pingMyServer();
		sender.disconnect();
	}

	/** Runs the main looper until the activity starts another one, and returns that intent; fails after ten seconds. */
	public static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor("an activity started by " + activity.getClass().getSimpleName(),
				() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs the main looper until a PMAlertDialog with this title shows, and returns it. */
	public static Dialog alert(String title) {
		Dialog[] alert = new Dialog[1];
		waitFor("the alert " + title, () -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof PMAlertDialog && dialog.isShowing()
						&& title.equals(((TextView) dialog.findViewById(R.id.alert_title)).getText().toString())) {
					alert[0] = dialog;
				}
			}
			return alert[0] != null;
		});
		return alert[0];
	}

	/** Answers the activity's latest camera or crop request: a picture where it asked for one, then RESULT_OK with data. */
	public static void answerWithPicture(Activity activity, Intent data) throws java.io.IOException {
		Intent request = shadowOf(activity).getNextStartedActivity();
		android.net.Uri out = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg",
				new java.io.File(out.getPath()));
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
	}

	/** Runs the main looper until done holds; fails after ten seconds. */
	public static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
