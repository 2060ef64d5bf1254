/*
 * Started service that runs DownloadXmlTOLocal.downloadXml on a new thread, because onStartCommand
 * runs on the main thread, and stops itself once that call returns.
 */
package com.garvavia.cn.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garvavia.cn.PublishIdel;

/**
 * 后台更新本地缓存的栏目索引，完成后停止服务
 */
public class LoadMainService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread() {
			@Override
			public void run() {
				int i = DownloadXmlTOLocal.downloadXml(PublishIdel.PATHFORLOAD);
				System.out.println("LoadMainService 更新栏目索引：" + i);
				// Stopping by startId ends the service only if no later start request has arrived
				// in the meantime.
				stopSelf(startId);
			}
		}.start();
		// If the process is killed mid-download, the service is not recreated.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
