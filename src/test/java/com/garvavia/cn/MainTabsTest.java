/*
 * Robolectric tests for the main tab screen. They cover the index service started at launch, the
 * five tabs with their lists and icons, and opening news detail. They also cover collect toggling
 * saved to file and re-read by the collection tab, and video playback whose player depends on the
 * CPU. The news browse screen is tested with server tips, local tips and missing data.
 */
package com.garvavia.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvavia.cn.bean.ContentBean;
import com.garvavia.cn.bean.DetialBean;
import com.garvavia.cn.bean.RSSBean;
import com.garvavia.cn.service.LoadMainService;
import com.garvavia.cn.util.ISSustain;

import com.garvavia.cn.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** 工作 3、4、5、10、11：主界面的导航、新闻详情、收藏、播放、电视台提示 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	@Test
	public void mainGivesColumnsToTabsAndIconsFollowTheTab() {
		MainActivity main = Taps.main();
		// Launching main must start LoadMainService as the next started service.
		assertEquals(LoadMainService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals(5, main.getTabWidget().getChildCount());
		// 第一个导航：要闻(attr 1)与民生(attr 2)的新闻
		ListView news = Taps.tab(main, 0);
		// The first tab's list fills asynchronously. The test waits for all 26 rows from attr 1
		// and attr 2 together.
		TestSupport.waitFor(() -> news.getCount() == 26);
		// The list items are titles, so getItemAtPosition is compared with a plain string.
		assertEquals("社区医院开设夜间门诊", news.getItemAtPosition(3));
		// 第三个导航：视频(attr 3)
		ListView video = Taps.tab(main, 2);
		assertEquals("【视频】人大常委会会议闭幕", video.getItemAtPosition(0));
		// After switching to tab 2, its background must become three_1, while tab 0 shows its
		// plain one drawable again.
		assertEquals(R.drawable.three_1, shadowOf(main.getTabWidget().getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.one, shadowOf(main.getTabWidget().getChildAt(0).getBackground()).getCreatedFromResId());
	}

	@Test
	public void mainShowsItsTabsWhenTheIndexCannotBeSaved() {
		// Resets shared state and builds main directly instead of going through Taps, so storage
		// can be unmounted first.
		TestSupport.setUp();
		// With storage unmounted the index cannot be saved, but all five tabs must still appear.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(5, main.getTabWidget().getChildCount());
	}

	@Test
	public void newsRowOpensDetail() throws Exception {
		Activity detail = Taps.row(Taps.tab(Taps.main(), 0), 0).get();
		// Row 0 must pass the bean with id 101 as SHOWBEAN and show its title and director.
		assertEquals("101", ((ContentBean) detail.getIntent().getSerializableExtra("SHOWBEAN")).getId());
		assertEquals("市政府召开常务会议部署夏季防汛工作", text(detail, R.id.tv_show_title_detial));
		assertEquals("王晓明", text(detail, R.id.tv_show_title_actor));
		// A news item without video keeps the play button hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.iv_show_bf).getVisibility());
	}

	@Test
	public void collectToggleIsSavedAndReadBack() throws Exception {
		MainActivity main = Taps.main();
		ActivityController<? extends Activity> detail = Taps.row(Taps.tab(main, 0), 1);
		detail.get().findViewById(R.id.iv_collect_content).performClick();
		assertEquals("加入收藏", ShadowToast.getTextOfLatestToast());
		// The detail page is destroyed before the collection tab opens, so collect.xml must
		// already be written by then.
		detail.pause().stop().destroy();
		// 收藏页重读 collect.xml
		ListView collected = Taps.tab(main, 3);
		assertEquals(1, collected.getCount());
		assertEquals("全市交通秩序专项整治启动", collected.getItemAtPosition(0));
		// 再次打开：已标为收藏，点一下即取消
		detail = Taps.row(collected, 0);
		detail.get().findViewById(R.id.iv_collect_content).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		detail.pause().stop().destroy();
		// Switching away and back to tab 3 makes the collection tab reload, and the list is now
		// empty.
		main.getTabHost().setCurrentTab(0);
		main.getTabHost().setCurrentTab(3);
		assertEquals(0, collected.getCount());
	}

	@Test
	public void playButtonPlaysTheVideo() throws Exception {
		// Row 1 of the video tab has a play URL, so its play button must be visible.
		Activity detail = Taps.row(Taps.tab(Taps.main(), 2), 1).get();
		View play = detail.findViewById(R.id.iv_show_bf);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		Activity player = AppHost.next().get();
		assertTrue(player instanceof RtspActivity);
		VideoView video = player.findViewById(R.id.video_view);
		// RtspActivity must set the VideoView path to the item's rtsp address.
		assertEquals("rtsp://mob.tvstation.example:554/vod/302.3gp", shadowOf(video).getVideoPath());
	}

	@Test
	public void tipOpensBrowseAndItsVideo() throws Exception {
		MainActivity main = Taps.main();
		Activity browse = Taps.row(Taps.tab(main, 1), 1).get();
		// Tip row 1 must open the browse screen with CONTENT "YBL" and a DetialBean holding two
		// pictures.
		assertEquals("YBL", browse.getIntent().getStringExtra("CONTENT"));
		assertEquals(2, ((DetialBean) browse.getIntent().getSerializableExtra("BEAN")).getPics().size());
		assertEquals("《城市零距离》征集市民线索", text(browse, R.id.newsTitle));
		// Views inside linear are looked up by numeric id. Id 0 must be the tip's video entry.
		browse.findViewById(R.id.linear).findViewById(0).performClick();
		// ARMv6/ARMv7 的手机用 VideoPlayerActivity（"path"），其它用 RtspActivity（"playUrl"）
		boolean arm = ISSustain.isHave(ISSustain.getCpuInfo(), "ARMv7") || ISSustain.isHave(ISSustain.getCpuInfo(), "ARMv6");
		Intent play = AppHost.started();
		// The expected class and extra key follow the same CPU test the app uses, so the test
		// passes on either kind of host.
		assertEquals((arm ? VideoPlayerActivity.class : RtspActivity.class).getName(), play.getComponent().getClassName());
		assertEquals("rtsp://mob.tvstation.example:554/vod/502.3gp", play.getStringExtra(arm ? "path" : "playUrl"));
		// Back must finish only the browse screen and leave main running.
		browse.findViewById(R.id.back).performClick();
		assertTrue(browse.isFinishing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void localTipShowsPicturesAndPlaysItsVideos() throws Exception {
		// Resets state, then creates an empty tip.mp4 so that this video path exists.
		TestSupport.setUp();
		File video = new File(Environment.getExternalStorageDirectory(), "tip.mp4");
		new FileOutputStream(video).close();
		RSSBean bean = new RSSBean();
		bean.setTitle("本地爆料");
		bean.setType("");
		bean.setAuthor("市民");
		bean.setContent("正文");
		bean.setDatetime("2012-06-01");
		// Three attachments: a picture, an existing video, and a path that does not exist.
		bean.setList(Arrays.asList(Environment.getExternalStorageDirectory() + "/tip.png", video.getPath(), "/gone.3gp"));
		Activity browse = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), NewsBrowseActivity.class).putExtra("bean", bean)).get();
		assertEquals("本地爆料", text(browse, R.id.newsTitle));
		// Id 1 must report the missing /gone.3gp and id 0 must play tip.mp4. This shows the ids
		// count only the videos, in order, and skip the picture.
		browse.findViewById(R.id.linear).findViewById(1).performClick();
		assertEquals("该视频不存在", ShadowToast.getTextOfLatestToast());
		browse.findViewById(R.id.linear).findViewById(0).performClick();
		Intent play = AppHost.started();
		// Either key is accepted, because the extra name depends on the CPU-selected player as in
		// the previous test.
		assertEquals(video.getPath(), play.hasExtra("path") ? play.getStringExtra("path") : play.getStringExtra("playUrl"));
	}

	@Test
	public void browseWithoutABeanShowsAnEmptyItem() throws Exception {
		Intent browse = new Intent(RuntimeEnvironment.getApplication(), NewsBrowseActivity.class);
		// CONTENT "YBL" without a BEAN extra, and no extras at all, must both show an empty title.
		assertEquals("", text(AppHost.open(new Intent(browse).putExtra("CONTENT", "YBL")).get(), R.id.newsTitle));
		assertEquals("", text(AppHost.open(browse).get(), R.id.newsTitle));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
