// A stand-in for BaseRecyclerViewAdapterHelper (not served): an item that says which layout shows it.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
