/*
 * Extends Page with next and previous page flags; hasNextPage comes from the total count when
 * totals are counted, or else from a look-ahead row supplied with the records.
 */
package com.galtaro.hf.utils.web;

import com.galtaro.hf.utils.persistence.Page;

import java.util.List;

/**
 * 分页处理引擎.
 */
public class PageEngine extends Page {
	private static final long serialVersionUID = -8236585918481959772L;
	private boolean hasNextPage;
	protected PageEngine(){}
	
	public PageEngine(Integer pageSize, Integer pageIndex,
			boolean countTotalPage) {
		super(pageSize, pageIndex, countTotalPage);
	}

	public boolean hasNextPage() {
		return this.hasNextPage;
	}

	public boolean hasPreviousPage() {
		if (super.getPageIndex() > 1) {
			return true;
		}
		return false;
	}

	@Override
	public void setTotalRecordCount(Integer totalRecordCount) {
		super.setTotalRecordCount(totalRecordCount);
		if (super.isCountTotalPage()) {
			hasNextPage = super.getPageIndex() < super.getPageCount();
		}
	}
	
	@Override
	public void setRecord(List record) {
		if (!super.isCountTotalPage()) {
			// With page size 10, an 11-row result sets the flag and keeps a subList view of the
			// first 10 rows.
			hasNextPage = super.getPageSize() < record.size();
			if(hasNextPage){
				// 如果有下一页，则去掉多返回的记录.
				super.setRecord(record.subList(0, getPageSize()));
			}else{
				super.setRecord(record);
			}
		}else{
			super.setRecord(record);
		}
	}

}
