/*
 * Calls the app's update, search and comment services directly against the stub server over HTTP
 * and checks what they parse or return.
 */
package com.garvavia.cn.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvavia.cn.TestSupport;
import com.garvavia.cn.bean.ContentBean;
import com.garvavia.cn.bean.UpdateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/** 升级信息、搜索与评论：应用的服务类对替身服务器的请求。 */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {

	@Before
	public void setUp() {
		TestSupport.setUp();
	}

	@Test
	public void updateInfoCarriesServerVersion() throws Exception {
		System.setProperty("stub.version", "1.2.3");
		try {
			UpdateInfo info = UpdateInfoService.getUpdateInfo("http://app.tvstation.example/update/updateinfo.xml");
			assertEquals("1.2.3", info.getVersion());
			assertTrue(info.getUrl().endsWith(".apk"));
		} finally {
			// Clearing the property in finally keeps the stub's default version for other tests
			// even when an assertion fails.
			System.clearProperty("stub.version");
		}
	}

	@Test
	public void searchFiltersByKeywordAndPages() throws Exception {
		// 替身数据中有三条含“会议”的新闻：每页两条，第二页剩一条，共两页
		InputStream is = new HttpClientToServer().doPost("会议", "2", "2", "http://app.tvstation.example/searcher/search");
		List<ContentBean> result = SearchParser.parserXml(is);
		// SearchParser.num is a class field holding the page count from the last parse, so it is
		// read after parserXml.
		assertEquals("2", SearchParser.num);
		assertEquals(1, result.size());
		ContentBean bean = result.get(0);
		assertTrue((bean.getName() + bean.getContent()).contains("会议"));
	}

	@Test
	public void commentIsStoredAndEmptyOneRefused() throws Exception {
		String url = "http://app.tvstation.example/comment/list?id=102";
		SubmitComment submit = new SubmitComment();
		// The reply contains success only when the comment was stored, and an empty comment must
		// be refused.
		assertTrue(submit.doGet("submit", "小王", "整治很有必要", url).contains("success"));
		assertFalse(submit.doGet("submit", "小王", "", url).contains("success"));
		// The \A delimiter makes next() return the whole page as one token.
		Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
		String html = page.next();
		page.close();
		assertTrue(html.contains("小王") && html.contains("整治很有必要"));
	}
}
