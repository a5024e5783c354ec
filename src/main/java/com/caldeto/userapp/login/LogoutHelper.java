/*
 * Logs out of the IM kit, then clears the cached account data and the red-packet client state.
 */
package com.caldeto.userapp.login;

import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.userapp.redpacket.NIMRedPacketClient;

/**
 * 退出登录工具类
 */
public class LogoutHelper {

    public static void logout() {
        // 退出登录
        NimUIKit.logout();
        // 清理缓存
        DemoCache.clear();
        // 清理红包
        NIMRedPacketClient.clear();
    }
}
