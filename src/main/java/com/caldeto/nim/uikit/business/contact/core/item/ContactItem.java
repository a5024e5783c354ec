/*
 * Wraps one IContact, fixed at construction, as the item type that the contact adapters list and
 * their view holders show.
 */
package com.caldeto.nim.uikit.business.contact.core.item;

import com.caldeto.nim.uikit.business.contact.core.model.IContact;

/**
 * A contact as a list item.
 */
public class ContactItem {

    private final IContact contact;

    public ContactItem(IContact contact) {
        this.contact = contact;
    }

    public IContact getContact() {
        return contact;
    }
}
