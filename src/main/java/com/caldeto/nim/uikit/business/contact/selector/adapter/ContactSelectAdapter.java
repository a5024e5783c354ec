/*
 * Adds selection state to the contact list. Selected contacts are kept by contact id rather than
 * by row, so a selection stays valid when setItems replaces the rows. toggle enforces the caller's
 * maximum only when a contact is added. Rows are drawn by ContactsMultiSelectHolder, which can
 * read isSelected for each position.
 */
package com.caldeto.nim.uikit.business.contact.selector.adapter;

import android.content.Context;

import com.caldeto.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.caldeto.nim.uikit.business.contact.core.item.ContactItem;
import com.caldeto.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.caldeto.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;
import com.caldeto.nim.uikit.business.contact.selector.viewholder.ContactsMultiSelectHolder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Contacts with a check box each: which rows are selected.
 */
public class ContactSelectAdapter extends ContactDataAdapter {

    /**
     * A LinkedHashSet keeps the order in which contacts were picked and ignores a second add of
     * the same id.
     */
    private final Set<String> selected = new LinkedHashSet<>();

    public ContactSelectAdapter(Context context, ContactIdFilter disableFilter) {
        super(context, disableFilter);
    }

    public boolean isSelected(int position) {
        return selected.contains(items.get(position).getContact().getContactId());
    }

    /** Selects or unselects the row; a new selection beyond max is refused (false). */
    public boolean toggle(int position, int max) {
        String id = items.get(position).getContact().getContactId();
        // remove returns true when the id was already selected, which turns this into an unselect
        // that ignores the limit. For example, with max 2 and two picked, tapping a third returns
        // false, while tapping a picked one unselects it.
        if (!selected.remove(id)) {
            if (selected.size() >= max) {
                return false;
            }
            selected.add(id);
        }
        // Redraws the rows so their check boxes match the new selection.
        notifyDataSetChanged();
        return true;
    }

    public ArrayList<String> getSelectedAccounts() {
        // Returns a new list, so the caller cannot change the selection through it.
        return new ArrayList<>(selected);
    }

    @Override
    protected AbsContactViewHolder<ContactItem> newViewHolder() {
        return new ContactsMultiSelectHolder();
    }
}
