/*
 * Empty abstract base class that declares no fields or methods.
 */
package com.dorvarex.datinglive.framework.arch.repository;

public abstract class BaseRepository {
}
