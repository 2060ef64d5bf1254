/*
 * Robolectric tests for the More tab. They cover saving settings and updating columns, checking
 * registration fields, and registering on the server, which leads to the dial setting screen.
 * ShowTableActivity's layout is also checked. more() opens the More tab once per test and then
 * opens its rows.
 */
package com.garvavia.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.cn.bean.ContentBean;

import com.garvavia.cn.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 工作 12、13、14：设置、注册账号、ShowTableActivity */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	private ListView more;

	/**
	 * Cached per test instance. JUnit creates a new instance for every test, so each test starts
	 * from its own main activity.
	 */
	private Activity more(int position) throws Exception {
		if (more == null) {
			more = Taps.tab(Taps.main(), 4);
		}
		return Taps.row(more, position).get();
	}

	@Test
	public void settingsSaveThenUpdateColumnsShowsTime() throws Exception {
		Activity setup = more(0);
		assertTrue(setup instanceof SetupActivity);
		// 还没保存设置：没有手机服务器地址
		setup.findViewById(R.id.updateTime).performClick();
		assertEquals("栏目更新失败", ShadowToast.getTextOfLatestToast());
		// Saving the settings supplies the server address, so the next update succeeds.
		setup.findViewById(R.id.send).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		setup.findViewById(R.id.updateTime).performClick();
		assertEquals("栏目更新成功", ShadowToast.getTextOfLatestToast());
		String time = ((TextView) setup.findViewById(R.id.timeText)).getText().toString();
		// The time text must begin with a bracket and today's date in yyyy-MM-dd form.
		assertTrue(time, time.startsWith("【" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "jwzt/program/programList.xml").exists());
	}

	@Test
	public void registerChecksEachField() throws Exception {
		Activity enroll = more(1);
		assertEquals("账号不能为空!", register(enroll, "", "123456", "123456", "a@b.com"));
		// Each case breaks one field only, so the message identifies that check. Two characters
		// fails the 3-to-15 length rule.
		assertEquals("账号只能用3到15个字符组成", register(enroll, "ab", "123456", "123456", "a@b.com"));
		assertEquals("两次输入密码不同!", register(enroll, "abc", "123456", "654321", "a@b.com"));
		// "a@b" has no dot after the '@'.
		assertEquals("邮箱格式不正确!", register(enroll, "abc", "123456", "123456", "a@b"));
	}

	@Test
	public void registerReachesServerAndOpensDialSetting() throws Exception {
		// The account is built from the last six digits of the clock, so the first server
		// registration in a run uses a new name.
		String account = "tv" + System.currentTimeMillis() % 1000000;
		// 没保存设置：连不上手机服务器
		assertEquals("服务器连接失败,请检查您的网络.", registered(more(1), account));
		// Saves settings so that the registration below can reach the server.
		more(0).findViewById(R.id.send).performClick();
		Activity enroll = more(1);
		// A successful registration must open DialSettingActivity prefilled with the account and
		// finish the form.
		register(enroll, account, "123456", "123456", "tv@example.com");
		Activity dial = AppHost.next().get();
		assertTrue(dial instanceof DialSettingActivity);
		assertTrue(enroll.isFinishing());
		assertEquals(account, ((TextView) dial.findViewById(R.id.et_setting_dial)).getText().toString());
		// Registration also syncs the program list to storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "jwzt/program/programList.xml").exists());
		dial.findViewById(R.id.ib_back_to_more).performClick();
		assertTrue(dial.isFinishing());
		// 同一账号再注册：服务器答复已存在
		assertEquals("注册失败", registered(more(1), account));
	}

	@Test
	public void showTableShowsContentLayout() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowTableActivity.class);
		// An empty bean is enough to inflate the layout.
		intent.putExtra("CNTTENTBEAN", new ContentBean());
		Activity table = Robolectric.buildActivity(ShowTableActivity.class, intent).setup().get();
		assertTrue(table.findViewById(R.id.tv_content_textview_view) instanceof TextView);
	}

	/** 填表并提交，返回提示框的内容 */
	private static String register(Activity enroll, String account, String password, String again, String email) {
		((EditText) enroll.findViewById(R.id.bankAcc)).setText(account);
		((EditText) enroll.findViewById(R.id.passW)).setText(password);
		((EditText) enroll.findViewById(R.id.passWr)).setText(again);
		((EditText) enroll.findViewById(R.id.mailBox)).setText(email);
		enroll.findViewById(R.id.submit).performClick();
		// Returns the message of the dialog that is showing after submit.
		return Taps.dialog();
	}

	/** 有效的注册，等服务器的结果提示 */
	private static String registered(Activity enroll, String account) {
		register(enroll, account, "123456", "123456", "tv@example.com");
		// Waits until the dialog reports a failure, because the server reply arrives from a
		// background thread. Both callers expect failure.
		TestSupport.waitFor(() -> Taps.dialog().contains("失败"));
		return Taps.dialog();
	}
}
