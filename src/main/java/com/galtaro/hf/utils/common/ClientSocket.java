/*
 * Reads one length-prefixed message from a stream: a fixed-size header whose tail holds the body
 * length as decimal text, then exactly that many body bytes, both decoded with a caller-chosen
 * charset that defaults to UTF-8.
 */
package com.galtaro.hf.utils.common;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * 
 *         功能说明：读取套接字数据工具类
 * 
 */
public class ClientSocket {

	public static String readBuffer(InputStream in, int startLen,
			int endLen, boolean isTotal,String charSet) throws UnsupportedEncodingException,
			IOException {

		//读取出来的数据编码
		charSet = charSet ==null? "utf-8" : "".equals(charSet)?"utf-8":charSet;
		
		byte lengthbuf[] = new byte[endLen];
		int pos = 0;
		for (int j = 0; j < endLen; j++) {
			int c = in.read();
			if (c == -1) throw new EOFException();
			lengthbuf[pos++] = (byte) c;
		}
		String slength = new String(lengthbuf, charSet).trim();
		// The header is trimmed before the substring, so with endLen 6, startLen 2 and header
		// "AB0012" the body length is 12; non-numeric text throws NumberFormatException, and in
		// non-total mode the whole trimmed header, prefix included, is prepended to the body.
		int len = Integer.parseInt(slength.substring(startLen));
		pos = 0;
		if (isTotal) {
			byte bodybuf[] = new byte[len];
			for (int j = 0; j < len; j++) {
				int c = in.read();
				if (c == -1) throw new EOFException();
				bodybuf[pos++] = (byte) c;
			}
			return new String(bodybuf, charSet).trim();
		} else {
			byte bodybuf[] = new byte[len];
			for (int j = endLen; j < len + endLen; j++) {
				int c = in.read();
				if (c == -1) throw new EOFException();
				bodybuf[pos++] = (byte) c;
			}
			return new StringBuilder(slength).append(new String(bodybuf, charSet).trim()).toString();
		}
	}
	
	
}
