// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

/** Log in (any account with a non-empty token) and out; one account at a time per process. */
public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();

    /** The client type that pushed this account out, 0 when none did. */
    int getKickedClientType();
}
