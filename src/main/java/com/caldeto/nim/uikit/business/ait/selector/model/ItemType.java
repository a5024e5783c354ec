/*
 * Adds two item type codes for the selector to the contact types.
 */
package com.caldeto.nim.uikit.business.ait.selector.model;

import com.caldeto.nim.uikit.business.ait.AitContactType;

public interface ItemType extends AitContactType {

    int SIMPLE_LABEL = 0;

    int All_People_LABEL = 3;
}
