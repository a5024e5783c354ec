/*
 * Exercises the transaction list and detail screens, using withdrawals created through the backend
 * API as their data. Each test seeds records with withdraw, starts PersonBudgetListActivity and
 * waits on the RecyclerView adapter count before checking rows. Month filtering goes through the
 * time picker dialog: pick walks its view tree to set the year and month pickers, okButton finds
 * the confirm button, and the list reloads for that month. Paging and pull-to-refresh are
 * triggered through the SmartRefresh RefreshLayout, and tapping a row opens
 * PersonBudgetDetailActivity.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.bindCard;
import static com.caldeto.userapp.TestSupport.nextStarted;
import static com.caldeto.userapp.TestSupport.post;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.caldeto.userapp.R;
import com.caldeto.userapp.select_time.PickerView;
import com.caldeto.userapp.select_time.TimePicker;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import backend.Store;

/** The transaction list (month picker) and one transaction's detail. */
@RunWith(RobolectricTestRunner.class)
public class PersonBudgetListActivityTest {

    /**
     * Reassigned by setUp before each test; withdraw seeds its fields.
     */
    private Store.User user;

    @Before
    public void setUp() {
        user = user("我");
    }

    /**
     * Seeds a 100.00 balance, the pay password 123456 and a bound card, then posts one add_cash
     * per amount, each to the first card returned by get_user_my_bank. Every post must answer code
     * "200", so a failed withdrawal stops the test here rather than in the list checks;
     * withdraw("1.15", "2.01") leaves two records.
     */
    private void withdraw(String... amounts) throws Exception {
        user.fields.put("user_money", "100.00");
        user.fields.put("user_pay_paw", "123456");
        bindCard(user);
        for (String yuan : amounts) {
            JSONObject cash = new JSONObject();
            cash.put("log_num", yuan);
            cash.put("user_pay_paw", "123456");
            cash.put("mybank_id", post(user, "get_user_my_bank", new JSONObject()).getJSONArray("data").getJSONObject(0).get("bankId"));
            assertEquals("200", post(user, "add_cash", cash).getString("code"));
        }
    }

    /**
     * Recursively walks the dialog's views and sets each PickerView to year when its tag equals
     * TimePicker.TYPE_YEAR, otherwise to month. The month is 1-based, which is why callers add 1
     * to Calendar.MONTH.
     */
    private static void pick(ViewGroup group, int year, int month) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PickerView) {
                ((PickerView) child).setValue((int) child.getTag() == TimePicker.TYPE_YEAR ? year : month);
            } else if (child instanceof ViewGroup) {
                pick((ViewGroup) child, year, month);
            }
        }
    }

    /**
     * Depth-first search that returns the first Button found in the tree, or null when there is
     * none; the picker dialog's first button is taken as its confirm button.
     */
    private static Button okButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) return (Button) child;
            if (child instanceof ViewGroup && okButton((ViewGroup) child) != null) return okButton((ViewGroup) child);
        }
        return null;
    }

    @Test
    public void monthListThenDetail() throws Exception {
        withdraw("1.15", "2.01");
        PersonBudgetListActivity list = start(PersonBudgetListActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.budget_rv);
        // Two withdrawals give two rows once the first load has arrived.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        tap(list, R.id.btn_choose_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        ViewGroup content = (ViewGroup) picker.getWindow().getDecorView();
        // Calendar.MONTH is 0-based, so March arrives as 2 and is passed to the picker as 3.
        pick(content, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        okButton(content).performClick();
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        // The date label shows the chosen month as yyyy-MM, preceded by the label text and two
        // spaces.
        assertEquals("日期  " + month, ((TextView) list.findViewById(R.id.tv_date)).getText().toString());
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null);
        // Rows are newest first: the later 2.01 withdrawal sits at position 0 and 1.15 at position
        // 1.
        assertEquals("1.15", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bill_money)).getText().toString());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2.01", ((TextView) row.findViewById(R.id.bill_money)).getText().toString());
        // A withdrawal row names the card by bank and last four digits, and its type column shows
        // a minus sign.
        assertEquals("提现-到中国银行(3446)", ((TextView) row.findViewById(R.id.bill_name)).getText().toString());
        assertEquals("-", ((TextView) row.findViewById(R.id.bill_type)).getText().toString());

        row.performClick();
        Intent detailIntent = nextStarted(list, PersonBudgetDetailActivity.class);
        PersonBudgetDetailActivity detail = start(PersonBudgetDetailActivity.class, detailIntent);
        TextView money = detail.findViewById(R.id.tv_money);
        waitFor(() -> money.getText().length() > 0);
        // The detail shows the amount signed as an expense of 2.01, and its remark records a 1.00
        // fee.
        assertEquals("-2.01", money.getText().toString());
        assertEquals("支出", ((TextView) detail.findViewById(R.id.budget_type_layout).findViewById(R.id.item_detail)).getText().toString());
        assertEquals("手续费1.00元", ((TextView) detail.findViewById(R.id.budget_beizhu_layout).findViewById(R.id.item_detail)).getText().toString());
        assertNotNull(((TextView) detail.findViewById(R.id.tv_content)).getText());
    }

    @Test
    public void monthWithoutRecordsShowsTheBlankDescription() throws Exception {
        // One record exists this month; January of last year is then picked, a month with no
        // records.
        withdraw("20");
        PersonBudgetListActivity list = start(PersonBudgetListActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.budget_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        tap(list, R.id.btn_choose_time);
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pick(content, Calendar.getInstance().get(Calendar.YEAR) - 1, 1);
        okButton(content).performClick();
        View blank = list.findViewById(R.id.ll_view);
        // An empty month shows the blank view with the shared blank description and leaves the
        // adapter with no items.
        waitFor(() -> blank.getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.blank_description),
                ((TextView) list.findViewById(R.id.tv_description)).getText().toString());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void theLastPageIsShownToo() throws Exception {
        // Eleven withdrawals of 1 each: the first load stops at 10 rows, and the 11th appears only
        // after loading more, so the final partial page must be appended too.
        withdraw("1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        PersonBudgetListActivity list = start(PersonBudgetListActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.budget_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        ((RefreshLayout) list.findViewById(R.id.toDealRefreshLayout)).autoLoadMore();
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aPullAfterNoRecordsShowsNewOnes() throws Exception {
        // Starts with no records so the blank view shows; a record is then added behind the open
        // screen.
        PersonBudgetListActivity list = start(PersonBudgetListActivity.class, new Intent());
        View blank = list.findViewById(R.id.ll_view);
        waitFor(() -> blank.getVisibility() == View.VISIBLE);
        withdraw("20");
        RecyclerView rv = list.findViewById(R.id.budget_rv);
        // autoRefresh returns whether it started a refresh, which lets it serve as the waitFor
        // condition until a refresh begins.
        waitFor(() -> ((RefreshLayout) list.findViewById(R.id.toDealRefreshLayout)).autoRefresh());
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
    }
}
