/*
 * Replacement for BaseRecyclerViewAdapterHelper 3.x: see BaseViewHolder.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
