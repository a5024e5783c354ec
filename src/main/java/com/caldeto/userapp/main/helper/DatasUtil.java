/*
 * Maps the server's circle list beans into CircleItem objects for the feed, and builds the items
 * for likes and comments the signed-in user adds. createCircleDatas loops over getCircleItem,
 * which copies the post fields, parses the image JSON and converts the like and reply lists. The
 * create methods take their author from getCurUser, which reads the account from DemoCache and the
 * name and avatar through the NIM helpers.
 */
package com.caldeto.userapp.main.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.userapp.bean.CircleData;
import com.caldeto.userapp.bean.CircleItem;
import com.caldeto.userapp.bean.CommentItem;
import com.caldeto.userapp.bean.FavortItem;
import com.caldeto.userapp.bean.User;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's circle beans into the feed's items, and makes the items of the signed-in
 * user's own likes and comments.
 */
public class DatasUtil {

    public static List<CircleItem> createCircleDatas(List<CircleData.DataBean.DynamictListBean> list) {
        List<CircleItem> items = new ArrayList<>();
        // A null list gives an empty result, so callers get back a list they can use.
        if (list != null) {
            for (CircleData.DataBean.DynamictListBean bean : list) {
                items.add(getCircleItem(bean));
            }
        }
        return items;
    }

    public static CircleItem getCircleItem(CircleData.DataBean.DynamictListBean bean) {
        CircleItem item = new CircleItem();
        item.setId(String.valueOf(bean.getDynamict_id()));
        item.setUser(new User(String.valueOf(bean.getUser_id()), bean.getUser_nickname(), bean.getUser_img()));
        item.setContent(bean.getDynamict_content());
        item.setType(bean.getDynamict_type());
        item.setCreateTime(bean.getLrsj());
        item.setVideoUrl(bean.getDynamict_video());
        item.setVideoImgUrl(bean.getDynamict_cover());
        // The location stays unset when the address is missing; any other value is turned into its
        // string form.
        if (bean.getDynamict_position_address() != null) {
            item.setLocation(String.valueOf(bean.getDynamict_position_address()));
        }
        // The image field holds a JSON array of objects with an img key, so
        // [{"img":"a.jpg"},{"img":"b.jpg"}] gives two photos. Malformed JSON is only logged and
        // leaves the item with no photos.
        if (bean.getDynamict_imgs() != null && !bean.getDynamict_imgs().isEmpty()) {
            try {
                JSONArray imgs = new JSONArray(bean.getDynamict_imgs());
                for (int i = 0; i < imgs.length(); i++) {
                    item.getPhotos().add(imgs.optJSONObject(i).optString("img"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (bean.getLikeList() != null) {
            for (CircleData.DataBean.DynamictListBean.LikeListBean like : bean.getLikeList()) {
                // Likers are built without an avatar, and the like id becomes the FavortItem's id.
                item.getFavorters().add(new FavortItem(String.valueOf(like.getLikes_id()),
                        new User(String.valueOf(like.getUser_id()), like.getUser_nickname(), null)));
            }
        }
        if (bean.getReplyList() != null) {
            for (CircleData.DataBean.DynamictListBean.ReplyListBean reply : bean.getReplyList()) {
                User toReplyUser = null;
                // Only a reply_type of "1" that also has a target id makes the comment a reply to
                // another user; every other entry stays a public comment with a null target.
                if ("1".equals(reply.getReply_type()) && reply.getReply_user_id() != null) {
                    toReplyUser = new User(userId(reply.getReply_user_id()), reply.getReply_userNickname(), null);
                }
                item.getComments().add(new CommentItem(String.valueOf(reply.getReply_id()), reply.getRepl_content(),
                        new User(String.valueOf(reply.getUser_id()), reply.getUser_nickname(), reply.getUser_img()), toReplyUser));
            }
        }
        return item;
    }

    public static FavortItem createCurUserFavortItem(String likesId) {
        return new FavortItem(likesId, getCurUser());
    }

    public static CommentItem createPublicComment(String content) {
        // A locally made comment carries an empty id rather than a server id.
        return new CommentItem("", content, getCurUser(), null);
    }

    public static CommentItem createReplyComment(User replyUser, String content) {
        return new CommentItem("", content, getCurUser(), replyUser);
    }

    public static User getCurUser() {
        String account = DemoCache.getAccount();
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        // If NIM has no user info for the account, the avatar is null while the account and
        // display name are still filled in.
        return new User(account, UserInfoHelper.getUserName(account), info == null ? null : info.getAvatar());
    }

    /** A JSON number read as Object comes as a double: 12.0 is the account "12". */
    private static String userId(Object id) {
        if (id instanceof Number) {
            return String.valueOf(((Number) id).longValue());
        }
        // Any value that is not a Number, such as a String id, is used as it is.
        return String.valueOf(id);
    }
}
