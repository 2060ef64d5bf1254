/*
 * Drives the app from its launcher activity against the stub server and checks both outcomes of
 * the version check. offersUpdate sets the version the stub reports, empties the queue of started
 * intents, launches, and waits until either a new alert dialog or a started activity appears. The
 * tests then press the dialog's buttons and follow AppHost to the next screen. The stub.version
 * property is process-wide, so sameVersion clears it after every test.
 */
package com.garvavia.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.garvavia.cn.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Jobs 1 and 2: launch with the version check, and the update dialog's two answers. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void sameVersion() {
		// With the property cleared, the stub answers its default 1.0.0.
		System.clearProperty("stub.version");
	}

	@Test
	public void launchChecksVersionAndOpensMain() throws Exception {
		AppHost.launch();
		assertTrue(AppHost.next().get() instanceof MainActivity);
		// The cached index is named by the index URL's hashCode plus .xml under JWZT/XML1 on
		// external storage, so its existence shows the launch downloaded the index.
		File index = new File(Environment.getExternalStorageDirectory() + "/JWZT/XML1/" + PublishIdel.PATHFORLOAD.hashCode() + ".xml");
		assertTrue(index.exists());
	}

	@Test
	public void updateOkDownloadsApkAndAsksToInstall() throws Exception {
		assertTrue(offersUpdate("2.0.0"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本，是否升级？", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download runs in the background, so the main looper is run until the install screen
		// has been started.
		TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent's data points at the saved apk, which must hold bytes.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void updateCancelFetchesIndexAndGoesOn() throws Exception {
		assertTrue(offersUpdate("2.0.0"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(AppHost.next().get() instanceof MainActivity);
	}

	@Test
	public void updateThatCannotBeSavedGoesOnToMainOnce() throws Exception {
		// 没有SD卡：不下载，进入主界面
		assertTrue(offersUpdate("2.0.0"));
		// The card is unmounted after the dialog appears but before OK, so the OK branch finds no
		// SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(MainActivity.class.getName(), AppHost.started().getComponent().getClassName());
		// apk写不下（同名的文件夹占着）、已有缓存的索引：主界面只打开一次
		File index = new File(Environment.getExternalStorageDirectory() + "/JWZT/XML1/" + PublishIdel.PATHFORLOAD.hashCode() + ".xml");
		assertTrue(offersUpdate("2.0.0"));
		index.getParentFile().mkdirs();
		// createNewFile leaves an empty cached index, and a directory at the apk's path means no
		// file can be written there; both must succeed or the setup itself failed.
		assertTrue(index.createNewFile() && new File(Environment.getExternalStorageDirectory(), "garvavia.apk").mkdir());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog closing marks the end of the attempted download, and only then are
		// started intents counted.
		TestSupport.waitFor(() -> !progress.isShowing());
		int opened = 0;
		// Each getNextStartedActivity call removes one intent, so this counts every screen started
		// since offersUpdate emptied the queue; a count of 2 fails the test.
		while (shadowOf(app).getNextStartedActivity() != null) {
			opened++;
		}
		assertEquals(1, opened);
	}

	@Test
	public void onlyANewerServerVersionOffersTheUpdate() throws Exception {
		// Each of these raises one part of 1.0.0 and must offer the update, while 1.0.0 itself
		// must not.
		assertTrue(offersUpdate("2.0.0"));
		assertTrue(offersUpdate("1.1.0"));
		assertTrue(offersUpdate("1.0.1"));
		assertFalse(offersUpdate("1.0.0"));
	}

	/** Launches with the stub reporting the version; true when the update dialog shows, false when the app goes on. */
	private boolean offersUpdate(String version) throws Exception {
		System.setProperty("stub.version", version);
		// This is the dialog from before this launch, so a leftover dialog from an earlier call is
		// not taken as an offer.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// The body is empty on purpose: each call pops one started intent, so the wait below sees
		// only what this launch starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		AppHost.launch();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before || shadowOf(app).peekNextStartedActivity() != null);
		return ShadowAlertDialog.getLatestAlertDialog() != before;
	}
}
