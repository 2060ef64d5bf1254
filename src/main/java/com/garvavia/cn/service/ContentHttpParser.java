package com.garvavia.cn.service;

/**
 * 解析从服务器下载到本地缓存的栏目内容（DownloadXmlTOLocal 保存的文件），格式与解析同 ContentParser
 */
public class ContentHttpParser extends ContentParser {
}
