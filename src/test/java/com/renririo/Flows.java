package com.renririo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.docphinapp.R;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.host.Host;

/** What a user does often in the tests: type, tap, log in. */
public class Flows {

	/** Taps a view of the screen, lets the app work, and returns the screen it then shows. */
	public static Activity tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		Host.settle();
		return Host.follow(screen);
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Logs in through the app's log-in screen and returns the screen it lands on. */
	public static Activity logIn(String email, String password) {
		Activity login = Host.launch(LoginActivity.class, new Intent());
		type(login, R.id.login_email_text, email);
		type(login, R.id.login_password_text, password);
		return tap(login, R.id.login_button);
	}

	/** Taps a row of the main screen's drawer and lets the app work; a screen the app starts is not followed. */
	public static Activity drawer(Activity main, int row) {
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
		Host.settle();
		return main;
	}

	/** Opens the app with a short link ending in "?" + query, and returns the screen it shows. */
	public static Activity link(String query) {
		return Host.launch(Splashscreen.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://short.medreader.example/?" + query)));
	}

	/** Presses a button of the alert dialog showing and lets the app work. */
	public static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		Host.settle();
	}

	/** Types the name into the name dialog showing (a folder's or a file's) and presses OK. */
	public static void answerNameDialog(String name) {
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.folderName)).setText(name);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/** The address the screen's WebView loaded last. */
	public static String loadedUrl(Activity screen) {
		return Shadows.shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/** Taps the search icon in the screen's action bar; returns the search box it opens. */
	public static SearchView openSearch(Activity screen) {
		screen.findViewById(R.id.search).performClick();
		Host.settle();
		return find(screen.getWindow().getDecorView(), SearchView.class);
	}

	/** A finger put down on the list at (x, y) and moved by (dx, dy) before it lifts. */
	public static void drag(ListView list, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 5; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x + dx * step / 5, y + dy * step / 5, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		Host.settle();
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
