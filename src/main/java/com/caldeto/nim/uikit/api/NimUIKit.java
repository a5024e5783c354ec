/*
 * Holds the UI kit's global state and delegates all real work to the IM SDK's services. init
 * stores the application context. login records the account only after the SDK reports success,
 * and logout clears it, so getAccount is null before any login and after logout. The user-info and
 * team providers are fixed singletons that answer from UserService and TeamService and report
 * results through SimpleCallback. The remaining methods pass straight through to the message
 * adapter, the session helper and the contact selector.
 */
package com.caldeto.nim.uikit.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caldeto.nim.uikit.api.model.SimpleCallback;
import com.caldeto.nim.uikit.api.model.TeamProvider;
import com.caldeto.nim.uikit.api.model.UserInfoProvider;
import com.caldeto.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.caldeto.nim.uikit.business.session.module.list.MsgAdapter;
import com.caldeto.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.caldeto.userapp.session.SessionHelper;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * The UI kit's entry: IM login and logout, the logged-in account, and the user-info and team
 * providers the screens read (backed by the IM SDK).
 */
public final class NimUIKit {

    /**
     * Null until init runs. It holds the application context rather than the context passed in, so
     * no activity is kept alive by this static field.
     */
    private static Context context;

    private static String account;

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static final UserInfoProvider userInfoProvider = new UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            // Whatever UserService returns, which may be null; there is no fallback.
            return NIMClient.getService(UserService.class).getUserInfo(account);
        }

        @Override
        public void getUserInfoAsync(String account, SimpleCallback<NimUserInfo> callback) {
            // The lookup is the same synchronous getUserInfo call. It is posted to the main thread
            // only so the callback arrives there, as UserInfoProvider promises. The callback never
            // runs during this call, even when the info is already at hand.
            handler.post(() -> {
                NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
                // Success depends only on whether info is non-null. The codes are set here rather
                // than taken from a server: 200 when found and 404 when not.
                callback.onResult(info != null, info, info != null ? 200 : 404);
            });
        }
    };

    private static final TeamProvider teamProvider = new TeamProvider() {
        @Override
        public Team getTeamById(String teamId) {
            return NIMClient.getService(TeamService.class).getTeam(teamId);
        }

        @Override
        public void fetchTeamById(String teamId, SimpleCallback<Team> callback) {
            // Maps the SDK's three callback outcomes onto SimpleCallback: success gives the team
            // with 200, a failure passes the SDK's code through, and an exception becomes -1 with
            // no team.
            NIMClient.getService(TeamService.class).searchTeam(teamId).setCallback(new RequestCallback<Team>() {
                @Override
                public void onSuccess(Team team) {
                    callback.onResult(true, team, 200);
                }

                @Override
                public void onFailed(int code) {
                    callback.onResult(false, null, code);
                }

                @Override
                public void onException(Throwable exception) {
                    callback.onResult(false, null, -1);
                }
            });
        }

        @Override
        public TeamMember getTeamMember(String teamId, String account) {
            return NIMClient.getService(TeamService.class).getTeamMember(teamId, account);
        }
    };

    /**
     * Must run before getContext is used. Only the application context is kept.
     */
    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext();
    }

    /**
     * IM login; on success the account becomes the kit's account before the callback runs.
     */
    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        // The future is returned so the caller can abort the login. The caller's callback receives
        // every outcome through the wrapper below.
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // The account is stored before the caller's callback runs, so getAccount already
                // returns it inside onSuccess.
                account = param.getAccount();
                callback.onSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
        return future;
    }

    public static void logout() {
        // The account is cleared after the SDK logout call, so getAccount returns null from then
        // on, whatever the SDK does.
        NIMClient.getService(AuthService.class).logout();
        account = null;
    }

    public static String getAccount() {
        return account;
    }

    public static Context getContext() {
        return context;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    /**
     * The chat's message list shows messages with this attachment class by this view holder.
     */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        // Registration goes to MsgAdapter; this class keeps no record of it.
        MsgAdapter.register(attach, viewHolder);
    }

    /** Opens the one-to-one chat with this account. */
    public static void startP2PSession(Context context, String account) {
        SessionHelper.startP2PSession(context, account);
    }

    /** Opens the team's chat. */
    public static void startTeamSession(Context context, String tid) {
        SessionHelper.startTeamSession(context, tid);
    }

    /** Opens the contact selector; the picked accounts come back to the activity under RESULT_DATA. */
    public static void startContactSelector(Context context, ContactSelectActivity.Option option, int requestCode) {
        // The context must be an Activity, because the selector casts it to start itself for a
        // result.
        ContactSelectActivity.startActivityForResult(context, option, requestCode);
    }
}
