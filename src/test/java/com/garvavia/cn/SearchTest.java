package com.garvavia.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.cn.bean.ContentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 工作 9：从第一个导航打开搜索，热词、关键词搜索，结果页打开详情 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void searchByKeywordShowsResults() throws Exception {
		Activity layout1 = Taps.main().getLocalActivityManager().getActivity("layout1");
		layout1.findViewById(R.id.ib_search_for_news).performClick();
		Activity search = Taps.next().get();
		GridView hot = search.findViewById(R.id.gridview4);
		TestSupport.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 4);
		// 空关键词：提示框
		search.findViewById(R.id.ib_search_news).performClick();
		assertEquals("搜索内容不能为空", Taps.dialog());
		// 输入关键词按回车（按钮与热词在另一线程里显示进度框、在主线程里关掉它，先后不定）
		((EditText) search.findViewById(R.id.et_search_for)).setText("会议");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Activity result = Taps.next().get();
		assertEquals("会议", ((TextView) result.findViewById(R.id.top_title_tv)).getText().toString());
		ListView list = result.findViewById(R.id.lv_search_list1);
		// 三条结果只有一页：没有“更多”
		assertEquals(3, list.getCount());
		assertEquals(0, list.getFooterViewsCount());
		Activity detail = Taps.row(list, 2).get();
		assertEquals("301", ((ContentBean) detail.getIntent().getSerializableExtra("SHOWBEAN")).getId());
		result.findViewById(R.id.ib_back_to_more_search2).performClick();
		assertTrue(result.isFinishing());
	}
}
