/*
 * Binds one contact row in a contact picker. inflate builds the row and caches its views, then
 * refresh fills the row for a position each time the adapter shows it. In multi mode refresh also
 * reads the enabled and selected state from the adapter to pick the checkbox image and the row
 * background; otherwise the checkbox is hidden. The name and avatar come from the item's contact,
 * and the contact type decides which avatar loader is used.
 */
package com.caldeto.nim.uikit.business.contact.selector.viewholder;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldeto.nim.uikit.R;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.contact.core.item.ContactItem;
import com.caldeto.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.caldeto.nim.uikit.business.contact.core.model.IContact;
import com.caldeto.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;
import com.caldeto.nim.uikit.business.contact.selector.adapter.ContactSelectAdapter;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;

/**
 * 联系人选择项的ViewHolder
 */

public class ContactsSelectHolder extends AbsContactViewHolder<ContactItem> {
    private TextView nickname;
    private HeadImageView image;
    private ImageView select;
    /**
     * When true, refresh shows the checkbox; it is fixed at construction and set true by
     * ContactsMultiSelectHolder.
     */
    private final boolean multi;
	/**
	 * The layout root's own background, captured in inflate. Row views are reused, so this lets an
	 * enabled row get it back after it was given a disabled row's transparent color.
	 */
	private Drawable defaultBackground;

    /**
     * The public constructor gives a single-select row with the checkbox hidden.
     */
    public ContactsSelectHolder() {
        this(false);
    }

    ContactsSelectHolder(boolean multi) {
        this.multi = multi;
    }

    @Override
    public void refresh(ContactDataAdapter contactAdapter, int position, ContactItem item) {
        if (multi) {
	        // A row the adapter reports as not enabled gets a grey checked box and a transparent
	        // background.
	        final boolean disabled = !contactAdapter.isEnabled(position);
	        // Adapters other than ContactSelectAdapter have no selection state, so the row counts
	        // as unselected.
	        final boolean selected = contactAdapter instanceof ContactSelectAdapter ? ((ContactSelectAdapter) contactAdapter).isSelected(position) : false;
            select.setVisibility(View.VISIBLE);
	        // Disabled is checked first, so a row that is both disabled and selected still shows
	        // the grey box.
	        if (disabled) {
		        select.setBackgroundResource(R.drawable.nim_contact_checkbox_checked_grey);
		        getView().setBackgroundColor(context.getResources().getColor(R.color.transparent));
	        } else if (selected) {
		        setBackground(getView(), defaultBackground);
		        select.setBackgroundResource(R.drawable.ic_seteted);
	        } else {
		        setBackground(getView(), defaultBackground);
		        select.setBackgroundResource(R.drawable.ic_normal);
	        }
        } else {
            select.setVisibility(View.GONE);
        }

        IContact contact = item.getContact();
        // Clears any compound drawables left on the reused name view.
        nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        nickname.setText(contact.getDisplayName());
        // contact types 1 and 3 show a buddy avatar, type 2 a team icon
        if (contact.getContactType() == IContact.TYPE_FRIEND || contact.getContactType() == IContact.TYPE_TEAM_MEMBER) {
            nickname.setText(contact.getDisplayName());
            image.loadBuddyAvatar(contact.getContactId());
        } else if(contact.getContactType() == IContact.TYPE_TEAM) {
            image.loadTeamIconByTeam(NimUIKit.getTeamProvider().getTeamById(contact.getContactId()));
        }
        // The image is shown for every type, but no new image is loaded for a type outside these
        // three.
        image.setVisibility(View.VISIBLE);
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        // Must run before refresh, which uses the views cached here.
        View view = inflater.inflate(R.layout.nim_contacts_select_item, null);
	    defaultBackground = view.getBackground();
        image = view.findViewById(R.id.img_head);
        nickname = view.findViewById(R.id.tv_nickname);
        select = view.findViewById(R.id.imgSelect);
        return view;
    }

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void setBackground(View v , Drawable drawable){
		// View.setBackground exists from API 16 (Jelly Bean); older devices use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackground(drawable);
		} else {
			v.setBackgroundDrawable(drawable);
		}
	}
}
