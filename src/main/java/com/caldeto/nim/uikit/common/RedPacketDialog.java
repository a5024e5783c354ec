/*
 * Shows a red packet dialog and passes taps on close, open and "look at others" to an
 * OnClickRedDialogListener. onCreate runs init, which sets the content view from the constructor's
 * layout or a default one. init then sizes the window to wrap its content and binds the views and
 * click handlers. Views are assigned only in init, so setViewText before the dialog has been
 * created would hit null fields.
 */
package com.caldeto.nim.uikit.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jrmf360.normallib.rp.utils.RotateAnimation;
import com.caldeto.nim.uikit.R;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.nim.uikit.common.util.OnClickRedDialogListener;

/**
 * Dialog that shows a red packet and forwards taps on close, open and "look at others" to the
 * listener set with setOnClickRedDialogListener.
 */
public class RedPacketDialog extends ProgressDialog implements View.OnClickListener{

    /**
     * -1 means no layout was given, so init uses the default layout.
     */
    private int mLayoutId = -1;
    private ImageView closeIv, openIv;
    private TextView moneyTv;
    private TextView nameTv, contentTv;
    private HeadImageView headIv;
    private TextView checkTv;
    private OnClickRedDialogListener onClickRedDialogListener;
    /**
     * Created in init and reused on every open tap, so the same animation object restarts each
     * time.
     */
    private RotateAnimation rotateAnimation;
    public RedPacketDialog(Context context) {
        super(context);
    }

    public RedPacketDialog(Context context, int theme) {
        super(context, theme);
    }

    public RedPacketDialog(Context context, int theme, int layout) {
        super(context, theme);
        mLayoutId = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getContext());
    }


    private void init(Context context) {
        if (mLayoutId != -1) {
            setContentView(mLayoutId);
        } else {
            setContentView(R.layout.jrmf_rp_activity_open_rp);
        }

        // Both dimensions are set to WRAP_CONTENT so the window takes the size of the packet
        // layout rather than the dialog default.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
        rotateAnimation = new RotateAnimation();
        nameTv = findViewById(R.id.tv_name);
        headIv = findViewById(R.id.iv_header);
        contentTv = findViewById(R.id.tv_tip);
        closeIv = findViewById(R.id.iv_close);
        openIv = findViewById(R.id.iv_open_rp);
        checkTv = findViewById(R.id.tv_look_others);
        moneyTv = findViewById(R.id.money_open_tv);

        closeIv.setOnClickListener(this);
        openIv.setOnClickListener(this);
        checkTv.setOnClickListener(this);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Only status and type decide visibility. Type "2" always hides the check view and shows the
     * open button only for status "1". Other types show exactly one of the two, e.g. status "0"
     * gives the check view. A null type or status throws.
     */
    public void setViewText(String status, String type, String nametext, String content, String money) {
        if (type.equals("2")) {
            checkTv.setVisibility(View.GONE);
            if (status.equals("1")) {//可以打开
                openIv.setVisibility(View.VISIBLE);
            } else {
                openIv.setVisibility(View.GONE);
            }
        } else {
            if (status.equals("1")) {
                openIv.setVisibility(View.VISIBLE);
                checkTv.setVisibility(View.GONE);
            } else {
                openIv.setVisibility(View.GONE);
                checkTv.setVisibility(View.VISIBLE);
            }

        }
    }


    public void setGravity(int gravity) {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = gravity;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, matching the three views given this listener in init.
        int id = view.getId();
        if (id == R.id.iv_close) {
            if (onClickRedDialogListener != null) {
                onClickRedDialogListener.close();
            }

        } else if (id == R.id.iv_open_rp) {
            // With no listener set, an open tap does nothing, not even the animation.
            if (onClickRedDialogListener != null) {
                onClickRedDialogListener.openRed();
                // Clearing first makes a repeated tap restart the rotation from the beginning.
                openIv.clearAnimation();
                openIv.startAnimation(rotateAnimation);
            }

        } else if (id == R.id.tv_look_others) {
            if (onClickRedDialogListener != null) {
                onClickRedDialogListener.seeOther();
            }

        }
    }

    public void setOnClickRedDialogListener(OnClickRedDialogListener onClickRedDialogListener) {
        this.onClickRedDialogListener = onClickRedDialogListener;
    }


}
