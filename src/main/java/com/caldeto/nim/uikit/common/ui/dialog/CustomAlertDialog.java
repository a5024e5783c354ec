/*
 * A menu dialog built in code: a vertical white column of centered TextView rows. setTitle puts a
 * gray row on top, and addItem appends black rows that call their listener when tapped. Rows
 * appear in the order items are added.
 */
package com.caldeto.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldeto.userapp.R;

/**
 * Menu dialog: a title and one row a choice; a tap on a row calls its listener.
 */
public class CustomAlertDialog extends Dialog {
    /**
     * The only child of the dialog. The title and the items are all added to it.
     */
    private final LinearLayout content;

    /**
     * The callback for one row. It takes no arguments, so each listener knows its own choice.
     */
    public interface onSeparateItemClickListener {
        void onClick();
    }

    public CustomAlertDialog(Context context) {
        super(context, R.style.dialog_default_style);
        // A touch outside the dialog closes it.
        setCanceledOnTouchOutside(true);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // A minimum width of 280 dp converted to pixels. For example, density 2 gives 560 px.
        content.setMinimumWidth((int) (280 * context.getResources().getDisplayMetrics().density));
        setContentView(content);
    }

    @Override
    public void setTitle(int titleId) {
        TextView title = row(getContext().getString(titleId));
        title.setTextColor(Color.GRAY);
        // Inserted at index 0, so the title stays first even when items were added before it. Each
        // call adds another row; it does not replace the existing title.
        content.addView(title, 0);
    }

    public void addItem(String label, final onSeparateItemClickListener listener) {
        // Tapping the row does not dismiss the dialog here; the listener must do that if it is
        // needed.
        TextView item = row(label);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
        content.addView(item);
    }

    private TextView row(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.BLACK);
        // 14 dp of padding converted to pixels, applied to all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getContext().getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        return row;
    }
}
