package com.dorvarex.datinglive.framework.arch.repository;

/**
 * Selects which sources fetch combines. CACHE_NET emits the cache result first, then the network
 * result.
 */
public enum FetchPolicy {

	/**
	 * 只接受来自缓存的数据
	 */
	ONLY_CACHE,

	/**
	 * 只接受来自网络的数据
	 */
	ONLY_NET,

	/**
	 * 缓存 + 网络
	 */
	CACHE_NET

}
