/*
 * Declares two overloads that take an ip, port and XML string and return a String; one also takes
 * an int length.
 */
package com.galtaro.hf.utils.common;

/**
 * 
 *         功能说明：业务封装接口（业务封包，拆包，配置获取等）
 * 
 */
public interface ProtocolService {
	public String sendMessageToCore(String ip,String port, String sendXml);
	
	public String sendMessageToCore(String ip,String port, String sendXml,int messageLen);
}
