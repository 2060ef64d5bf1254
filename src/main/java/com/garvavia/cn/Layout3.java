package com.garvavia.cn;

/**
 * 第三个导航：与 Layout1 相同，栏目由 "INEED3" 传来
 */
public class Layout3 extends Layout1 {
	public Layout3() {
		extra_name = "INEED3";
		layout_id = R.layout.layout3;
	}
}
