package com.caldeto.userapp.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.userapp.R;
import com.caldeto.userapp.config.preference.UserPreferences;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19: the gesture gate, then the wallet home (balance, privacy, recharge page). */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeTest extends WalletTestBase {

    @Test
    public void meTabRowOpensTheGateWhenLockedElseTheWallet() {
        NimUIKit.login(new LoginInfo(user.imAccount, user.imToken), new RequestCallback<LoginInfo>() {
            public void onSuccess(LoginInfo param) {
            }

            public void onFailed(int code) {
            }

            public void onException(Throwable exception) {
            }
        });
        waitFor(() -> user.imAccount.equals(NimUIKit.getAccount()));
        MainActivity main = launch(MainActivity.class, new Intent());
        String name = ((TextView) main.findViewById(R.id.me_name)).getText().toString();
        click(main, R.id.me_row_wallet);
        assertEquals(PersonalWalletActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        UserPreferences.setIsSecurityverification(true);
        click(main, R.id.me_row_wallet);
        Intent gate = nextStarted(main);
        assertEquals(EnterWalletPatternActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals(name, gate.getStringExtra("name"));
    }

    @Test
    public void gestureGateOpensTheWallet() {
        user.fields.put("user_hand_paw", "0125");
        Intent intent = new Intent().putExtra("name", "张三");
        EnterWalletPatternActivity gate = launch(EnterWalletPatternActivity.class, intent);
        draw(gate.findViewById(R.id.patternLockerView), 0, 4, 8, 5);
        waitForToast("手势密码错误");

        draw(gate.findViewById(R.id.patternLockerView), 0, 1, 2, 5);
        Intent next = nextStarted(gate);
        assertEquals(PersonalWalletActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张三", next.getStringExtra("name"));
    }

    @Test
    public void balanceHiddenWhenPrivateAndRechargePage() {
        user.fields.put("user_money", "100.00");
        PersonalWalletActivity wallet = launch(PersonalWalletActivity.class, new Intent().putExtra("name", "张三"));
        TextView money = wallet.findViewById(R.id.tv_money);
        waitFor(() -> "100.00".equals(money.getText().toString()));
        assertEquals("张三", ((TextView) wallet.findViewById(R.id.tv_name)).getText().toString());

        click(wallet, R.id.btn_recharge);
        Intent web = nextStarted(wallet);
        String url = wallet.getString(R.string.web_host) + "/web/jump/page/recharge?user_id=" + user.imAccount;
        assertEquals(url, web.getStringExtra("url"));
        MineWebViewRechargeActivity page = launch(MineWebViewRechargeActivity.class, web);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        UserPreferences.setKeyIsPrivacy(true);
        PersonalWalletActivity hidden = launch(PersonalWalletActivity.class, new Intent());
        TextView stars = hidden.findViewById(R.id.tv_money);
        waitFor(() -> "*****".equals(stars.getText().toString()));
    }
}
