/*
 * Shows a red-packet chat message as a sent or received bubble and runs the two-step server
 * exchange that opens it. A tap goes from onItemClick to postIsGrabRedEnvelope, and the answer
 * reaches deelIsGrabRedEnvelope, which stores the packet type, note, owner id and packet id in
 * fields, builds the dialog view, and then either shows the dialog through the MsgAdapter or
 * starts the detail screen. The open button calls postAddGrabRedEnvelope, which needs those
 * fields. On success it hands off to deelAddGrabRedEnvelope and sendCustomMsg. A claimed mark
 * under the "isGetRed" key of the message's local extension is written after a grab, and
 * bindContentView reads it to choose the pressed background.
 */
package com.caldeto.userapp.session.viewholder;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jrmf360.normallib.rp.utils.RotateAnimation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.extension.RedPacketAttachment;
import com.caldeto.nim.uikit.business.extension.RedPacketOpenedAttachment;
import com.caldeto.nim.uikit.business.session.module.list.MsgAdapter;
import com.caldeto.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.Logger;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.GrabRedEnvelopeBean;
import com.caldeto.userapp.bean.IsGrabRedEnvelopeBean;
import com.caldeto.userapp.common.dialog.CommonCopyDialog;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.session.activity.SelfRpDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MsgViewHolderRedPacket extends MsgViewHolderBase implements View.OnClickListener {

    /**
     * The current account id, read once when the views are inflated; it is sent as user_id in both
     * requests and compared with the packet owner.
     */
    private String usrIdSp;
    private TextView sendContentText;
    private TextView sendTitleText;
    private TextView revContentText;
    private TextView revTitleText;
    private RelativeLayout revView;
    private RelativeLayout sendView;


    /**
     * Full URL of the query endpoint, filled in inflateContentView; addGrabRedEnvelope holds the
     * grab endpoint the same way.
     */
    private String getIsGrabRedEnvelope;
    /**
     * sending_type, content, user_id and sending_id are set only by deelIsGrabRedEnvelope, so the
     * grab request and the detail screen depend on a query answer having arrived first.
     */
    private String sending_type;
    private String content;
    private int user_id;
    private int sending_id;

    /**
     * Static, so one tap time is shared by every red-packet holder; a tap on any red-packet item
     * blocks taps on the others for 800 ms.
     */
    private static long lastClickTime;
    private AlertDialog alertDialog;
    private TextView checkTv;
    private TextView moneyTv;
    private ImageView closeIv;
    private ImageView openIv;
    private RotateAnimation rotateAnimation;
    private String addGrabRedEnvelope;
    private View dialogLayout;
    private CommonCopyDialog commonCopyDialog;
    private ClipboardManager systemService;

    public MsgViewHolderRedPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        usrIdSp = DemoCache.getAccount();

        sendContentText = findViewById(R.id.tv_bri_mess_send);
        sendTitleText =findViewById(R.id.tv_bri_name_send);
        sendView = findViewById(R.id.bri_send);

        revContentText = findViewById(R.id.tv_bri_mess_rev);
        revTitleText =findViewById(R.id.tv_bri_name_rev);
        revView = findViewById(R.id.bri_rev);

        // The base_url resource is used as a format pattern, with the endpoint path resource as
        // its argument.
        getIsGrabRedEnvelope = String.format(context.getResources().getString(R.string.base_url), context.getResources().getString(R.string.is_grab_red_url));
        addGrabRedEnvelope = String.format(context.getResources().getString(R.string.base_url), context.getResources().getString(R.string.add_grab_red_url));

    }

    @Override
    public void bindContentView() {

        // The local extension exists only on this device; it is null until a claimed mark has been
        // stored for this message.
        Map<String, Object> localExtension=message.getLocalExtension();

        RedPacketAttachment attachment = (RedPacketAttachment) message.getAttachment();
        if (!isReceivedMessage()) {
            if (localExtension!=null){
                // On the sent side, the pressed drawable is used once the message carries the
                // claimed mark, and the normal drawable when there is no local extension at all.
                if (localExtension.get("isGetRed").equals("已领取")){
                    sendView.setBackgroundResource(R.drawable.red_packet_send_press);
                }
            }else {
                sendView.setBackgroundResource(R.drawable.red_packet_send_normal);
            }
            sendView.setVisibility(View.VISIBLE);
            revView.setVisibility(View.GONE);
            sendContentText.setText(attachment.getRpContent());
            sendTitleText.setText(attachment.getRpTitle());
        } else {
            if (localExtension!=null){
                // On the received side, the value is null-checked before comparing, so an
                // extension without the key keeps the current background.
                String is_get=(String) localExtension.get("isGetRed");
                if ((is_get!=null)&&(is_get.equals("已领取"))){
                    revView.setBackgroundResource(R.drawable.red_packet_rev_press);
                }
            }else {
                revView.setBackgroundResource(R.drawable.red_packet_rev_normal);
            }

            sendView.setVisibility(View.GONE);
            revView.setVisibility(View.VISIBLE);
            revContentText.setText(attachment.getRpContent());

            // Only the received side trims the title and passes it through
            // CommonUtil.replaceBlank; the sent side shows the title as stored.
            String str = CommonUtil.replaceBlank(attachment.getRpTitle().trim());
            revTitleText.setText(str);
        }
    }

    @Override
    public void onItemClick() {
        RedPacketAttachment  attachment = (RedPacketAttachment) message.getAttachment();

        // Debounce: with an accepted tap at t=1000 ms, a tap at 1500 ms gives 500 < 800 and
        // returns without updating lastClickTime, so the next tap is allowed from 1800 ms.
        if (System.currentTimeMillis()-lastClickTime<800){return;}
        lastClickTime=System.currentTimeMillis();
        // A packet without an id makes no request, so the tap does nothing.
        if (attachment.getRedPacketId() == null || attachment.getRedPacketId().isEmpty()) {
            return;
        }

        postIsGrabRedEnvelope(attachment.getRedPacketId());

    }

    /**
     * The dialog is shown and dismissed by the adapter, so both helpers do nothing when the holder
     * belongs to any other adapter type.
     */
    private void openDialog(){
        if (adapter instanceof MsgAdapter) {
            ((MsgAdapter) adapter).showRedDialog(dialogLayout);
        }
    }
    private void dismissRedDialog(){
        if (adapter instanceof MsgAdapter) {
            ((MsgAdapter) adapter).dismissRedDialog();
        }
    }

    /**
     * Turns the query answer into an action. ONE_TO_ONE packets hide "look at others"; the owner
     * goes straight to the detail screen, and anyone else sees the open button only when isRed is
     * "1". Other packet types show the open button when isRed is "1", and otherwise show "look at
     * others" and store the claimed mark. In both branches isGrab "1" opens the detail screen and
     * anything else opens the dialog.
     */
    public void deelIsGrabRedEnvelope(IsGrabRedEnvelopeBean bean){

        IsGrabRedEnvelopeBean.DataBean data = bean.getData();
        IsGrabRedEnvelopeBean.DataBean.SendingMapBean sendingMap = data.getSendingMap();
        String isRed = data.getIsRed();

        String isGrab = data.getIsGrab();
        sending_type=sendingMap.getPackets_type();
        String user_nickname = sendingMap.getUser_nickname();
        String user_img = sendingMap.getUser_img();

        content = sendingMap.getBz();
        user_id=sendingMap.getUser_id();
        sending_id = sendingMap.getPackets_id();

       //弹出红包弹框
        dialogLayout = LayoutInflater.from(adapter.mContext).inflate(R.layout.jrmf_rp_activity_open_rp, null);

        TextView tvName = dialogLayout.findViewById(R.id.tv_name);
        HeadImageView ivHead = dialogLayout.findViewById(R.id.iv_header);
        TextView tvNotic = dialogLayout.findViewById(R.id.tv_tip);
        closeIv = dialogLayout.findViewById(R.id.iv_close);
        openIv = dialogLayout.findViewById(R.id.iv_open_rp);
        checkTv = dialogLayout.findViewById(R.id.tv_look_others);
        moneyTv = dialogLayout.findViewById(R.id.money_open_tv);

        tvName.setText(user_nickname);
        ivHead.loadAvatar(user_img);
        tvNotic.setText(content);
        closeIv.setOnClickListener(this);
        openIv.setOnClickListener(this);
        checkTv.setOnClickListener(this);

        // When Logger.debug is set, isRed is forced to "1", so the open button always shows.
        if (Logger.debug){
            isRed="1";
        }

        if (sending_type.equals("ONE_TO_ONE")){

                checkTv.setVisibility(View.GONE);
                // The owner id is an int, so it is turned into a string before comparing; account
                // "42" and user_id 42 match.
                if (usrIdSp.equals(""+user_id)){
                    startDetailActivity();
                }else {

                    if (isRed.equals("1")){
                        openIv.setVisibility(View.VISIBLE);
                    }else {
                        openIv.setVisibility(View.GONE);
                    }

                    if (isGrab.equals("1")){
                        startDetailActivity();
                    }else {
                        openDialog();
                    }
                }
        }else {

            if (isRed.equals("1")){
                    openIv.setVisibility(View.VISIBLE);
                checkTv.setVisibility(View.GONE);
            }else {
                openIv.setVisibility(View.GONE);
                checkTv.setVisibility(View.VISIBLE);
                // When the packet can no longer be opened, the claimed mark is saved through
                // updateIMMessage and the item is redrawn, so the pressed background shows from
                // then on.
                Map<String, Object> map=new HashMap<String, Object>();
                map.put("isGetRed","已领取");
                message.setLocalExtension(map);
                NIMClient.getService(MsgService.class).updateIMMessage(message);
                refreshCurrentItem();
            }
            if (isGrab.equals("1")){
                startDetailActivity();
            }else {
                openDialog();
            }
        }

    }

    /**
     * After a successful grab the claimed mark is persisted, the item redrawn and the opened
     * notice sent. The dialog is closed before the detail screen starts.
     */
    public void deelAddGrabRedEnvelope(GrabRedEnvelopeBean bean){
            // sendCustomMsg returns without sending when the user info is not cached, but the
            // claimed mark below is still stored.
            sendCustomMsg(bean);

            Map<String, Object> map=new HashMap<String, Object>();
            map.put("isGetRed","已领取");
            message.setLocalExtension(map);
            NIMClient.getService(MsgService.class).updateIMMessage(message);
            refreshCurrentItem();
            dismissRedDialog();
            startDetailActivity();
    }

    private void startDetailActivity(){
        // The detail screen gets the note, the current account, the packet id and the type, all
        // from the last query answer.
        SelfRpDetailActivity.start(context, content, "" + usrIdSp, "" + sending_id, sending_type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_close:
                dismissRedDialog();
                break;
            case R.id.iv_open_rp:
                // A new RotateAnimation spins the open button while the grab request is in flight;
                // the "600" branch clears it.
                rotateAnimation=new RotateAnimation();
                openIv.startAnimation(rotateAnimation);
                postAddGrabRedEnvelope();
                break;
            case R.id.tv_look_others:
                startDetailActivity();
                dismissRedDialog();
                break;
        }
    }

    /**
     * Posts a JSON body with user_id and packets_id, plus the user token in a header. Tagging with
     * this lets OkGo requests be cancelled by holder. Parse or handling exceptions are printed and
     * dropped, so a bad body leaves the screen unchanged.
     */
    private void postIsGrabRedEnvelope(String sendId){
        HashMap<String, String> getParams=new HashMap<>();
        getParams.put("user_id",usrIdSp);
        getParams.put("packets_id",""+sendId);
        JSONObject jsonObject = new JSONObject(getParams);
        OkGo.<String>post(getIsGrabRedEnvelope).tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            IsGrabRedEnvelopeBean isGrabRedEnvelopeBean = GsonUtils.fromJson(response.body(), IsGrabRedEnvelopeBean.class);
                            if (isGrabRedEnvelopeBean.isOK()){
                                deelIsGrabRedEnvelope(isGrabRedEnvelopeBean);
                            }else {
                                // A failed result shows the server's info text as a toast, and no
                                // dialog appears.
                                ToastHelper.showToast(context,isGrabRedEnvelopeBean.getInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
    private void postAddGrabRedEnvelope(){
        HashMap<String, String> getParams=new HashMap<>();
        getParams.put("user_id",usrIdSp);
        // The grab uses sending_id from the query answer rather than the attachment's packet id.
        getParams.put("packets_id",""+sending_id);

        JSONObject jsonObject = new JSONObject(getParams);

        OkGo.<String>post(addGrabRedEnvelope).tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            GrabRedEnvelopeBean grabRedEnvelopeBean = GsonUtils.fromJson(response.body(), GrabRedEnvelopeBean.class);
                            // When Logger.debug is set, the code is replaced with "600" before
                            // isOK is checked.
                            if (Logger.debug){
                                grabRedEnvelopeBean.setCode("600");
                            }
                            if (grabRedEnvelopeBean.isOK()){
                                deelAddGrabRedEnvelope(grabRedEnvelopeBean);
                            }else if (grabRedEnvelopeBean.getCode().equals("600")){
                                openIv.setAnimation(null);
                                openIv.setVisibility(View.GONE);
                                checkTv.setVisibility(View.VISIBLE);
                                Map<String, Object> map=new HashMap<String, Object>();
                                map.put("isGetRed","已领取");
                                message.setLocalExtension(map);
                                NIMClient.getService(MsgService.class).updateIMMessage(message);
                                refreshCurrentItem();

                            }else {
                                ToastHelper.showToast(context,grabRedEnvelopeBean.getInfo());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    @Override
    public int getContentResId() {
        return R.layout.red_packet_item;
    }

    @Override
    protected int leftBackground() {
        return R.color.transparent;
    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }

    /**
     * Sends a notice that the packet was opened to the same session, and appends it to the list so
     * it shows at once.
     */
    private void sendCustomMsg(GrabRedEnvelopeBean baseBean) {
        GrabRedEnvelopeBean.DataBean baseData=baseBean.getData();
        int collarNum=baseData.getCollarNum();
        int redNum=baseData.getRedNum();
        NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount());
        if (userInfo == null) {
            return;
        }
        // The packet counts as finished when the claimed count equals the total; collarNum 5 and
        // redNum 5 give true, while 4 and 5 give false.
        boolean isGetFinish = (collarNum == redNum);

        // This local message shadows the field; this.message stays the red-packet message and
        // supplies the session id and type.
        IMMessage message;
        RedPacketOpenedAttachment attachment;
        if (DemoCache.getAccount().equals(user_id)) {
            // The attachment carries the owner account, the opener account, the packet id and the
            // finished flag; the else branch takes the owner from user_id as set by the query
            // answer.
            attachment = RedPacketOpenedAttachment.obtain(userInfo.getAccount(), userInfo.getAccount(), "" + sending_id, isGetFinish);
        } else {
            attachment = RedPacketOpenedAttachment.obtain("" + user_id, userInfo.getAccount(), "" + sending_id, isGetFinish);
        }

        SessionTypeEnum sessionTypeEnum;
        // Team sessions keep the Team type, and every other session type is sent as P2P.
        if (this.message.getSessionType().getValue() == SessionTypeEnum.Team.getValue()) {
            sessionTypeEnum = SessionTypeEnum.Team;
        } else {
            sessionTypeEnum = SessionTypeEnum.P2P;
        }
        String content = attachment.getDesc(sessionTypeEnum, this.message.getSessionId());
        CustomMessageConfig config = new CustomMessageConfig();
        // The notice is kept out of the message history, push and unread count.
        config.enableHistory = false;
        config.enablePush = false;
        config.enableUnreadCount = false;
        message = MessageBuilder.createCustomMessage(this.message.getSessionId(), sessionTypeEnum, content, attachment, config);
        // The false argument sends the notice as a new message rather than a resend.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        NIMClient.getService(MsgService.class).updateIMMessage(message);
        // Inserting at the current size appends the notice after the last item in the adapter.
        getMsgAdapter().add(getMsgAdapter().getData().size(), message);
    }
}
