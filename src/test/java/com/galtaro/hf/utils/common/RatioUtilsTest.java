/*
 * Checks RatioUtils routing: weights divide ten slots among hosts, a key's hash picks a slot, and
 * a platform number picks a host directly.
 */
package com.galtaro.hf.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/**
 * RatioUtils负载均衡测试.
 */
public class RatioUtilsTest {

	@Test
	public void spreadByRatioAndHash() {
		// Weights 5|3|2 give slots 0-4 to a|1, 5-7 to b|2 and 8-9 to c|3.
		Map<String, String> map = RatioUtils.getIpPortMap("a|b|c", "1|2|3", "5|3|2");
		assertEquals(10, map.size());
		for (int i = 0; i < 10; i++) {
			assertEquals(i < 5 ? "a|1" : i < 8 ? "b|2" : "c|3", map.get(String.valueOf(i)));
		}
		String order = "order-42";
		// The slot is abs(hashCode) mod 10; a blank key yields "".
		String lastDigit = String.valueOf(Math.abs(order.hashCode()) % 10);
		assertEquals(map.get(lastDigit), RatioUtils.getDistinct("a|b|c", "1|2|3", "5|3|2", order));
		assertEquals("", RatioUtils.getDistinct("a|b|c", "1|2|3", "5|3|2", " "));
	}

	@Test
	public void hostByPlatformNumber() {
		// Platform numbers count from 1; a number out of range or not numeric yields "".
		assertEquals("b|2", RatioUtils.getHostIpByPlatNo("a|b", "1|2", "2"));
		assertEquals("", RatioUtils.getHostIpByPlatNo("a|b", "1|2", "3"));
		assertEquals("", RatioUtils.getHostIpByPlatNo("a|b", "1|2", "x"));
	}

	@Test
	public void randomFallsBackToShorterLength() {
		int value = RatioUtils.generateRadom(12);
		assertTrue(value >= 1000 && value < 999999999 + 1000);
	}
}
