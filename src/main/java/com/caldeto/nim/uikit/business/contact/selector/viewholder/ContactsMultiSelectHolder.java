/*
 * Contact selection row that always shows the checkbox, by passing multi mode up.
 */
package com.caldeto.nim.uikit.business.contact.selector.viewholder;

public class ContactsMultiSelectHolder extends ContactsSelectHolder {

    public ContactsMultiSelectHolder() {
        super(true);
    }
}
