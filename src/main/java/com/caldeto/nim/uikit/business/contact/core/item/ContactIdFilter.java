package com.caldeto.nim.uikit.business.contact.core.item;

import com.caldeto.nim.uikit.business.contact.core.model.IContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Filters contacts by id: the listed ids (exclude), or all but the listed ids.
 */
public class ContactIdFilter implements Serializable {

    private final ArrayList<String> ids;
    private final boolean exclude;

    public ContactIdFilter(Collection<String> ids) {
        this(ids, true);
    }

    public ContactIdFilter(Collection<String> ids, boolean exclude) {
        this.ids = new ArrayList<>(ids);
        this.exclude = exclude;
    }

    /**
     * True when the contact is filtered out.
     */
    public boolean filter(IContact contact) {
        return exclude == ids.contains(contact.getContactId());
    }
}
