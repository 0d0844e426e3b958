/*
 * Marks persistent objects that expose a serializable identifier; GenericDao is bounded on this
 * type.
 */
package com.galtaro.hf.utils.persistence;

import java.io.Serializable;

/**
 * 实体接口.
 */
public interface Entity {
	Serializable getId();
}
