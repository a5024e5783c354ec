/*
 * Covers password login. The right password on a known device opens MainActivity. After the
 * "device" SharedPreferences file is cleared, which is how the test makes the same installation
 * look like a new phone, the screen shows an AlertDialog asking for an SMS code before it lets the
 * user in. Empty and wrong passwords are checked by their toasts. findEditText walks the dialog's
 * view tree to reach the code field, since the test has no id for it.
 */
package com.caldeto.userapp.login;

import static com.caldeto.userapp.TestSupport.newPhone;
import static com.caldeto.userapp.TestSupport.nextStarted;
import static com.caldeto.userapp.TestSupport.server;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.type;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForToast;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.caldeto.userapp.R;
import com.caldeto.userapp.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginByPasswordActivityTest {

    /**
     * Builds a fresh activity on each call, so several logins in one test each start from an empty
     * form.
     */
    private LoginByPasswordActivity login(String phone, String password) {
        LoginByPasswordActivity login = Robolectric.buildActivity(LoginByPasswordActivity.class).setup().get();
        type(login, R.id.edit_login_account, phone);
        type(login, R.id.edit_login_password, password);
        tap(login, R.id.login_commit_btn);
        return login;
    }

    @Test
    public void passwordLoginOpensMainAndANewPhoneNeedsTheSmsCode() {
        String phone = newPhone();
        server().store.addUser(phone, "secret1");
        // The first login runs on the installation's current device id and goes straight to
        // MainActivity.
        nextStarted(login(phone, "secret1"), MainActivity.class);

        // another phone: this installation gets a new device id
        RuntimeEnvironment.getApplication().getSharedPreferences("device", Context.MODE_PRIVATE).edit().clear().commit();
        LoginByPasswordActivity login = login(phone, "secret1");
        // The dialog appears only after the server answers, so the test waits until it is the
        // latest dialog and is also showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText codeInput = findEditText(dialog.getWindow().getDecorView());
        // Reads the code straight from the backend store rather than from an SMS.
        codeInput.setText(server().store.lastCode(phone));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        nextStarted(login, MainActivity.class);
    }

    @Test
    public void emptyOrWrongPasswordIsRefused() {
        String phone = newPhone();
        server().store.addUser(phone, "secret1");
        // The same helper is reused: the first call leaves the password empty, the second sends a
        // wrong one, and each is checked by its own toast.
        login(phone, "");
        waitForToast("请输入密码");
        login(phone, "wrong");
        waitForToast("帐号或密码错误");
    }

    /**
     * Depth-first search that returns the first EditText it meets. It checks a parent before its
     * children and visits the children in index order. It returns null when the tree holds no
     * EditText.
     */
    private static EditText findEditText(android.view.View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
