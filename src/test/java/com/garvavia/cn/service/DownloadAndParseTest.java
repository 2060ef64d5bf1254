/*
 * Calls the app's downloader on the stub server's URLs and reads the saved files with each parser:
 * the column index with FirstXmlParser, a video column with ContentHttpParser, and the tips column
 * with DetialParser. The parsed items are then written with WriteToFile and read back with
 * ContentParser, and the fields are compared pair by pair. fetch links the two halves by asserting
 * the download result and returning the cache path the file was saved under.
 */
package com.garvavia.cn.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.garvavia.cn.PublishIdel;
import com.garvavia.cn.TestSupport;
import com.garvavia.cn.bean.ContentBean;
import com.garvavia.cn.bean.DetialBean;
import com.garvavia.cn.bean.ListTitleBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** 下载栏目索引与栏目内容到缓存，再用各个解析器读出；收藏写出后读回。 */
@RunWith(RobolectricTestRunner.class)
public class DownloadAndParseTest {
	/**
	 * This folder is on external storage, which TestSupport.setUp mounts before each test.
	 */
	private final String cache = Environment.getExternalStorageDirectory() + "/JWZT/XML1/";

	@Before
	public void setUp() {
		TestSupport.setUp();
	}

	private String fetch(String url) {
		// The test takes 4 as a successful download, and the file is named by the URL's hashCode;
		// for example, a hashCode of 12345 gives cache + "12345.xml".
		assertEquals(4, DownloadXmlTOLocal.downloadXml(url));
		return cache + url.hashCode() + ".xml";
	}

	@Test
	public void savedFilesParseAndCollectRoundTrips() throws Exception {
		List<ListTitleBean> columns = FirstXmlParser.parserXml(fetch(PublishIdel.PATHFORLOAD));
		String video = null, tips = null;
		for (ListTitleBean column : columns) {
			// attr arrives as text and is compared with the PublishIdel column type constants; if
			// two columns share a type, the last one wins.
			int attr = Integer.parseInt(column.getAttr());
			if (attr == PublishIdel.THIRDATTR) {
				video = column.getAddress().get(0);
			} else if (attr == PublishIdel.FIFTHATTR) {
				tips = column.getAddress().get(0);
			}
		}
		assertEquals(5, columns.size());

		// Column addresses are paths, so the host is put in front before fetching.
		List<ContentBean> items = ContentHttpParser.parserXml(fetch("http://3g.tvstation.example" + video));
		assertFalse(items.isEmpty());
		ContentBean first = items.get(0);
		assertTrue(first.getPlayurls().startsWith("rtsp://"));
		assertTrue(first.getImageurl().get(0).endsWith(".png"));
		assertTrue(first.getComment_url().startsWith("http://app.tvstation.example/"));

		List<DetialBean> tipList = DetialParser.parserXml(fetch("http://3g.tvstation.example" + tips));
		assertFalse(tipList.isEmpty());
		boolean twoPics = false;
		for (DetialBean tip : tipList) {
			// With |=, the flag stays true once any tip has two pictures and one play URL.
			twoPics |= tip.getPics().size() == 2 && tip.getPlayurls().size() == 1;
		}
		assertTrue(twoPics);

		File collect = new File(cache, "collect.xml");
		WriteToFile.writeXML(items, new FileOutputStream(collect));
		// ContentParser must read back, in the same order, every field WriteToFile wrote for the
		// loop below to pass.
		List<ContentBean> back = ContentParser.parserXml(collect.getPath());
		assertEquals(items.size(), back.size());
		for (int i = 0; i < items.size(); i++) {
			assertEquals(items.get(i).getId(), back.get(i).getId());
			assertEquals(items.get(i).getName(), back.get(i).getName());
			assertEquals(items.get(i).getContent(), back.get(i).getContent());
			assertEquals(items.get(i).getPlayurls(), back.get(i).getPlayurls());
			assertEquals(items.get(i).getImageurl(), back.get(i).getImageurl());
			assertEquals(items.get(i).getComment_url(), back.get(i).getComment_url());
		}
	}

	@Test
	public void unreachableServerIsTwoAndSavesNothing() {
		String url = "http://nowhere.example/index.xml";
		// The test expects 2 when the host cannot be reached, and no cache file may be left
		// behind.
		assertEquals(2, DownloadXmlTOLocal.downloadXml(url));
		assertFalse(new File(cache, url.hashCode() + ".xml").exists());
	}
}
