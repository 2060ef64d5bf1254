package com.garvavia.cn;

/**
 * 播放 "path" 给出的视频（ARMv6/ARMv7 的手机由此播放），代码同 RtspActivity
 */
public class VideoPlayerActivity extends RtspActivity {
	public VideoPlayerActivity() {
		extra_name = "path";
	}
}
