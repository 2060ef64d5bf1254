/*
 * Checks SendRequestManager's program list download against an unreachable host and a served one,
 * and DownloadManager's apk download as it reports to a ProgressDialog.
 */
package com.garvavia.cn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.os.Environment;

import com.garvavia.cn.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** 节目单同步与apk下载。 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Before
	public void setUp() {
		TestSupport.setUp();
	}

	@Test
	public void programListSavedOnlyWhenServerAnswers() {
		File list = new File(Environment.getExternalStorageDirectory(), "jwzt/program/programList.xml");
		// The failing host is tried first, so the file must still be absent; the served host then
		// writes it.
		assertFalse(SendRequestManager.sendProgramRequest("nowhere.example"));
		assertFalse(list.exists());
		assertTrue(SendRequestManager.sendProgramRequest("mob.tvstation.example:8700"));
		assertTrue(list.length() > 0);
	}

	@Test
	public void apkDownloadedWithProgress() throws Exception {
		ProgressDialog pd = new ProgressDialog(RuntimeEnvironment.getApplication());
		File apk = DownloadManager.downloadApk("http://app.tvstation.example/update/garvavia.apk", pd);
		assertTrue(apk.length() > 0);
		// The dialog's maximum must equal the downloaded length, and progress must reach it
		// exactly.
		assertEquals(apk.length(), pd.getMax());
		assertEquals(pd.getMax(), pd.getProgress());
	}
}
