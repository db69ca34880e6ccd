package com.bririvik.hindirochaktathy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.appnext.ads.interstitial.Interstitial;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.c_2;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app as StartApp does, with the stand-in server up, and puts back the state that
 * outlives a test in the shared sandbox: the app's singletons, Picasso's and the ad stand-ins'.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String[] STORAGE = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
	Application context;
	StandInServer server;

	@Before
	public void startServer() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = StandInServer.start();
	}

	@After
	public void reset() throws Exception {
		// The app's AsyncTasks run one after another; this one ends when theirs have, so that
		// none reaches the next test's server.
		FutureTask<Void> drained = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(drained);
		drained.get(30, TimeUnit.SECONDS);
		server.stop();
		JA.instance = null;
		AudienceAdManager.instance = null;
		c_2.failLoads = false;
		InterstitialAd.failLoads = false;
		Interstitial.failLoads = false;
		Field picasso = Picasso.class.getDeclaredField("singleton");
		picasso.setAccessible(true);
		picasso.set(null, null);
	}

	/** The start screen, from the launch intent as Android starts it. */
	StartingActivity launch() {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return (StartingActivity) Robolectric.buildActivity(StartingActivity.class, intent).setup().get();
	}

	<T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(text))
				return true;
		return false;
	}

	/** Runs the app until the spinner in view is hidden, as when its picture is in. */
	static void awaitPicture(View view) throws InterruptedException {
		await(() -> view.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
	}

	/** Runs the app, giving network work real time, until done holds; 10 s at most. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	void goOffline() {
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
	}

	void grantStorage() {
		shadowOf(context).grantPermissions(STORAGE);
	}
}
