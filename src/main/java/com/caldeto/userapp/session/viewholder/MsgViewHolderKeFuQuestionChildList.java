/*
 * Shows a chat message whose attachment carries a title and a JSON array of questions as a
 * tappable one-column list inside the bubble. inflateContentView builds the report URL, colours
 * the title by message direction and wires the inner adapter with its click handler;
 * bindContentView then parses the attachment array into beans, stores them in a field and hands
 * the same list to the adapter. A tap reads that field by row position, sends the question title
 * as a P2P text message to the other side, appends it to the chat list and reports the question id
 * to the server. inflateContentView must run before bindContentView, since binding writes to the
 * title view and adapter it creates.
 */
package com.caldeto.userapp.session.viewholder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.caldeto.nim.uikit.business.bean.BaseBean;
import com.caldeto.nim.uikit.business.extension.KefuQuestionChildListAttachment;
import com.caldeto.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.KeFuQuestionListBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.adapter.BaseRecyclerAdapter;
import com.caldeto.userapp.main.viewholder.SmartViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MsgViewHolderKeFuQuestionChildList extends MsgViewHolderBase implements View.OnClickListener {


    /**
     * Inner adapter for the question rows; created once per inflate and refilled on every bind.
     */
    private BaseRecyclerAdapter<KeFuQuestionListBean> mAdapAter;
    private TextView tvTilte;
    /**
     * Rebuilt on each bind and shared with the click handler, which indexes it by the adapter
     * position, so it must hold the same list that was passed to refresh.
     */
    private List<KeFuQuestionListBean> keFuQuestionListBeans;
    private String getReportRobot;

    public MsgViewHolderKeFuQuestionChildList(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);

    }

    @Override
    public void inflateContentView() {
        // The robot-report path resource is formatted into the base_url resource; the result is
        // the target of every report POST from this holder.
        getReportRobot = String.format(context.getString(R.string.base_url), context.getString(R.string.get_report_robot_url));
        tvTilte = findViewById(R.id.tv_tilte);
        // Received cards use grey title text and cards sent by this user use white.
        if (isReceivedMessage()) {
            tvTilte.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else {
            tvTilte.setTextColor(context.getResources().getColor(R.color.white));
        }

        RecyclerView recyclerView = findViewById(R.id.question_rv);
        // A span count of 1 makes the grid a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        mAdapAter = new BaseRecyclerAdapter<KeFuQuestionListBean>(R.layout.ke_fu_question_chlid_text) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, KeFuQuestionListBean model, int position) {
                holder.text(R.id.question_text, model.getQuestions_title());

                TextView textView = holder.itemView.findViewById(R.id.question_text);
                // Rows are blue in both directions, unlike the title colour chosen above.
                textView.setTextColor(context.getResources().getColor(R.color.color_blue_3a9efb));

            }
        };
        recyclerView.setAdapter(mAdapAter);


        mAdapAter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Rows with no title are ignored: nothing is sent and nothing is reported.
                String questions_title = keFuQuestionListBeans.get(position).getQuestions_title();
                if (questions_title == null) {
                    return;
                }
                IMMessage questionMessage;
                // On a received card the reply goes to the sender's account; on an own card it
                // goes to the message's session id.
                if (isReceivedMessage()) {
                    questionMessage = MessageBuilder.createTextMessage(message.getFromAccount(), SessionTypeEnum.P2P, questions_title);
                } else {
                    questionMessage = MessageBuilder.createTextMessage(message.getSessionId(), SessionTypeEnum.P2P, questions_title);
                }


                NIMClient.getService(MsgService.class).sendMessage(questionMessage, false);
                // The new message is appended at index size, the end of the chat list, so it
                // appears at the bottom straight away.
                NIMClient.getService(MsgService.class).updateIMMessage(questionMessage);

                getMsgAdapter().add(getMsgAdapter().getData().size(), questionMessage);


                // Example: with three questions, tapping row 1 sends the title of element 1 and
                // reports the id of element 1.
                postRobotMessageToWeb(keFuQuestionListBeans.get(position).getQuestions_id());
            }


        });
    }


    @Override
    public void bindContentView() {

        // The cast assumes this holder is only bound to messages carrying this attachment type.
        KefuQuestionChildListAttachment kefuQuestionListAttachment = (KefuQuestionChildListAttachment) message.getAttachment();
        String title = kefuQuestionListAttachment.getTitle();
        // A null title leaves the text view as it is.
        if (title != null) {
            tvTilte.setText(title);
        }
        JSONArray questionsList = kefuQuestionListAttachment.getQuestionsList();
        // Without an array, binding stops before the bean list and adapter are touched.
        if (questionsList == null) {
            return;
        }

        keFuQuestionListBeans = new ArrayList<>();
        KeFuQuestionListBean keFuQuestionListBean;
        for (int i = 0; i < questionsList.size(); i++) {


            // Each array element is read back as a JSON string and parsed by Gson into one bean,
            // so n elements give n rows in the same order.
            keFuQuestionListBean = GsonUtils.fromJson(questionsList.getString(i), KeFuQuestionListBean.class);
            keFuQuestionListBeans.add(keFuQuestionListBean);
        }
        mAdapAter.refresh(keFuQuestionListBeans);

    }

    @Override
    public int getContentResId() {
        return R.layout.ke_fu_question_chile_item;
    }

    @Override
    public void onItemClick() {

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Sends {"questions_id": id, "user_id": current account} as JSON and only reacts to the reply
     * by showing a toast when its code is not OK.
     */
    private void postRobotMessageToWeb(int questions_id) {


        HashMap<String, Object> stringHashMap = new HashMap<>();
        stringHashMap.put("questions_id", questions_id);
        stringHashMap.put("user_id", DemoCache.getAccount());
        JSONObject jsonObject = new JSONObject(stringHashMap);
        // A fresh key is made per request; it goes out in the AuthorizationToken header and is
        // reused below to decrypt this request's reply.
        String randomKey = UtilAES.getRandomKey();

        // Tagging with this holder groups the request under one tag, which OkGo can use to cancel
        // it.
        OkGo.<String>post(getReportRobot)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // the response is encrypted with the per-request key plus a fixed suffix
                            String decrypt = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_16B");
                            BaseBean baseBean = GsonUtils.fromJson(decrypt, BaseBean.class);
                            // A decrypted body whose code fails CommonUtil.isOk produces the
                            // server-error toast; a body that fails to decrypt or parse lands in
                            // the catch instead.
                            if (!CommonUtil.isOk(baseBean.getCode())) {
                                ToastHelper.showToast(context, "抱歉，服务器出错！");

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
}
