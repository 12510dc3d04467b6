/*
 * The host's part of the start and of the tests: stands in for the device. It starts the SOAP
 * stand-in server, launches an activity under Robolectric, runs the main looper and the app's
 * AsyncTasks until they are done, follows the activities the app starts, and reads a screen's
 * title and visible texts. The app's own classes do everything else.
 */
package stubs.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.reflector.Reflector;

import stubs.server.Server;

public class Host {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private static final AtomicInteger BUSY = new AtomicInteger();
	/** Tasks the app has handed to AsyncTask, started by settle() once the main thread is idle. */
	private static final List<Runnable> PENDING = new ArrayList<Runnable>();

	/** Starts the stand-in server and counts the app's AsyncTasks so that settle() knows when they are done. */
	public static void start() {
		Server.start();
		// Tasks that the last test handed over and never saw started belong to its screens, not to this test's.
		synchronized (PENDING) {
			BUSY.addAndGet(-PENDING.size());
			PENDING.clear();
		}
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			public void execute(final Runnable r) {
				BUSY.incrementAndGet();
				synchronized (PENDING) {
					PENDING.add(new Runnable() {
						public void run() {
							try {
								r.run();
							} finally {
								BUSY.decrementAndGet();
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Runs the main looper, its clock going with real time, until no task is running and nothing
	 * is due on it (10 s at most). As on a device, where the network is slower than the screen,
	 * the tasks the app started begin only once the main thread has done what it had in hand.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		while (System.currentTimeMillis() < end && quiet < 3) {
			ShadowLooper.idleMainLooper();
			synchronized (PENDING) {
				for (Runnable task : PENDING) {
					POOL.execute(task);
				}
				PENDING.clear();
			}
			if (BUSY.get() == 0 && Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
				quiet++;
			} else {
				quiet = 0;
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return;
			}
			ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}

	/** Launches an activity as the system would, then follows the activities it starts. */
	public static Activity launch(Class<? extends Activity> cls, Intent intent) {
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		settle();
		return follow(c.get());
	}

	/**
	 * Shows the activity the intent opens, lets the system save its state and destroy it, as
	 * when its process dies in the background, then builds it again from that state.
	 */
	public static Activity restore(Class<? extends Activity> cls, Intent intent) {
		ActivityController<? extends Activity> shown = Robolectric.buildActivity(cls, intent).setup();
		settle();
		Bundle state = new Bundle();
		shown.pause().saveInstanceState(state).stop().destroy();
		Activity restored = Robolectric.buildActivity(cls, intent).setup(state).get();
		settle();
		return restored;
	}

	/** Starts each activity that the given one started, in turn, and returns the last one. */
	public static Activity follow(Activity from) {
		Activity current = from;
		Intent next;
		while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				continue;
			}
			try {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				current = Robolectric.buildActivity(cls, next).setup().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			settle();
		}
		return current;
	}

	/**
	 * The screen under comes to the front again, as when the one above it finishes: paused,
	 * stopped, restarted, given the result of the closed one if it asked for one, and resumed.
	 */
	public static void back(Activity under, Activity closed) {
		ActivityReflector screen = Reflector.reflector(ActivityReflector.class, under);
		screen.performPause();
		screen.performStop(false, "stop");
		screen.performRestart(true);
		if (closed != null) {
			Shadows.shadowOf(under).receiveResult(closed.getIntent(), Shadows.shadowOf(closed).getResultCode(),
					Shadows.shadowOf(closed).getResultIntent());
		}
		screen.performResume(false, "resume");
		settle();
	}

	/** The texts a person sees: the activity's title, then each shown TextView, then a dialog's if one is up. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		out.add("title: " + (a.getActionBar() != null && a.getActionBar().getTitle() != null ? a.getActionBar().getTitle() : a.getTitle()));
		collect(a.getWindow().getDecorView(), out);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			out.add("dialog:");
			collect(d.getWindow().getDecorView(), out);
		}
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
