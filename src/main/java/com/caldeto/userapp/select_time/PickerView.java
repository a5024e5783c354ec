/*
 * NumberPicker column used by BasePicker; it keeps its inner text field from taking focus and
 * stores two display settings.
 */
package com.caldeto.userapp.select_time;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * 滚轮选择控件：一列可滚动选择的数值
 */
public class PickerView extends NumberPicker {

    private int visibleItemCount = 3;
    private int centerPosition = 1;

    public PickerView(Context context) {
        super(context);
        // Blocking descendant focus stops NumberPicker's own edit field from taking focus and
        // opening the keyboard when it is tapped.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * 可见条目数（滚轮固定显示3条）
     */
    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
    }

    /**
     * 选中条目在可见条目中的位置，超出范围时取最后一条
     */
    public void setCenterPosition(int centerPosition) {
        // The clamp uses the current visible count, so set that count first: with 3 visible,
        // asking for 5 gives 2.
        this.centerPosition = Math.min(centerPosition, visibleItemCount - 1);
    }
}
