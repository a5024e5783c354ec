package com.caldeto.userapp.redpacket;

import com.caldeto.userapp.config.preference.UserPreferences;

/**
 * The red packet (wallet) side of the logged-in user.
 */
public class NIMRedPacketClient {

    /**
     * Forgets the wallet values kept for the user who logs out (balance, wallet opened).
     */
    public static void clear() {
        UserPreferences.setKeyMoney(null);
        UserPreferences.saveIsOpen(null);
    }
}
