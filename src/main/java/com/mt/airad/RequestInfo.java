/*
 * Carries the parameters of one sendRequest call: URL, connection timeout, mode label and
 * plaintext payload.
 */
package com.mt.airad;

/**
 * 请求信息类
 * 
 */
final class RequestInfo {
	/**
	 * 请求地址
	 */
	protected String url;
	/**
	 * 控制连接超时时间
	 */
	protected int timeout;
	/**
	 * 请求类型
	 */
	protected String mode;
	/**
	 * 客户端未加密的明文数据
	 */
	protected String payload;
	protected boolean online;
}
