/*
 * Checks that ClientSocket.readBuffer reads a message whose ASCII header carries the body length.
 * It returns either the body alone or the header plus the body, decodes with the given charset,
 * and throws EOFException if the stream ends before the announced length.
 */
package com.galtaro.hf.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;

import org.junit.Test;

/**
 * ClientSocket读取带长度头的报文测试.
 */
public class ClientSocketTest {

	@Test
	public void readBuffer() throws Exception {
		// Arguments 3 and 8 take the length from header characters 3 up to 8, so "LEN00005"
		// announces five bytes; true returns only the body, false keeps the header.
		assertEquals("hello", ClientSocket.readBuffer(message("LEN00005", "hello", "UTF-8"), 3, 8, true, ""));
		assertEquals("LEN00005hello", ClientSocket.readBuffer(message("LEN00005", "hello", "UTF-8"), 3, 8, false, ""));
		// The length counts bytes, not characters: the two Chinese characters take six bytes in
		// UTF-8 and four in GBK.
		assertEquals("你好", ClientSocket.readBuffer(message("LEN00006", "你好", "UTF-8"), 3, 8, true, null));
		assertEquals("你好", ClientSocket.readBuffer(message("LEN00004", "你好", "GBK"), 3, 8, true, "GBK"));
	}

	@Test
	public void truncatedMessage() throws Exception {
		for (boolean isTotal : new boolean[] { true, false }) {
			try {
				ClientSocket.readBuffer(message("LEN00005", "hel", "UTF-8"), 3, 8, isTotal, "");
				fail("a truncated body was returned");
			} catch (EOFException expected) {
			}
		}
	}

	private static ByteArrayInputStream message(String header, String body, String charset) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(header.getBytes("US-ASCII"));
		out.write(body.getBytes(charset));
		return new ByteArrayInputStream(out.toByteArray());
	}
}
