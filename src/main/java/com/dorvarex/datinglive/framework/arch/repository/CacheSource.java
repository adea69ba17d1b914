/*
 * Abstract cache slot that returns and stores one value of type T.
 */
package com.dorvarex.datinglive.framework.arch.repository;

public abstract class CacheSource<T> {

    public abstract T get();

    public abstract void put(T data);
}
