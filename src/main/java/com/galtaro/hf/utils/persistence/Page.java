/*
 * Holds a paging request (page size, page index, whether to count totals) together with its
 * result, the record list and the total record count, and derives the page count from these.
 */
package com.galtaro.hf.utils.persistence;

import java.io.Serializable;
import java.util.List;

/**
 * 分页对象.
 */
public class Page implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer pageSize;
	private Integer pageIndex;
	private boolean countTotalPage;
	private Integer totalRecordCount;
	private List record;

	protected Page() {
	}

	public Page(Integer pageSize, Integer pageIndex, boolean countTotalPage) {
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
		this.countTotalPage = countTotalPage;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public Integer getPageIndex() {
		return pageIndex;
	}

	public boolean isCountTotalPage() {
		return countTotalPage;
	}

	public Integer getTotalRecordCount() {
		return totalRecordCount;
	}

	public void setTotalRecordCount(Integer totalRecordCount) {
		this.totalRecordCount = totalRecordCount;
	}

	/**
	 * 总页数，由总记录数与每页大小计算.
	 */
	public int getPageCount() {
		// Before a total is set, the result is 0, which avoids unboxing a null total.
		if (totalRecordCount == null) {
			return 0;
		}
		// Ceiling division: 25 records at size 10 give (25 + 9) / 10 = 3 pages. pageSize must be
		// non-null and non-zero.
		return (totalRecordCount + pageSize - 1) / pageSize;
	}

	public List getRecord() {
		return record;
	}

	public void setRecord(List record) {
		this.record = record;
	}
}
