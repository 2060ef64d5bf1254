/*
 * Robolectric tests for the detail page of the first news row. They cover sharing through the
 * share chooser to either share screen or cancel, and the all-comments page with collect, share
 * and compose. They also check that collection state holds across two separately loaded copies of
 * the same item, and that a comment submitted to the server appears on the comment page. Each test
 * reaches the detail page from a fresh main activity through Taps. Network use on the main thread
 * is refused while submitting and restored after every test.
 */
package com.garvavia.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garvavia.cn.bean.ContentBean;

import com.garvavia.cn.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** 工作 6、7、8：详情页的分享、全部评论、写评论 */
@RunWith(RobolectricTestRunner.class)
public class DetailActionsTest {

	/**
	 * Title of the first item in the first tab. The share texts and intents below are expected to
	 * carry it.
	 */
	private static final String NAME = "市政府召开常务会议部署夏季防汛工作";

	private Activity detail() throws Exception {
		// Main activity, first tab, first row; get() yields the detail activity that the row click
		// opened.
		return Taps.row(Taps.tab(Taps.main(), 0), 0).get();
	}

	@Test
	public void shareToSinaOrTencentOrCancel() throws Exception {
		Activity detail = detail();
		// The detail share button must start the share screen with the title in the "data" extra.
		detail.findViewById(R.id.shiyanshare).performClick();
		Intent toShare = AppHost.started();
		assertEquals(NAME, toShare.getStringExtra("data"));
		Activity share = AppHost.open(toShare).get();
		// Choosing Sina must close the chooser and open SinaShareActivity prefilled with the
		// title.
		share.findViewById(R.id.btn_share_xinlang).performClick();
		assertTrue(share.isFinishing());
		Activity sina = AppHost.next().get();
		assertTrue(sina instanceof SinaShareActivity);
		EditText text = sina.findViewById(R.id.et_sina_share);
		assertEquals(NAME, text.getText().toString());
		// An emptied text must be refused with a toast and must not start any intent.
		text.setText("");
		sina.findViewById(R.id.iv_share_to_sina).performClick();
		assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
		text.setText("推荐：" + NAME);
		sina.findViewById(R.id.iv_share_to_sina).performClick();
		// A valid text must start an intent whose EXTRA_INTENT is a text/plain ACTION_SEND
		// carrying the edited text.
		Intent send = AppHost.started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("推荐：" + NAME, send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(sina.isFinishing());

		// The chooser finished itself, so it is reopened from the same intent for each remaining
		// branch.
		share = AppHost.open(toShare).get();
		share.findViewById(R.id.btn_share_tencent).performClick();
		Activity qq = AppHost.next().get();
		assertTrue(qq instanceof QQShareActivity);
		// The back button on the QQ screen only has to finish that screen.
		qq.findViewById(R.id.iv_back_to_share).performClick();
		assertTrue(qq.isFinishing());

		share = AppHost.open(toShare).get();
		share.findViewById(R.id.btn_cancel).performClick();
		assertTrue(share.isFinishing());
	}

	@Test
	public void allCommentsCollectShareAndCompose() throws Exception {
		detail().findViewById(R.id.ib_search_for_news).performClick();
		ActivityController<? extends Activity> all = AppHost.next();
		// Keeps the bean the all-comments page received, to check later that it ended up in the
		// application's collection.
		ContentBean bean = (ContentBean) all.get().getIntent().getSerializableExtra("COMMENTALL");
		all.get().findViewById(R.id.iv_collect_content_all).performClick();
		assertEquals("加入收藏", ShadowToast.getTextOfLatestToast());
		all.get().findViewById(R.id.allcommentshare).performClick();
		assertEquals(NAME, AppHost.started().getStringExtra("data"));
		// The comment field is driven by a touch event rather than a click, and it must open the
		// comment list with the item's comment URL.
		touch(all.get().findViewById(R.id.et_show_all_my));
		assertEquals("http://app.tvstation.example/comment/list?id=101", AppHost.started().getStringExtra("COMMENT_URL"));
		// The collection is checked after pause and stop, so the toggle must have reached the
		// application-wide list by then.
		all.pause().stop();
		assertTrue(((JSspush) RuntimeEnvironment.getApplication()).getBeans().contains(bean));
	}

	@Test
	public void itemCollectedOnOnePathIsSeenCollectedOnAnother() throws Exception {
		detail().findViewById(R.id.ib_search_for_news).performClick();
		// First toggle: adds the item to the collection.
		AppHost.next().get().findViewById(R.id.iv_collect_content_all).performClick();
		// 再走一遍：新的主界面重新下载，详情页拿到的是另一个对象
		detail().findViewById(R.id.ib_search_for_news).performClick();
		// The second toggle acts on a different object for the same item. It must still be treated
		// as already collected, so it removes the item and leaves the list empty.
		AppHost.next().get().findViewById(R.id.iv_collect_content_all).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(((JSspush) RuntimeEnvironment.getApplication()).getBeans().isEmpty());
	}

	@Test
	public void writeCommentChecksTextAndReportsTheReply() throws Exception {
		Activity detail = detail();
		// The compose intent is kept so that every submit can open a fresh comment screen from it.
		touch(detail.findViewById(R.id.et_show_detial_ms));
		Intent compose = AppHost.started();
		// 提交在后台线程里向服务器请求
		TestSupport.refuseNetworkOnMainThread();
		// 空评论：提示框
		Activity comment = AppHost.open(compose).get();
		// Empty text is rejected locally with a dialog before any request is made.
		comment.findViewById(R.id.ib_search_for_comment).performClick();
		assertEquals("评论内容不能为空", Taps.dialog());
		// 只有空格：服务器不收，提交失败
		assertEquals("提交失败", submit(compose, "   "));
		// A real comment must produce the success toast, and the comment page fetched below must
		// then contain it.
		assertEquals("提交成功", submit(compose, "防汛要早做准备"));
		// 评论页上有了这条评论
		TestSupport.allowNetworkOnMainThread();
		// Network is allowed again because this fetch runs on the test thread. The page must list
		// the comment under the anonymous author label.
		try (InputStream page = new URL(compose.getStringExtra("COMMENT_URL")).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("匿名发表</b>：防汛要早做准备"));
		}
	}

	@After
	public void allowNetwork() {
		// Restores the setting even when a test fails partway, so later tests can use the network
		// on the main thread.
		TestSupport.allowNetworkOnMainThread();
	}

	/** 写评论并提交，等界面关闭，答复提示的文字 */
	private static String submit(Intent compose, String text) throws Exception {
		// Opens a fresh comment screen each time, because every submission finishes the screen.
		Activity comment = AppHost.open(compose).get();
		((EditText) comment.findViewById(R.id.et_show_my_comment)).setText(text);
		comment.findViewById(R.id.ib_search_for_comment).performClick();
		// The reply arrives from a background thread. The screen finishing marks completion, after
		// which the latest toast is the result.
		TestSupport.waitFor(comment::isFinishing);
		return ShadowToast.getTextOfLatestToast();
	}

	private static void touch(View view) {
		// Dispatches only an ACTION_DOWN at (0,0). The fields under test are expected to react to
		// it without a following UP.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}
}
