/*
 * A dialog built from the nim_easy_edit_dialog layout with a title, a text field and two buttons.
 * The caller sets the title, optionally caps the input length, and wires both buttons to its own
 * listeners. Those listeners read the entered text through getEditMessage.
 */
package com.caldeto.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldeto.nim.uikit.R;

/**
 * A dialog with a title, one text field and two buttons.
 */
public class EasyEditDialog extends Dialog {

    private final TextView titleView;
    private final EditText editText;
    private final Button negativeBtn;
    private final Button positiveBtn;

    public EasyEditDialog(Context context) {
        super(context, R.style.dialog_default_style);
        // Must come before the findViewById calls below; until the layout is set they find
        // nothing.
        setContentView(R.layout.nim_easy_edit_dialog);
        titleView = findViewById(R.id.easy_dialog_title_text_view);
        editText = findViewById(R.id.easy_alert_dialog_edit_text);
        negativeBtn = findViewById(R.id.easy_dialog_negative_btn);
        positiveBtn = findViewById(R.id.easy_dialog_positive_btn);
    }

    public void setEditTextMaxLength(int maxLength) {
        // Replaces every existing input filter on the field with this one length cap.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void addNegativeButtonListener(int textId, View.OnClickListener listener) {
        // Both the label and the handler are replaced on each call. Nothing here closes the
        // dialog, so the listener must dismiss it when needed.
        negativeBtn.setText(textId);
        negativeBtn.setOnClickListener(listener);
    }

    public void addPositiveButtonListener(int textId, View.OnClickListener listener) {
        // Same contract as the negative button: the listener decides whether the dialog closes.
        positiveBtn.setText(textId);
        positiveBtn.setOnClickListener(listener);
    }

    public String getEditMessage() {
        // Returns the current text, possibly empty, and never trims it.
        return editText.getText().toString();
    }
}
