/*
 * Runs one chat session, one-to-one or team, identified by the id and type passed to start.
 * onResume and the update broadcast reload the whole stored history into the adapter. Incoming
 * messages of this session and each message sent here are appended at the end as they happen. The
 * red packet and transfer buttons open other screens for a result, and onActivityResult turns that
 * result into a custom message sent through sendMessage. The message observer and the broadcast
 * receiver are registered in onCreate and removed in onDestroy.
 */
package com.caldeto.userapp.session.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.caldeto.nim.uikit.business.team.activity.GroupQRCodeActivity;
import com.caldeto.userapp.team.TeamCreateHelper;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.extension.RedPacketAttachment;
import com.caldeto.nim.uikit.business.extension.TransferUnresoledAttachment;
import com.caldeto.nim.uikit.business.session.module.list.MsgAdapter;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话窗口 (one-to-one or team): the session's messages, a text box, and the red packet and
 * transfer actions, whose results are sent into the session as messages.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_TYPE = "type";
    /**
     * These request codes let onActivityResult tell the red packet result from the transfer
     * result.
     */
    private static final int REQUEST_CODE_RED_PACKET = 201;
    private static final int REQUEST_CODE_TRANSFER = 202;

    /**
     * Holds the other user's account for a one-to-one chat, or the team id for a team chat.
     */
    private String sessionId;
    private SessionTypeEnum sessionType;
    private RecyclerView messageListView;
    private EditText inputView;
    private MsgAdapter adapter;

    /**
     * Messages that reach this account while the chat is open: those of this session join the list.
     */
    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                // Both type and id are compared, since messages from every session arrive here,
                // not only this one.
                if (message.getSessionType() == sessionType && sessionId.equals(message.getSessionId())) {
                    // Each matching message is appended and the list scrolled to it, without a
                    // reload from history.
                    adapter.add(adapter.getData().size(), message);
                    messageListView.scrollToPosition(adapter.getData().size() - 1);
                }
            }
        }
    };

    /**
     * SeeTransferDetailActivity broadcasts this after it marks a transfer message.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A full reload replaces the adapter's data, so a changed message is drawn again from
            // the stored history.
            loadMessages();
        }
    };

    public static void start(Context context, String account, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_TYPE, sessionType);
        // SINGLE_TOP lets Android reuse a MessageActivity already at the top of the task instead
        // of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
        sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);

        TextView titleView = findViewById(R.id.session_title);
        if (sessionType == SessionTypeEnum.Team) {
            Team team = NimUIKit.getTeamProvider().getTeamById(sessionId);
            // Falls back to the raw team id when the team provider has no cached team.
            titleView.setText(team != null ? team.getName() : sessionId);
            View manageButton = findViewById(R.id.action_team_manage);
            View qrButton = findViewById(R.id.action_team_qr);
            manageButton.setVisibility(View.VISIBLE);
            qrButton.setVisibility(View.VISIBLE);
            manageButton.setOnClickListener(v -> TeamCreateHelper.startManage(this, sessionId));
            qrButton.setOnClickListener(v -> GroupQRCodeActivity.start(this, sessionId));
            // Transfers go to one person only.
            findViewById(R.id.action_transfer).setVisibility(View.GONE);
        } else {
            titleView.setText(UserInfoHelper.getUserDisplayName(sessionId));
        }
        messageListView = findViewById(R.id.message_list);
        messageListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; onResume fills it through loadMessages.
        adapter = new MsgAdapter(messageListView, new ArrayList<IMMessage>());
        messageListView.setAdapter(adapter);
        findViewById(R.id.action_red_packet).setOnClickListener(this);
        findViewById(R.id.action_transfer).setOnClickListener(this);
        inputView = findViewById(R.id.message_input);
        findViewById(R.id.action_send).setOnClickListener(this);
        // Passing true registers the observer; the same call with false in onDestroy removes it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("update_nim_news"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up messages that arrived or changed while another screen,
        // such as the red packet or transfer screen, was in front.
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        // Both listeners are removed so no event reaches this activity after it is destroyed.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        adapter.dismissRedDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_red_packet) {
            // Team chats use the group red packet screen and one-to-one chats the single one; both
            // report back under REQUEST_CODE_RED_PACKET.
            if (sessionType == SessionTypeEnum.Team) {
                SendGroupRedActivity.start(this, sessionId, REQUEST_CODE_RED_PACKET);
            } else {
                SendSingleRedActivity.start(this, sessionId, REQUEST_CODE_RED_PACKET);
            }
        } else if (v.getId() == R.id.action_transfer) {
            TransferActivity.start(this, sessionId, REQUEST_CODE_TRANSFER);
        } else if (v.getId() == R.id.action_send) {
            String text = inputView.getText().toString();
            // Text that is only whitespace is ignored. Any other text is sent untrimmed, so " hi "
            // keeps its spaces.
            if (!TextUtils.isEmpty(text.trim())) {
                sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text));
                inputView.setText("");
            }
        }
    }

    private void loadMessages() {
        NIMClient.getService(MsgService.class).queryMessageList(sessionId, sessionType).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                // The reply can come after the activity is gone, and it is dropped then. A null
                // list keeps what is already shown, and the result code is not looked at.
                if (messages != null && !isDestroyed()) {
                    adapter.setNewData(messages);
                    // max keeps the position at 0 instead of -1 when the history is empty.
                    messageListView.scrollToPosition(Math.max(0, messages.size() - 1));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or one that returns no data, sends nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_RED_PACKET) {
            RedPacketAttachment attachment = new RedPacketAttachment();
            // The extras envelopesID, envelopeMessage and envelopeName are copied into the
            // attachment; "[红包]" is the message's plain text content.
            attachment.setRpId(data.getStringExtra("envelopesID"));
            attachment.setRpContent(data.getStringExtra("envelopeMessage"));
            attachment.setRpTitle(data.getStringExtra("envelopeName"));
            sendMessage(MessageBuilder.createCustomMessage(sessionId, sessionType, "[红包]", attachment, new CustomMessageConfig()));
        } else if (requestCode == REQUEST_CODE_TRANSFER) {
            TransferUnresoledAttachment attachment = new TransferUnresoledAttachment();
            attachment.setTransfer_id(data.getStringExtra("transfer_id"));
            // The amount extra becomes the subtitle, and the title is fixed to 转账.
            attachment.setSubTitle(data.getStringExtra("amount"));
            attachment.setRpTitle("转账");
            sendMessage(MessageBuilder.createCustomMessage(sessionId, sessionType, "[转账]", attachment, new CustomMessageConfig()));
        }
    }

    private void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        // The message is shown at once, before the send finishes; the next loadMessages replaces
        // the whole list with the stored history.
        adapter.add(adapter.getData().size(), message);
        messageListView.scrollToPosition(adapter.getData().size() - 1);
    }
}
