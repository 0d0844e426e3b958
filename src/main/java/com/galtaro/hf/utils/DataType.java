/*
 * Enumerates six kinds of value, from numbers and dates to network addresses.
 */
package com.galtaro.hf.utils;

/**
 * 
 *         功能说明：数据类型
 * 
 */
public enum DataType {
	NUMBER, STRING, BOOLEAN, DATE, IP, MAC;

}
