package com.garvavia.cn.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host side (Robolectric): Robolectric's own tab shadows fake TabActivity, so no tab activity is
 * ever created. These empty shadows let the real framework build the tabs; they are listed in
 * robolectric.properties and serve the start and every test. The app's code is unchanged.
 */
public class TabShadows {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** A tab's activity answers its real parent (the TabActivity). */
	@Implements(Activity.class)
	public static class ParentActivity extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ParentActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ParentActivity {
	}

	/** SDK 35's activity launch asks for the SDK sandbox, which the host does not have. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
