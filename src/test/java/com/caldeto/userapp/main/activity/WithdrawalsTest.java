/*
 * Tests withdrawing from the wallet to a bound bank card. The first test runs the flow twice. With
 * a 0.00 balance the form refuses an amount. With 100.00, the wallet hands its balance to
 * WithdrawalsActivity as the data extra, and the card is picked from a dialog list. A pay dialog
 * then shows the amount and the fee: a wrong pay password is refused, and the right one finishes
 * the screen and lowers the stored balance. The other tests cover a user with no card and an
 * amount typed before the activity starts.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.bindCard;
import static com.caldeto.userapp.TestSupport.follow;
import static com.caldeto.userapp.TestSupport.nextStarted;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.toast;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldeto.userapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** From the wallet to a withdrawal: card, amount within the balance, fee, pay password. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalsTest {

    /**
     * Kept so tests can seed the pay password, the balance and a bound card, and read the balance
     * back after paying.
     */
    private Store.User user;

    @Before
    public void setUp() {
        user = user("我");
    }

    @Test
    public void withdrawToTheCard() throws Exception {
        // The pay password and the card added by bindCard are server-side state, read later by the
        // pay dialog and the bank name view.
        user.fields.put("user_pay_paw", "123456");
        bindCard(user);
        // No user_money is set yet, so the wallet shows 0.00; the withdrawal screen reached from
        // it still loads the bound card.
        PersonalWalletActivity empty = start(PersonalWalletActivity.class, new Intent());
        waitFor(() -> "0.00".equals(((TextView) empty.findViewById(R.id.tv_money)).getText().toString()));
        tap(empty, R.id.btn_withdrawals);
        WithdrawalsActivity none = follow(empty, WithdrawalsActivity.class);
        waitFor(() -> "中国银行(3446)".equals(((TextView) none.findViewById(R.id.tv_bank_name)).getText().toString()));
        ((EditText) none.findViewById(R.id.register_sure_pwd)).setText("1");
        tap(none, R.id.commit_btn);
        // One yuan exceeds the 0.00 balance, so commit is refused with the balance toast.
        waitForToast("您的余额不足！");

        user.fields.put("user_money", "100.00");
        PersonalWalletActivity wallet = start(PersonalWalletActivity.class, new Intent());
        waitFor(() -> "100.00".equals(((TextView) wallet.findViewById(R.id.tv_money)).getText().toString()));
        tap(wallet, R.id.btn_withdrawals);
        Intent next = nextStarted(wallet, WithdrawalsActivity.class);
        // The wallet passes its balance text as the data extra; the cash screen below is started
        // from this very intent, so it sees 100.00.
        assertEquals("100.00", next.getStringExtra("data"));

        WithdrawalsActivity cash = start(WithdrawalsActivity.class, next);
        waitFor(() -> "中国银行(3446)".equals(((TextView) cash.findViewById(R.id.tv_bank_name)).getText().toString()));
        // The card is picked through the bank dialog: wait for its RecyclerView to bind row 0,
        // click that row, then confirm with btn_ok.
        tap(cash, R.id.btn_select_bank);
        Dialog banks = ShadowDialog.getLatestDialog();
        RecyclerView cards = banks.findViewById(R.id.search_result_list);
        waitFor(() -> cards.findViewHolderForAdapterPosition(0) != null);
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("中国银行(3446)", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        card.performClick();
        banks.findViewById(R.id.btn_ok).performClick();
        EditText amount = cash.findViewById(R.id.register_sure_pwd);
        amount.setText("12.5");
        tap(cash, R.id.commit_btn);
        // For 12.5, commit opens a pay dialog showing the amount and a ￥1.0 service charge.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("¥ 12.5", ((TextView) pay.findViewById(R.id.money_tv)).getText().toString());
        assertEquals("￥1.0", ((TextView) pay.findViewById(R.id.tv_service_charge)).getText().toString());
        ((EditText) pay.findViewById(R.id.password_view)).setText("000000");
        waitForToast("支付密码错误");

        // A second commit opens a new pay dialog. The right password finishes the screen, and the
        // stored balance drops by the amount plus the fee: 100.00 - 12.5 - 1.0 = 87.50.
        tap(cash, R.id.commit_btn);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.password_view)).setText("123456");
        waitFor(cash::isFinishing);
        assertEquals("87.50", user.fields.getString("user_money"));
    }

    @Test
    public void noCardNoWithdrawal() {
        PersonalWalletActivity wallet = start(PersonalWalletActivity.class, new Intent());
        // Waits for any balance text, so the wallet has loaded before the tap.
        waitFor(() -> ((TextView) wallet.findViewById(R.id.tv_money)).getText().length() > 0);
        // Without bindCard, the withdraw button stops at a toast instead of opening the withdrawal
        // screen.
        tap(wallet, R.id.btn_withdrawals);
        waitForToast("您还未绑定银行卡，请先绑定银行卡");
    }

    @Test
    public void anAmountBeforeTheCard() throws Exception {
        user.fields.put("user_money", "100.00");
        bindCard(user);
        // Only create() runs here, so the amount can be typed before start and resume. Card
        // selection and commit must still lead to a new dialog afterward.
        ActivityController<WithdrawalsActivity> screen = Robolectric.buildActivity(WithdrawalsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawalsActivity.class).putExtra("data", "100.00")).create();
        ((EditText) screen.get().findViewById(R.id.register_sure_pwd)).setText("12.5");
        WithdrawalsActivity cash = screen.start().resume().visible().get();
        waitFor(() -> "中国银行(3446)".equals(((TextView) cash.findViewById(R.id.tv_bank_name)).getText().toString()));
        tap(cash, R.id.btn_select_bank);
        Dialog banks = ShadowDialog.getLatestDialog();
        RecyclerView cards = banks.findViewById(R.id.search_result_list);
        waitFor(() -> cards.findViewHolderForAdapterPosition(0) != null);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        banks.findViewById(R.id.btn_ok).performClick();
        tap(cash, R.id.commit_btn);
        // After commit, the latest dialog must differ from the bank dialog, meaning another dialog
        // opened; the current toast text serves as the failure message.
        assertNotSame(toast(), banks, ShadowDialog.getLatestDialog());
    }
}
