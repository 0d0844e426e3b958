/*
 * Groups paging size limits, request and template key names, a text encoding and a default
 * template path for the web layer.
 */
package com.galtaro.hf.utils.web;

/**
 * 分页常量类.
 */
public class Constants {
	// 默认分页数量
	public static final int DEFAULT_PAGE_SIZE = 20;
	// 最大分页数量
	public static final int MAX_PAGE_SIZE = 50;
	
	/**
	 * Unlike the other fields, ENCODING is not final, so any code can reassign it at runtime.
	 */
	public static String ENCODING = "UTF-8";
	
	public static final String REQUEST_URL = "request_url";
	// velocity中的page key
	public static final String PAGE_NAME = "page";
	// 请求每页大小
	public static final String PAGE_SIZE = "pageSize";
	// 请求当前页码
	public static final String PAGE_INDEX = "pageIndex";
	
	// 默认文件路径，与工程目录平级
	public static final String DEFAULT_PAGE_RESOURCE_LOADER_PATH = "classpath:/../vm";
	// 默认的消息key
	public static final String ORDER_NAME = "message";
}
