/*
 * Public fields holding a toolbar's title and navigation settings.
 */
package com.caldeto.nim.uikit.common.activity;

public class ToolBarOptions {
    public int titleId;
    public String titleString;
    public boolean isNeedNavigate;
    public int navigateId;
}
