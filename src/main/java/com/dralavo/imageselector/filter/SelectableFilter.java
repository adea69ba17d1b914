package com.dralavo.imageselector.filter;

import android.content.Context;

import com.dralavo.imageselector.loader.LocalResource;

import java.io.Serializable;
import java.util.List;

/**
 * Decides whether a listed resource may be picked.
 */
public abstract class SelectableFilter implements Serializable {
    /** whether the resource itself passes, shown as a mask when it does not */
    public abstract boolean isEnable(LocalResource entity);

    /** whether the resource may join the selection; tells the user why not */
    public abstract boolean selectable(Context context, List<LocalResource> selectedList, LocalResource entity);
}
