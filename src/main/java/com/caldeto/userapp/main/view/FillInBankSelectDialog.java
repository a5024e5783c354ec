/*
 * Shows a full-width dialog at the bottom of the screen that lists supported banks in a
 * single-column list and lets the user pick one. Row taps come through onItemClick, which
 * highlights the row in the adapter and stores its index. The OK button then passes that index and
 * its bank name to the registered OnOkClickListener and closes the dialog.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldeto.nim.uikit.common.ui.recyclerview.decoration.DividerItemDecoration;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.SupportBankListItemBean;
import com.caldeto.userapp.main.adapter.BankSelectItemAdapter;

import java.util.List;

public class FillInBankSelectDialog extends AlertDialog implements BankSelectItemAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private BankSelectItemAdapter mAdapter;
    private Context context;
    private String dialogTitle;
    private List<SupportBankListItemBean> mAllData;
    private OnOkClickListener mOkClickListener;
    private String defaultItem;

    private TextView titleTextView;
    private ImageView titleBtn;

    /**
     * Only stores the arguments, because the views are built later in onCreate; allData is read
     * again on every row tap and on OK.
     */
    public FillInBankSelectDialog(Context context, String dialogTitle, List<SupportBankListItemBean> allData, String defaultItem) {
        super(context, R.style.dialog_default_style);
        this.context = context;
        this.dialogTitle = dialogTitle;
        this.mAllData = allData;
        this.defaultItem = defaultItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_select_dialog_with_recycle);
        Window win = getWindow();
        // Bottom gravity, zero decor padding and a MATCH_PARENT width make the dialog span edge to
        // edge at the screen bottom, with its height following the content.
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        titleTextView = findViewById(R.id.tv_title_dialog);
        titleBtn = findViewById(R.id.btn_back_dialog);
        titleTextView.setText(dialogTitle);
        // The back button closes the dialog without calling the OK listener.
        titleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FillInBankSelectDialog.this.dismiss();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOkClickListener != null) {
                    // Until a row is tapped, mCurrentPosition stays 0, so OK reports the first
                    // bank's name even if defaultItem named another; the list must hold at least
                    // one entry here.
                    mOkClickListener.onItemClick(mCurrentPosition, mAllData.get(mCurrentPosition).getBank_name());
                }
                // The dialog closes on OK even when no listener is set.
                dismiss();
            }
        });
        recyclerView = findViewById(R.id.search_result_list);
        // A grid with one span acts as a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(manager);
        // 1 = vertical list divider
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL_LIST));

        mAdapter = new BankSelectItemAdapter(context, mAllData);
        // Marks defaultItem as selected at index 0 before any tap.
        mAdapter.selectItem(0, defaultItem);
        mAdapter.setItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Index of the last tapped row, which the OK handler reads.
     */
    private int mCurrentPosition = 0;

    @Override
    public void onItemClick(View view, int position) {
        mAdapter.selectItem(position, mAllData.get(position).getBank_name());
        mCurrentPosition = position;
    }

    public interface OnOkClickListener {
        void onItemClick(int position, String item);
    }

    /**
     * The listener is read only when OK is pressed, so it may be set before or after show().
     */
    public void setOkClickListener(OnOkClickListener listener) {
        mOkClickListener = listener;
    }
}
