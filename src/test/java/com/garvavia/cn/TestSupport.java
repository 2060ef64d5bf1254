package com.garvavia.cn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.garvavia.cn.stub.StubServer;

import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

/** Shared test setup: the stub server running, an SD card, and a way to wait for background work. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stub server (once) and mounts the SD card. */
	public static void setUp() {
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Runs the main looper's messages until the condition holds; fails after 20 seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
