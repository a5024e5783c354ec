/*
 * Renders a group-invite confirmation as a centred row, with the bubble, head image and receipt
 * hooks turned off. For the current user's own message it shows a plain count of invited users.
 * For anyone else's it formats a prompt naming the inviter and makes its last three characters a
 * link. The link is red and passes hasInvite false until the local extension records "hasInvited";
 * after that it is blue and passes true.
 */
package com.caldeto.userapp.session.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldeto.nim.uikit.business.extension.InviteSureAttachment;
import com.caldeto.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.caldeto.userapp.R;
import com.caldeto.userapp.team.activity.TeamInviteSureDetailActivity;

import java.util.Map;

public class MsgViewHolderInviteSure extends MsgViewHolderBase {

	/**
	 * This is replaced on each bind, and the span click handlers read it, so a click uses the
	 * row's latest attachment.
	 */
	private InviteSureAttachment attachment;
	private TextView inviteMessageText;
	private LinearLayout linearLayout;

	public MsgViewHolderInviteSure(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
	}

	@Override
	public int getContentResId() {
		return R.layout.invite_sure_item;
	}

	@Override
	public void inflateContentView() {
		linearLayout = findViewById(R.id.invite_ll);
		inviteMessageText = findViewById(R.id.invite_message);
	}

	@Override
	public void bindContentView() {
		attachment = (InviteSureAttachment) message.getAttachment();
		if (attachment == null) {
			// A message without an attachment collapses the row to zero size instead of showing
			// empty text.
			setLayoutParams(0, 0, linearLayout);
		} else {
			// A reused row gets back the layout's own size.
			setLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, linearLayout);
			// Comparing the sender with DemoCache.getAccount() picks out messages sent by the
			// current user.
			if (message.getFromAccount().equals(DemoCache.getAccount())) {
				inviteMessageText.setClickable(false);
				// Own messages get no link, only the invited-user count in the me_invite_friends
				// format.
				inviteMessageText.setText(String.format(context.getResources().getString(R.string.me_invite_friends), attachment.getUserAmount()));
			} else {
				Map<String, Object> extens = message.getLocalExtension();
				if(extens!=null){
						// The flag is stored as the string "hasInvited". A missing key or any
						// other value counts as not yet handled and gets the red link, as does a
						// missing extension map.
						String hasInvited = (String) extens.get("hasInvited");
						if("hasInvited".equals(hasInvited)){
							String string = String.format(context.getResources().getString(R.string.invite_sure_friends_already), UserInfoHelper.getUserDisplayName(attachment.getInvitationer()), attachment.getUserAmount());
							// For a 20-character result the span covers indices 17 to 20, which is
							// the last three characters, so the formatted string needs at least
							// three characters.
							setSpannableText(string, string.length() - 3, string.length(),false);
						} else {
							String string = String.format(context.getResources().getString(R.string.invite_sure_friends_enter), UserInfoHelper.getUserDisplayName(attachment.getInvitationer()), attachment.getUserAmount());
							setSpannableText(string, string.length() - 3, string.length(), true);
						}
				}else{
					String string = String.format(context.getResources().getString(R.string.invite_sure_friends_enter), UserInfoHelper.getUserDisplayName(attachment.getInvitationer()), attachment.getUserAmount());
					setSpannableText(string, string.length() - 3, string.length(), true);
				}
			}
		}
	}

	/**
	 * This is left empty without calling super, so tapping the row does nothing and only the link
	 * span reacts.
	 */
	@Override
	public void onItemClick() {

	}


	@Override
	protected boolean onItemLongClick() {
		return true;
	}

	/**
	 * When flag is true the red span is used; when false, the blue one.
	 */
	private void setSpannableText(String string, int start, int end, Boolean flag) {
		SpannableString spannableString = new SpannableString(string);
		ClickableSpan clickableSpan = null;
		if (flag)
			clickableSpan = new inviteDetailClickableSpanRed();
		else
			clickableSpan = new inviteDetailClickableSpanBlue();
		spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod routes touches on the TextView to the ClickableSpan; without it the
		// link would not respond.
		inviteMessageText.setMovementMethod(LinkMovementMethod.getInstance());
		inviteMessageText.setText(spannableString);
	}

	@Override
	protected boolean isMiddleItem() {
		return true;
	}

	@Override
	protected boolean isShowBubble() {
		return false;
	}

	@Override
	protected boolean shouldDisplayReceipt() {
		return false;
	}

	@Override
	protected boolean isShowHeadImage() {
		return false;
	}

	/**
	 * This is the link for invites not yet handled, and it opens the detail screen with hasInvite
	 * false.
	 */
	private class inviteDetailClickableSpanRed extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			if (attachment != null) {
				// The cast below requires the holder's context to be an Activity, and the result
				// comes back to it with request code 208.
				Intent intent = new Intent(context, TeamInviteSureDetailActivity.class);
				intent.putExtra("dataJson", attachment);
				intent.putExtra("immessage", message);
				intent.putExtra("hasInvite", false);
				((Activity) context).startActivityForResult(intent, 208);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// super applies the default link style first, and then the colour and underline are
			// overridden.
			super.updateDrawState(ds);
			ds.setColor(context.getResources().getColor(R.color.color_red_ccfa3c55));
			ds.setUnderlineText(false);
		}
	}

	/**
	 * This is the link for invites already recorded as handled; it opens the same screen with
	 * hasInvite true.
	 */
	private class inviteDetailClickableSpanBlue extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			if (attachment != null) {
				Intent intent = new Intent(context, TeamInviteSureDetailActivity.class);
				intent.putExtra("dataJson", attachment);
				intent.putExtra("immessage", message);
				intent.putExtra("hasInvite", true);
				((Activity) context).startActivityForResult(intent, 208);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(context.getResources().getColor(R.color.color_238fea));
			ds.setUnderlineText(false);
		}
	}
}
