package com.garvavia.cn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import com.garvavia.cn.stub.StubServer;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared test setup: the stub server running, an SD card, and a way to wait for background work. */
public final class TestSupport {

	private static ProxySelector platform;

	private TestSupport() {
	}

	/** As on a phone, a connection opened on the main thread fails; allowNetworkOnMainThread undoes it. */
	public static void refuseNetworkOnMainThread() {
		final Thread main = Thread.currentThread();
		platform = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (Thread.currentThread() == main) {
					throw new NetworkOnMainThreadException();
				}
				return platform.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				platform.connectFailed(uri, address, e);
			}
		});
	}

	public static void allowNetworkOnMainThread() {
		if (platform != null) {
			ProxySelector.setDefault(platform);
			platform = null;
		}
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
