/*
 * Registers through EnrollAccService's static fields and background thread, and collects the
 * result the service passes to refresh on a listed IWeiboActivity. register adds a fresh listener,
 * sets the name, password, email and server, starts the thread, and runs the main looper until a
 * result arrives.
 */
package com.garvavia.cn.service;

import static org.junit.Assert.assertEquals;

import com.garvavia.cn.TestSupport;
import com.garvavia.cn.bean.TaskInfo;
import com.garvavia.cn.web.IWeiboActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 注册：新账号、重名与连不上服务器的结果都回到等待的界面。 */
@RunWith(RobolectricTestRunner.class)
public class EnrollAccServiceTest {

	/** 记下refresh收到的结果（param[1]） */
	static class Waiting implements IWeiboActivity {
		String result;

		public void init(TaskInfo taskInfo) {
		}

		public void refresh(Object... param) {
			// Appending "" turns the value into text ("null" if it is null), while a null field
			// means refresh has not yet been called.
			result = param[1] + "";
		}
	}

	@Before
	public void setUp() {
		TestSupport.setUp();
	}

	private String register(String server, String name) {
		final Waiting waiting = new Waiting();
		EnrollAccService.allActivity.add(waiting);
		EnrollAccService.username = name;
		EnrollAccService.password = "secret";
		EnrollAccService.emailStr = name + "@mail.example";
		EnrollAccService.serverAddress = server;
		EnrollAccService.startThread();
		TestSupport.waitFor(() -> waiting.result != null);
		return waiting.result;
	}

	@Test
	public void newNameTakenNameAndUnreachableServer() {
		// The nanoTime suffix makes the first attempt a new name, and the same name is then
		// repeated so that it is taken.
		String name = "user" + System.nanoTime() % 100000;
		assertEquals("1", register("mob.tvstation.example:8700", name));
		assertEquals("2", register("mob.tvstation.example:8700", name));
		// A host the stub does not serve must come back as 3.
		assertEquals("3", register("nowhere.example", name));
	}
}
