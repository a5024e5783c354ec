/*
 * Shows a bank list as a full-width dialog anchored to the bottom of the screen, with a title, a
 * back button and an OK button. Tapping a row only moves the highlight through the adapter and
 * remembers the row's position. Pressing OK passes that position and the bank name at that index
 * to the registered listener, then closes the dialog. Register the listener before the user
 * presses OK.
 */
package com.caldeto.userapp.main.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldeto.nim.uikit.common.ui.recyclerview.decoration.DividerItemDecoration;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.BankListItemBean;
import com.caldeto.userapp.main.adapter.WithdrawalsBankSelectItemAdapter;

import java.util.List;

public class WithdrawalsSelectDialog extends AlertDialog implements WithdrawalsBankSelectItemAdapter.OnItemClickListener {

    private String dialogTitle;
    private ImageView titleBtn;
    private TextView titleTextView;
    private List<BankListItemBean> mAllData;
    private WithdrawalsBankSelectItemAdapter mAdapter;
    private OnOkClickListener mOkClickListener;
    private RecyclerView recyclerView;
    private Context context;
    private String defaultItem;
    /**
     * Index into mAllData of the row last tapped. It starts at 0, so pressing OK without tapping
     * any row reports the first entry.
     */
    private int mCurrentPosition = 0;

    public WithdrawalsSelectDialog(Context context, String title, List<BankListItemBean> data, String defaultItem) {
        // 默认使用统一的系统dialog
        super(context, R.style.dialog_default_style);
        this.context = context;
        this.dialogTitle = title;
        this.mAllData = data;
        this.defaultItem = defaultItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bottom_select_dialog_with_recycle);

        // 设置window属性
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.getDecorView().setPadding(0, 0, 0, 0); // 消除边距

        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width plus wrap-content height, with the decor padding cleared, makes the sheet
        // span the screen edge to edge and grow with the list.
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;   // 设置宽度
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT; // 设置高度
        window.setAttributes(lp);

        // 标题栏
        titleTextView = findViewById(R.id.tv_title_dialog);
        titleBtn = findViewById(R.id.btn_back_dialog);
        titleTextView.setText(dialogTitle);
        titleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOkClickListener != null) {
                    // The data list must be non-empty here, or get(mCurrentPosition) throws.
                    mOkClickListener.onItemClick(mCurrentPosition, mAllData.get(mCurrentPosition).getMybank_name());
                }
                dismiss();
            }
        });
        recyclerView = findViewById(R.id.search_result_list);
        // A span count of 1 lays the rows out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        // 1: 竖直方向的分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL_LIST));
        mAdapter = new WithdrawalsBankSelectItemAdapter(context, mAllData);
        // Marks index 0 with defaultItem as the initial choice. mCurrentPosition stays 0, so this
        // matches what OK reports when no row is tapped.
        mAdapter.selectItem(0, defaultItem);
        mAdapter.setItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Moves the adapter's highlight first, then stores the position. The OK listener is not
        // called until the OK button is pressed.
        mAdapter.selectItem(position, mAllData.get(position).getMybank_name());
        mCurrentPosition = position;
    }

    /**
     * 设置OnOkClickListener
     *
     * @param onOkClickListener OnOkClickListener
     */
    public void setOkClickListener(OnOkClickListener onOkClickListener) {
        // If this is left null, OK only dismisses the dialog.
        mOkClickListener = onOkClickListener;
    }

    /**
     * 点击事件
     */
    public interface OnOkClickListener {
        /**
         * Receives the index into the list given to the constructor and the bank name of the item
         * at that index.
         */
        void onItemClick(int position, String name);

    }
}
