/*
 * Business-card message carrying a user's ID, nickname and avatar URL, each mapped to its own key
 * in the data object. parseData and packData use the same three keys, so a packed card parses back
 * to equal fields. A key missing on input leaves its field null, since fastjson's getString
 * returns null for absent keys.
 */
package com.caldeto.nim.uikit.business.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义消息︰名片推荐
 */
public class CardAttachment extends CustomAttachment {

	private static final String KEY_USERCARDID = "USERCARDID";
	private static final String KEY_USERCARDNICKNAME = "USERCARDNICKNAME";
	private static final String KEY_USERAVATARURL = "USERAVATARURL";

	private String userCardId;
	private String userCardNickName;
	/**
	 * Read from and written to the USERAVATARURL key.
	 */
	private String userCardUrl;

	public CardAttachment() {
		super(CustomAttachmentType.Card);
	}

	@Override
	protected void parseData(JSONObject data) {
		this.userCardId = data.getString(KEY_USERCARDID);
		this.userCardNickName = data.getString(KEY_USERCARDNICKNAME);
		this.userCardUrl = data.getString(KEY_USERAVATARURL);
	}

	@Override
	protected JSONObject packData() {
		JSONObject data = new JSONObject();
		data.put(KEY_USERCARDID, userCardId);
		data.put(KEY_USERCARDNICKNAME, userCardNickName);
		data.put(KEY_USERAVATARURL, userCardUrl);
		return data;
	}

	public String getUserCardId() {
		return userCardId;
	}

	public void setUserCardId(String userCardId) {
		this.userCardId = userCardId;
	}

	public String getUserCardNickName() {
		return userCardNickName;
	}

	public void setUserCardNickName(String userCardNickName) {
		this.userCardNickName = userCardNickName;
	}

	public String getUserCardUrl() {
		return userCardUrl;
	}

	public void setUserCardUrl(String userCardUrl) {
		this.userCardUrl = userCardUrl;
	}

}
