package com.garvavia.cn;

/**
 * 公共常量：栏目索引地址与栏目类型（索引中每个栏目的attr）
 */
public class PublishIdel {
	// 栏目索引（首页xml）的地址
	public static final String PATHFORLOAD = "http://3g.tvstation.example/index.xml";
	// 第一个导航的栏目
	public static final int FIRSTATTR = 1;
	// 第一个导航的栏目（第二类）
	public static final int SECONDATTR = 2;
	// 第三个导航的栏目
	public static final int THIRDATTR = 3;
	// 搜索热词
	public static final int FORTHATTR = 4;
	// 第二个导航的栏目：电视台提示
	public static final int FIFTHATTR = 5;
}
