package com.welmebex.wepay;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.welmebex.wepay.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends WepayTestBase {
    @Test
    public void configScreenShowsTheDefaultWallet() {
        StartActivity a = start(StartActivity.class, null);
        assertEquals("6288883790000003636", ((EditText) a.findViewById(R.id.et_wallet_id)).getText().toString());
    }
}
