// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk.friend;

import java.util.List;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

/** Friends of the logged-in account. */
public interface FriendService {
    boolean isMyFriend(String account);
    /** The logged-in account's friends (empty when none or not logged in). */
    List<String> getFriendAccounts();
    /** The accounts the logged-in account has blacklisted (empty when none or not logged in). */
    List<String> getBlackList();

    /** DIRECT_ADD makes both friends at once; VERIFY_REQUEST leaves a request for the other side. */
    AbortableFuture<Void> addFriend(AddFriendData data);
}
