/*
 * Fixed statement names for insert, update, delete, get and getAll, plus a suffix that marks
 * page-count statements.
 */
package com.galtaro.hf.utils.persistence.ibatis;

/**
 * Ibatis持久层常量类.
 */
public class Constants {
	public static final String INSERT_STATEMENT = "insert";
	public static final String UPDATE_STATEMENT = "update";
	public static final String DELETE_STATEMENT = "delete";
	public static final String GET_STATEMENT = "get";
	public static final String GET_ALL_STATEMENT = "getAll";
	public static final String PAGE_COUNT_POSTFIX = "_count";
	
}
