/*
 * Sends a single-field change of the logged-in user's IM profile to the NIM UserService and hands
 * the caller's callback to the returned request, so the result arrives asynchronously in that
 * callback.
 */
package com.caldeto.userapp.contact.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Changes one field of the logged-in user's IM profile.
 */
public class UserUpdateHelper {

    public static void update(final UserInfoFieldEnum field, final Serializable value, RequestCallbackWrapper<Void> callback) {
        // Sized for the one entry this call ever holds.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(field, value);
        // The callback is attached after the request is built; callers see success or failure only
        // through it.
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(callback);
    }
}
