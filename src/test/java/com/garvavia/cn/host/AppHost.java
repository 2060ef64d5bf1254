package com.garvavia.cn.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.cn.MainActivity;
import com.garvavia.cn.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Host side: launches the app as the phone's launcher would and follows it to MainActivity. */
public final class AppHost {

	private AppHost() {
	}

	/** Starts the manifest's launcher activity. */
	public static Activity launch() throws ClassNotFoundException {
		TestSupport.setUp();
		Application app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
	}

	/** Waits for the next screen the app starts and answers its intent. */
	public static Intent started() {
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	/** Creates the screen an intent names. */
	public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Waits for the next screen the app starts and creates it. */
	public static ActivityController<? extends Activity> next() throws ClassNotFoundException {
		return open(started());
	}

	/** The list view of a tab's activity once its rows have arrived. */
	public static ListView tabList(MainActivity main, String tab) {
		Activity activity = main.getLocalActivityManager().getActivity(tab);
		ListView list = find(activity.getWindow().getDecorView());
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static ListView find(View view) {
		return (ListView) first(view, ListView.class);
	}

	/** The first text view in a row. */
	public static View firstText(View row) {
		return first(row, TextView.class);
	}

	private static View first(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = first(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
