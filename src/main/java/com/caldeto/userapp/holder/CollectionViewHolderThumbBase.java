/*
 * Abstract parent for collection holders that show a thumbnail; it adds no behaviour of its own,
 * and refresh only calls the parent.
 */
package com.caldeto.userapp.holder;

import com.caldeto.userapp.main.adapter.CollectionAdapter;

/**
 * 带缩略图的消息收藏基类
 */
public abstract class CollectionViewHolderThumbBase extends CollectionViewHolderBase {

    public CollectionViewHolderThumbBase(CollectionAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void refresh() {
        super.refresh();
    }
}
