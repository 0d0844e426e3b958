/*
 * Reads the first type argument that a class gives to its generic superclass, using reflection.
 */
package com.galtaro.hf.utils.common;

import java.lang.reflect.ParameterizedType;

/**
 * 泛型工具类.
 */
public class GenericUtils {

	/**
	 * 获取类的泛型父类的第一个类型参数.
	 */
	public static Class getGenericClass(Class clazz) {
		// The cast throws ClassCastException when the superclass is not parameterized, for example
		// for a plain subclass.
		ParameterizedType type = (ParameterizedType) clazz.getGenericSuperclass();
		return (Class) type.getActualTypeArguments()[0];
	}
}
