/*
 * Paged result holding a list of UserBlackListVo items and a total, both exposed read-only through
 * getters.
 */
package com.dorvarex.datinglive.setting.model;

import java.util.List;

import tv.athena.annotation.ProguardKeepClass;

/**
 * <p> 分页 - 公共pageData
 *
 */
@ProguardKeepClass
public class Page {
	private List<UserBlackListVo> list;
	private long total;

	public List<UserBlackListVo> getList() {
		return list;
	}

	public long getTotal() {
		return total;
	}
}
