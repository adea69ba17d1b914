/*
 * Combines a CacheSource and a network Single into a stream of DataResult chosen by a FetchPolicy.
 * The protected fetch validates its inputs, wraps the cache read, and makes network results write
 * back into the cache. The private overloads then pick one source, or concatenate cache before
 * network. Every success or error becomes a DataResult, so each source contributes exactly one
 * item and the stream never ends in onError.
 */
package com.dorvarex.datinglive.framework.arch.repository;

import io.reactivex.Observable;
import io.reactivex.Single;
import tv.athena.core.axis.AxisCenter;

public class DataRepository {

    /**
     * 获取 Service 本地服务调用实例
     */
    protected  <T> T getService(Class<T> clz) {
        // Lookup is delegated to AxisCenter's registry, keyed by the requested class.
        return AxisCenter.Companion.getService(clz);
    }

    /**
     * 组合本地缓存和远端接口调用
     */
    protected  <T> Observable<DataResult<T>> fetch(
            FetchPolicy fetchPolicy,
            CacheSource<T> cache,
            Single<T> netSource) {
        Single<T> cacheLocalFlowable = null;
        if (fetchPolicy != FetchPolicy.ONLY_NET) {
            if (cache == null) {
                throw new IllegalArgumentException("policy为ONLY_CACHE或CACHE_NET时，cache不能为null");
            }
            // The cache read is deferred because map runs CacheSource.get only on subscription; a
            // null returned by get fails the Single and so becomes an error result.
            cacheLocalFlowable = Single.just(cache).map(CacheSource::get);
        }

        Single<T> fromNetFlowable = null;
        if (fetchPolicy != FetchPolicy.ONLY_CACHE) {
            if (netSource == null) {
                throw new IllegalArgumentException("policy为ONLY_NET或CACHE_NET时，netSource不能为null");
            }
            fromNetFlowable = netSource.map(response -> {
                if (cache != null) {
                    // Network data is written to the cache before it is emitted, so a later cache
                    // read sees it; if put throws, the network result becomes an error result
                    // instead.
                    cache.put(response);
                }
                return response;
            });
        }

        return fetch(fetchPolicy, cacheLocalFlowable, fromNetFlowable);
    }


    private  <T> Observable<DataResult<T>> fetch(FetchPolicy fetchPolicy,
                                                           Single<T> fromCacheFlowable,
                                                           Single<T> fromNetFlowable) {
        if (fetchPolicy == FetchPolicy.ONLY_CACHE) {
            return fetch(fromCacheFlowable, DataFrom.Cache).toObservable();
        }
        if (fetchPolicy == FetchPolicy.ONLY_NET) {
            return fetch(fromNetFlowable, DataFrom.NET).toObservable();
        }
        // For CACHE_NET, concat subscribes to the network only after the cache Single finishes, so
        // the stream emits a Cache result followed by a NET result.
        return Single.concat(
                fetch(fromCacheFlowable, DataFrom.Cache),
                fetch(fromNetFlowable, DataFrom.NET))
                .toObservable();
    }

    private  <T> Single<DataResult<T>> fetch(Single<T> source, DataFrom from) {
        return source
                .map(data -> new DataResult<>(from, data, null))
                .onErrorReturn(throwable -> new DataResult<>(from, null, throwable));
    }
}
