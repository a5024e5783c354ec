/*
 * Walks the bank-card screens end to end against the test server. The list opens the add form,
 * which validates holder, ID number and card number before forwarding the card number as the
 * bank_code extra. The next screen picks a bank from a dialog and takes the reserved phone and the
 * agreement. The code screen checks the SMS code the server stored, then returns to the list.
 * Other tests unbind a card bound directly, check that the forwarded number is the one that was
 * validated, and start the code screen from phone and agreement alone.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.CARD;
import static com.caldeto.userapp.TestSupport.ID_NUMBER;
import static com.caldeto.userapp.TestSupport.bindCard;
import static com.caldeto.userapp.TestSupport.follow;
import static com.caldeto.userapp.TestSupport.idleFor;
import static com.caldeto.userapp.TestSupport.nextStarted;
import static com.caldeto.userapp.TestSupport.post;
import static com.caldeto.userapp.TestSupport.server;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.started;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.type;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.caldeto.userapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** Bind a card (holder, bank, reserved phone and its SMS code), then unbind it. */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

    private Store.User user;

    @Before
    public void setUp() {
        user = user("我");
    }

    /**
     * Waits for the position to get a view holder, since a RecyclerView binds rows only after
     * layout; the holder is looked up again because the lambda cannot hand it back.
     */
    private static View holderView(RecyclerView rv, int position) {
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void addCard() {
        // With no card bound, the row at position 0 leads to AddBankActivity; after one binding
        // the list holds two items and the card takes position 0.
        BankListActivity list = start(BankListActivity.class, new Intent());
        holderView(list.findViewById(R.id.bank_rv), 0).performClick();
        Intent next = nextStarted(list, AddBankActivity.class);

        AddBankActivity add = start(AddBankActivity.class, next);
        // Tapping next with every field empty shows the toast asking for complete information.
        tap(add, R.id.btn_next);
        waitForToast("请完善信息");
        type(add.findViewById(R.id.name_layout), "张三");
        type(add.findViewById(R.id.document_num_layout), ID_NUMBER);
        // This number is refused with the wrong-card-number toast while CARD is accepted, so the
        // form checks the number itself and not only that the field is filled.
        type(add.findViewById(R.id.bank_num_layout), "6222020200112233445");
        tap(add, R.id.btn_next);
        waitForToast("银行卡号有误");
        type(add.findViewById(R.id.bank_num_layout), CARD);
        tap(add, R.id.btn_next);
        next = nextStarted(add, FillInfoAddBankActivity.class);
        assertEquals(CARD, next.getStringExtra("bank_code"));

        FillInfoAddBankActivity fill = start(FillInfoAddBankActivity.class, next);
        // The dialog's bank list may still be empty when it first opens, so each try dismisses an
        // empty dialog and taps again; once it has items, the fourth entry is clicked and
        // confirmed.
        waitFor(() -> {
            tap(fill, R.id.btn_choose_bank_type);
            Dialog d = ShadowDialog.getLatestDialog();
            RecyclerView banks = d.findViewById(R.id.search_result_list);
            if (banks.getAdapter().getItemCount() == 0) {
                d.dismiss();
                return false;
            }
            holderView(banks, 3).performClick();
            d.findViewById(R.id.btn_ok).performClick();
            return true;
        });
        // The chosen bank's name must now appear in the choose-bank row.
        assertEquals("中国银行", ((TextView) fill.findViewById(R.id.btn_choose_bank_type).findViewById(R.id.item_detail)).getText().toString());
        ((CheckBox) fill.findViewById(R.id.checkbox_register)).setChecked(true);
        type(fill.findViewById(R.id.phone_layout), user.phone);
        tap(fill, R.id.btn_next);

        GetCodeAddBankActivity code = follow(fill, GetCodeAddBankActivity.class);
        // The test idles before tapping get-code, and the click's return value is asserted true,
        // so a row whose listener is not yet set fails here.
        idleFor(700);
        assertTrue(code.findViewById(R.id.phone_layout).findViewById(R.id.get_code).performClick());
        waitFor(() -> server().store.lastCode(user.phone) != null);
        // Types a code sure to differ from the stored one (111111 when the server stored 000000,
        // otherwise 000000) so the wrong-code toast comes first.
        type(code.findViewById(R.id.phone_layout), "000000".equals(server().store.lastCode(user.phone)) ? "111111" : "000000");
        tap(code, R.id.btn_next);
        waitForToast("验证码错误");
        // The real code read back from the server's store completes the binding, and the screen
        // then starts the bank list.
        type(code.findViewById(R.id.phone_layout), server().store.lastCode(user.phone));
        tap(code, R.id.btn_next);
        next = nextStarted(code, BankListActivity.class);

        BankListActivity after = start(BankListActivity.class, next);
        RecyclerView cards = after.findViewById(R.id.bank_rv);
        // Two items after one binding, with the new card first, showing the bank picked in the
        // dialog and the full card number.
        waitFor(() -> cards.getAdapter().getItemCount() == 2);
        View card = holderView(cards, 0);
        assertEquals("中国银行", ((TextView) card.findViewById(R.id.tv_bank_name)).getText().toString());
        assertEquals(CARD, ((TextView) card.findViewById(R.id.bank_num)).getText().toString());
    }

    @Test
    public void unbindCard() throws Exception {
        // Binds CARD for the user directly, without the screens, so the list opens with the card
        // at position 0.
        bindCard(user);
        BankListActivity list = start(BankListActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.bank_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        holderView(rv, 0).performClick();
        Intent next = nextStarted(list, UnbindBankActivity.class);

        UnbindBankActivity unbind = start(UnbindBankActivity.class, next);
        assertEquals(CARD, ((TextView) unbind.findViewById(R.id.tv_bank_code)).getText().toString());
        tap(unbind, R.id.tv_unbind);
        // Unbinding finishes the screen; the server's card list for the user is then queried and
        // must come back empty.
        waitFor(unbind::isFinishing);
        assertEquals(0, post(user, "get_user_my_bank", new JSONObject()).getJSONArray("data").size());
    }

    @Test
    public void theVerifiedCardIsTheOneForwarded() {
        AddBankActivity add = start(AddBankActivity.class, new Intent());
        type(add.findViewById(R.id.name_layout), "张三");
        type(add.findViewById(R.id.document_num_layout), ID_NUMBER);
        type(add.findViewById(R.id.bank_num_layout), CARD);
        add.findViewById(R.id.btn_next).performClick();
        // Next was tapped while CARD was in the field, and the field is changed to the rejected
        // number only afterwards; the started intent must still carry CARD, so the screen forwards
        // the number it validated and not the field's later contents.
        type(add.findViewById(R.id.bank_num_layout), "6222020200112233445");
        assertEquals(CARD, nextStarted(add, FillInfoAddBankActivity.class).getStringExtra("bank_code"));
    }

    @Test
    public void phoneFirstThenTheAgreement() {
        FillInfoAddBankActivity fill = start(FillInfoAddBankActivity.class, new Intent());
        type(fill.findViewById(R.id.phone_layout), user.phone);
        ((CheckBox) fill.findViewById(R.id.checkbox_register)).setChecked(true);
        // Taps next again and again until some activity has been started; nextStarted then checks
        // that it is the code screen.
        waitFor(() -> {
            tap(fill, R.id.btn_next);
            return started() != null;
        });
        nextStarted(fill, GetCodeAddBankActivity.class);
    }
}
