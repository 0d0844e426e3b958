/*
 * Checks the id generators: LongIDGenerator gives strictly increasing and unique longs even in a
 * fast burst, and UuidGenerator builds ids of the requested length.
 */
package com.galtaro.hf.utils.persistence.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * 主键生成器测试.
 */
public class IdGeneratorTest {

	@Test
	public void longIdsIncrease() {
		IDGenerator generator = new LongIDGenerator();
		long previous = (Long) generator.generate(null);
		for (int i = 0; i < 1000; i++) {
			long next = (Long) generator.generate(null);
			assertTrue(next > previous);
			previous = next;
		}
		// 200000 calls in a tight loop must all differ, so ids made in the same instant must not
		// repeat.
		Object[] burst = new Object[200000];
		for (int i = 0; i < burst.length; i++) {
			burst[i] = generator.generate(null);
		}
		assertEquals(burst.length, new HashSet<Object>(Arrays.asList(burst)).size());
	}

	@Test
	public void uuidTimeAndIncrementIds() {
		assertEquals(20, UuidGenerator.generateUUID(20).length());
		// Length 20 is accepted, while 17 gives null.
		assertNull(UuidGenerator.generateUUID(17));

		String first = UuidGenerator.generateTime(18);
		assertTrue(first.matches("\\d{18}"));
		assertFalse(first.equals(UuidGenerator.generateTime(18)));

		String one = UuidGenerator.generateIncrement(6);
		assertTrue(one.matches("\\d{6}"));
		// Each increment id is one more than the one before.
		assertEquals(Integer.parseInt(one) + 1, Integer.parseInt(UuidGenerator.generateIncrement(6)));

		// Across many calls, the two-digit id keeps its length.
		for (int i = 0; i < 150; i++) {
			assertEquals(2, UuidGenerator.generateIncrement(2).length());
		}
		// Spins the five-digit counter until it returns this value, then checks that generateTime
		// still has 18 characters.
		while (!"95000".equals(UuidGenerator.generateIncrement(5))) {
		}
		assertEquals(18, UuidGenerator.generateTime(18).length());

		assertEquals(70, UuidGenerator.generateRandomString(70).length());
	}
}
