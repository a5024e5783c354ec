package com.caldeto.nim.uikit.business.ait;

/**
 * Kinds of contacts that can be @-mentioned; ItemType adds its row kinds to these.
 */
public interface AitContactType {
}
