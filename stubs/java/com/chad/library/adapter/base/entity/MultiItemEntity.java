// Stand-in for BaseRecyclerViewAdapterHelper 1.x (com.chad.library.adapter.base.entity), only on
// JitPack: a row that carries its view type for BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public class MultiItemEntity {
    protected int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
