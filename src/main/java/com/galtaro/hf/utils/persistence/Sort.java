package com.galtaro.hf.utils.persistence;

/**
 * 排序对象.
 */
public class Sort {
}
