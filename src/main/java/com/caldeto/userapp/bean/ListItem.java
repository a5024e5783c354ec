/*
 * Contract for switching a list row view between active and inactive, given its index.
 */
package com.caldeto.userapp.bean;

import android.view.View;

public interface ListItem {

    /**
     * 激活列表
     */
    void setActive(View rowView, int currentIndex);

    /**
     * 取消激活item
     */
    void deactivate(View rowView, int currentIndex);
}
