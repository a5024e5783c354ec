/*
 * Maps a pay record type code to its Chinese remark text. Codes "8", "9" and any unlisted code
 * give an empty string.
 */
package com.caldeto.nim.uikit.common;

public class SystemPayUtils {
    public static String getPayRemarks(String type) {
        String remarks = "";

        // A string switch on a null type throws NullPointerException.
        switch (type) {
            case "1":
                remarks = "钱包充值";
                break;
            case "2":
                remarks = "银行卡提现";
                break;
            case "3":
                remarks = "银行卡提现失败";
                break;
            case "4":
                remarks = "发送红包";
                break;
            case "5":
                remarks = "领取红包";
                break;
            case "6":
                remarks = "领取拼手气红包";
                break;
            case "7":
                remarks = "红包过期退回";
                break;
            case "8":

                break;
            case "9":

                break;
            case "10":
                remarks = "银行卡提现成功";
                break;
        }
        return remarks;
    }
}
