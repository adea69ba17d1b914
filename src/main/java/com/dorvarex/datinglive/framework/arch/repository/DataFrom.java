/*
 * Tags each DataResult with whether its data came from the network or the cache.
 */
package com.dorvarex.datinglive.framework.arch.repository;

public enum DataFrom {

	/**
	 * 数据来自网络
	 */
	NET,

	/**
	 * 数据来自缓存
	 */
	Cache

}
