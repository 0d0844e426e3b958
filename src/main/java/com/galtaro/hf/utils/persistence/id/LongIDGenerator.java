package com.galtaro.hf.utils.persistence.id;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 基于时间的独立ID生成.
 */
public class LongIDGenerator implements IDGenerator {
	// 进行流水的ID
	private static final AtomicInteger intSequence = new AtomicInteger(0);;

	@Override
	public Serializable generate(final Object obj) {
		long key = System.currentTimeMillis();
		key = key * 10000;
		key += intSequence.getAndIncrement();
		intSequence.compareAndSet(9900, 0);
		return key;
	}
}
