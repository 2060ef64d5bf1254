/*
 * Robolectric tests for the search flow opened from the first tab. They cover hot words loaded
 * when search opens, searching by button, Enter key and hot word, and the results page with paging
 * through a footer row and opening a result's detail. Every test starts with search open and
 * main-thread network refused, and @After restores it.
 */
package com.garvavia.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.cn.bean.ContentBean;

import com.garvavia.cn.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 工作 9：从第一个导航打开搜索，热词、关键词搜索，结果页翻页并打开详情 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private Activity search;
	private GridView hot;

	@Before
	public void openSearch() throws Exception {
		// The first tab's embedded activity is fetched by its "layout1" id from main's
		// LocalActivityManager.
		Activity layout1 = Taps.main().getLocalActivityManager().getActivity("layout1");
		layout1.findViewById(R.id.ib_search_for_news).performClick();
		search = AppHost.next().get();
		hot = search.findViewById(R.id.gridview4);
		// Waits for the four hot words, which load asynchronously.
		TestSupport.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 4);
		// 搜索在后台线程里向服务器请求
		TestSupport.refuseNetworkOnMainThread();
	}

	@After
	public void allowNetwork() {
		TestSupport.allowNetworkOnMainThread();
	}

	@Test
	public void searchButtonShowsResultsAndOpensDetail() throws Exception {
		// 空关键词：提示框
		search.findViewById(R.id.ib_search_news).performClick();
		// The search button with an empty keyword must show a dialog and must not start a search.
		assertEquals("搜索内容不能为空", Taps.dialog());
		((EditText) search.findViewById(R.id.et_search_for)).setText("会议");
		search.findViewById(R.id.ib_search_news).performClick();
		Activity result = AppHost.next().get();
		// The results page title must show the keyword.
		assertEquals("会议", ((TextView) result.findViewById(R.id.top_title_tv)).getText().toString());
		ListView list = result.findViewById(R.id.lv_search_list1);
		// 三条结果只有一页：没有“更多”
		assertEquals(3, list.getCount());
		// The result has only one page, so no "more" footer is added.
		assertEquals(0, list.getFooterViewsCount());
		Activity detail = Taps.row(list, 2).get();
		// The third row must open detail with the bean whose id is 301.
		assertEquals("301", ((ContentBean) detail.getIntent().getSerializableExtra("SHOWBEAN")).getId());
		result.findViewById(R.id.ib_back_to_more_search2).performClick();
		assertTrue(result.isFinishing());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void enterAndHotWordSearchToo() throws Exception {
		((EditText) search.findViewById(R.id.et_search_for)).setText("高考");
		// Releasing Enter must start the search. The intent carries the keyword as CONTENT and the
		// results list as RESULT.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Intent byEnter = AppHost.started();
		assertEquals("高考", byEnter.getStringExtra("CONTENT"));
		assertTrue(((List<ContentBean>) byEnter.getSerializableExtra("RESULT")).get(0).getName().contains("高考"));
		// The hot word at position 1 must start a search for that word, with matching results.
		hot.performItemClick(null, 1, 1);
		Intent byHotWord = AppHost.started();
		assertEquals("交通", byHotWord.getStringExtra("CONTENT"));
		List<ContentBean> found = (List<ContentBean>) byHotWord.getSerializableExtra("RESULT");
		assertTrue(found.get(0).getName().contains("交通"));
	}

	@Test
	public void moreFetchesTheNextPageUntilNoneRemain() throws Exception {
		((EditText) search.findViewById(R.id.et_search_for)).setText("回顾");
		search.findViewById(R.id.ib_search_news).performClick();
		ListView list = AppHost.next().get().findViewById(R.id.lv_search_list1);
		// The adapter count includes the footer, so subtracting it leaves the 20 rows of the first
		// page.
		assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
		// Position 20 is the footer. Clicking it fetches the next page.
		list.getAdapter().getView(20, null, list).performClick();
		// Once the last page has arrived the footer is removed, leaving 21 rows.
		TestSupport.waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(21, list.getCount());
	}
}
