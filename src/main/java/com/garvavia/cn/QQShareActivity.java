package com.garvavia.cn;

/**
 * 分享到腾讯微博：代码同 SinaShareActivity
 */
public class QQShareActivity extends SinaShareActivity {
}
