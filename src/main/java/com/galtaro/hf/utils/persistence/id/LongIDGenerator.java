/*
 * Builds numeric ids as the current millisecond times 10000 plus a counter; e.g. millisecond 5
 * with counter 7 gives 50007.
 */
package com.galtaro.hf.utils.persistence.id;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 基于时间的独立ID生成.
 */
public class LongIDGenerator implements IDGenerator {
	// 进行流水的ID
	private static final AtomicInteger intSequence = new AtomicInteger(0);
	// 上一个ID的时间
	private static long lastMillis;

	@Override
	public Serializable generate(final Object obj) {
		synchronized (intSequence) {
			long key = System.currentTimeMillis();
			// 流水回到0时等到下一毫秒，同一毫秒内不重复
			while (intSequence.get() == 0 && key <= lastMillis) key = System.currentTimeMillis();
			lastMillis = key;
			key = key * 10000;
			key += intSequence.getAndIncrement();
			// Resetting after 9900 ids keeps the counter out of the millisecond digits.
			intSequence.compareAndSet(9900, 0);
			return key;
		}
	}
}
