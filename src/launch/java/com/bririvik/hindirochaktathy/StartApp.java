package com.bririvik.hindirochaktathy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import standin.StandInServer;

/**
 * Starts the app in Robolectric as Android does: the application from the manifest (JA), then the
 * launcher activity from the launch intent, with the stand-in server up and media.example pointed
 * at it. It lets the startup run for 40 s of app time and prints the screen. The property taps
 * (a comma list) then taps as a user would: a view id (no1, menu_icon, ...), id:row for a list or
 * grid row, "back", "allow" or "deny" for a permission request; each tap prints what it opened
 * and what changed on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	private Activity screen;
	private final Deque<Activity> backStack = new ArrayDeque<>();
	private List<String> shownLines = new ArrayList<>();

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			open(launch);
			run(40);
			print();
			String taps = System.getProperty("taps", "");
			for (String tap : taps.split(","))
				if (!tap.isEmpty())
					tap(tap.trim());
		} finally {
			server.stop();
		}
	}

	private void open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		if (screen != null)
			backStack.push(screen);
		screen = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("== opened " + type.getSimpleName());
		shownLines.clear();
		if (!(screen instanceof StartingActivity))
			run(10);
	}

	/**
	 * Runs the app for the given seconds of app time, giving network work real time too. Each step
	 * draws the windows, as a display does, so that what slides on a frame (the drawer) moves.
	 */
	static void run(int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			for (View window : WindowManagerGlobal.getInstance().getWindowViews())
				window.draw(new Canvas());
			Thread.sleep(10);
		}
	}

	/** Answers the screen's permission request the way the system hands the user's choice back. */
	static void answerPermissions(Activity activity, boolean allow) {
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		int[] answers = new int[asked.length];
		if (allow)
			shadowOf(activity.getApplication()).grantPermissions(asked);
		else
			Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
		Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers);
		shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 0, Activity.RESULT_OK, result);
	}

	private void tap(String tap) throws Exception {
		System.out.println("== tap " + tap);
		Object request = shadowOf(screen).getLastRequestedPermission();
		String[] parts = tap.split(":");
		if (parts[0].equals("back")) {
			screen.onBackPressed();
		} else if (parts[0].equals("allow") || parts[0].equals("deny")) {
			answerPermissions(screen, parts[0].equals("allow"));
		} else {
			View view = find(parts[0]);
			if (parts.length > 1) {
				AdapterView<?> list = (AdapterView<?>) view;
				view = list.getAdapter().getView(Integer.parseInt(parts[1]), null, list);
			}
			view.performClick();
		}
		run(2);
		if (shadowOf(screen).getLastRequestedPermission() != request)
			System.out.println("permission asked: " + String.join(", ", shadowOf(screen).getLastRequestedPermission().requestedPermissions));
		Intent next;
		while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
			if (next.getAction() != null && next.getAction().endsWith("REQUEST_PERMISSIONS"))
				continue;
			Intent shown = Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(screen.getPackageName()))
				open(next);
			else
				System.out.println("intent: " + next.getAction() + " " + (shown.getData() != null ? shown.getData() : shown.getStringExtra(Intent.EXTRA_TEXT)));
		}
		if (screen.isFinishing()) {
			System.out.println("== closed " + screen.getClass().getSimpleName());
			if (backStack.isEmpty())
				return;
			screen = backStack.pop();
			shownLines.clear();
		}
		print();
	}

	/** A view of the showing dialog, or else of the screen, by its id name. */
	private View find(String name) {
		int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null)
			return dialog.findViewById(id);
		return screen.findViewById(id);
	}

	/**
	 * Prints what the screen shows that it did not show at the last print, a showing dialog, and
	 * what the ads logged.
	 */
	private void print() {
		List<String> lines = new ArrayList<>();
		collect(screen.getWindow().getDecorView(), "", lines);
		for (String line : lines)
			if (!shownLines.contains(line))
				System.out.println(line);
		shownLines = lines;
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog");
			lines = new ArrayList<>();
			collect(dialog.getWindow().getDecorView(), "", lines);
			lines.forEach(System.out::println);
		}
		if (ShadowToast.getLatestToast() != null)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.tag.matches("AdMob|AudienceNetwork|Appnext|UnityAds|JA"))
				System.out.println("log " + item.tag + ": " + item.msg);
		ShadowLog.clear();
	}

	/** The visible texts and every list's row count, with the id names. */
	private static void collect(View view, String hidden, List<String> lines) {
		String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String state = hidden.isEmpty() && view.getVisibility() != View.VISIBLE ? " [hidden]" : hidden;
		if (view instanceof AdapterView) {
			lines.add(name + ": " + ((AdapterView<?>) view).getCount() + " rows" + state);
		} else if (view instanceof TextView) {
			if (state.isEmpty() && ((TextView) view).getText().length() > 0)
				lines.add(name + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), state, lines);
		}
	}
}
