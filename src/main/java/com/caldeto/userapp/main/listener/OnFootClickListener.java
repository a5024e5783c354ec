/*
 * Click callback for a list's footer view; it receives the tapped view and its position.
 */
package com.caldeto.userapp.main.listener;

import android.view.View;

/**
 * 列表尾部视图点击监听
 */
public interface OnFootClickListener {
    void onItemClick(View v, int pos);
}
