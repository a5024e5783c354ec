package com.caldeto.nim.uikit.business.ait.selector.model;

/**
 * One row of the @-contact selector, wrapping the contact it shows.
 */
public class AitContactItem<T> {

    private T model;

    public AitContactItem(T model) {
        this.model = model;
    }

    public T getModel() {
        return model;
    }
}
