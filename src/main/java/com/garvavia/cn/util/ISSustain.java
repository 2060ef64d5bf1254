/*
 * Reads /proc/cpuinfo for a processor name and the BogoMIPS value, and offers a substring test
 * over an array. Callers combine the two, for example isHave(getCpuInfo(), "ARMv7").
 */
package com.garvavia.cn.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 判断手机CPU是否支持本地播放器
 */
public class ISSustain {

	// 读取/proc/cpuinfo：{处理器名称, BogoMIPS}，读不到的项为""
	public static String[] getCpuInfo() {
		// Both slots start as "", so an unreadable file or a missing key still returns two
		// non-null strings.
		String[] cpuInfo = { "", "" };
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					int index = line.indexOf(':');
					if (index == -1) {
						continue;
					}
					// The key is lowercased, so "BogoMIPS" and "bogomips" both match.
					String key = line.substring(0, index).trim().toLowerCase();
					String value = line.substring(index + 1).trim();
					// 老的ARM内核写作Processor，x86与新的ARM内核写作model name
					if ("".equals(cpuInfo[0]) && (("processor".equals(key) && !value.matches("\\d+")) || "model name".equals(key))) {
						cpuInfo[0] = value;
					} else if ("".equals(cpuInfo[1]) && "bogomips".equals(key)) {
						cpuInfo[1] = value;
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cpuInfo;
	}

	// 数组中是否有元素包含s
	public static boolean isHave(String[] arr, String s) {
		for (String str : arr) {
			// Null elements are skipped. contains is case-sensitive, so "armv7" does not match
			// "ARMv7".
			if (str != null && str.contains(s)) {
				return true;
			}
		}
		return false;
	}
}
