/*
 * Contract for producing a serializable primary key from a given object.
 */
package com.galtaro.hf.utils.persistence.id;

import java.io.Serializable;

/**
 * 主键生成接口.
 */
public interface IDGenerator {
	Serializable generate(final Object obj);
}
