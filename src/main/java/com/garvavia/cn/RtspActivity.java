/*
 * Plays the address from the intent extra in a VideoView with standard media controls and starts
 * playback at once. VideoPlayerActivity reuses it by changing extra_name in its constructor, which
 * runs before onCreate.
 */
package com.garvavia.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 播放 "playUrl" 给出的视频（网络流或文件）。VideoPlayerActivity 用同一份代码，extra 为 "path"。
 */
public class RtspActivity extends Activity {
	// 播放地址的 extra 名字，VideoPlayerActivity 在构造时改掉
	protected String extra_name = "playUrl";
	private VideoView video_view;
	private MediaController mController;
	private String play_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videoview);
		play_url = getIntent().getStringExtra(extra_name);
		// A missing extra becomes an empty path rather than null, so the string calls below do not
		// fail.
		if (play_url == null) {
			play_url = "";
		}
		// 地址里常带着换行，去掉
		play_url = play_url.replaceAll("\r", "").replaceAll("\n", "");
		video_view = (VideoView) findViewById(R.id.video_view);
		mController = new MediaController(this);
		video_view.setMediaController(mController);
		video_view.setVideoPath(play_url);
		video_view.requestFocus();
		video_view.start();
	}
}
