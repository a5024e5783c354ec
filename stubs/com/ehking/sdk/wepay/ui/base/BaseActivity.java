// Stand-in for the wallet SDK's base screen: the template steps its subclasses fill in and a loading dialog.
package com.ehking.sdk.wepay.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initActionBar();
        initView();
        fetchData();
    }

    public abstract void setContentView();

    public void initActionBar() {}

    public void initView() {}

    public abstract void fetchData();

    public void showLoadingDialog() {
        if (loading == null) loading = new ProgressDialog(this);
        if (!isFinishing()) loading.show();
    }

    public void hideLoadingDialog() {
        if (loading != null && loading.isShowing()) loading.dismiss();
    }
}
