package com.dralavo.imageselector.filter;

import com.dralavo.imageselector.loader.LocalResource;

import java.io.Serializable;

/**
 * Decides whether a local resource is listed at all.
 */
public abstract class DisplayFilter implements Serializable {
    /**
     * true keeps the resource in the list; false hides it.
     */
    public abstract boolean display(LocalResource entity);
}
