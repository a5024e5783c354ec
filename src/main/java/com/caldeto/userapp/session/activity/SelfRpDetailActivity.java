/*
 * Shows the detail of a red packet as a list: a header with avatar, name, message, amount and a
 * summary title, and below it one row per claim with the claimer, amount and time. `start` passes
 * the ids and the sending type. `onCreate` inflates the header before `initView`, which binds the
 * header views, installs the adapter with that header and requests the detail. The response fills
 * the header, sets `isFinish` and refreshes the adapter. `isFinish` then decides during row
 * binding whether the best-luck label appears.
 */
package com.caldeto.userapp.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.GrabRedEnvelopeDetail;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.adapter.BaseRecyclerAdapter;
import com.caldeto.userapp.main.viewholder.SmartViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelfRpDetailActivity extends BaseActivity {
    private String user_id, sending_id, sending_type;
    private View header;
    private String getGrabRedDetailUrl;
    private HeadImageView headImageView;
    private TextView nameTv;
    private TextView contentTv;
    private TextView moneyTv;
    private TextView titleTv;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<GrabRedEnvelopeDetail.DataBean.CollarListBean> mAdapter;
    private List<GrabRedEnvelopeDetail.DataBean.CollarListBean> collarListBeanList;
    private String redEnvelope;
    private TextView typeTv;
    private String headUrl;
    private String moneyStr;
    private String numStr;
    private String money;
    /**
     * This flag is written in the response handler before `mAdapter.refresh`, so the rows bound by
     * that refresh see the new value. One-to-one packets never set it, so for them it stays false.
     */
    private boolean isFinish = false;

    public static void start(Context context, String content, String user_id, String packets_id, String sending_type) {
        Intent intent = new Intent(context, SelfRpDetailActivity.class);
        intent.putExtra("content",content);
        intent.putExtra("user_id", user_id);
        intent.putExtra("sending_id", packets_id);
        intent.putExtra("sending_type", sending_type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_rp_detail_activity);
        // The header is inflated without a parent before `initView`, because `initView` looks up
        // its child views. It is attached later through `setHeaderView`.
        header = View.inflate(context, R.layout.seft_rp_detail_head, null);
        collarListBeanList = new ArrayList<>();
        initView();
    }

    public void initView() {
        user_id = getIntent().getStringExtra("user_id");
        sending_id = getIntent().getStringExtra("sending_id");
        sending_type = getIntent().getStringExtra("sending_type");
        getGrabRedDetailUrl = String.format(getString(R.string.base_url), getString(R.string.get_grab_red_detail_url));
        headImageView = header.findViewById(R.id.detail_red_hv);
        nameTv = header.findViewById(R.id.detail_red_name);
        typeTv = header.findViewById(R.id.detail_red_type);
        contentTv = header.findViewById(R.id.detail_red_content);
        moneyTv = header.findViewById(R.id.detail_red_money);
        titleTv = header.findViewById(R.id.list_title);
        recyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 lays the rows out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mAdapter=new BaseRecyclerAdapter<GrabRedEnvelopeDetail.DataBean.CollarListBean>(R.layout.red_item_adapter) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GrabRedEnvelopeDetail.DataBean.CollarListBean model, int position) {
                String user_nickname = model.getUser_nickname();
                // Appending "" gives the amount's string form, so 2.5 is shown as "2.5元".
                String log_num = model.getLog_num() + "";
                String gxsj = model.getGxsj();
                String isMax = model.getIsMax();
                HeadImageView headImageView = holder.itemView.findViewById(R.id.head_image);
                headImageView.loadAvatar(model.getUser_img());
                holder.text(R.id.red_item_name, user_nickname);
                holder.text(R.id.red_item_money, log_num + "元");
                holder.text(R.id.red_item_date, gxsj);
                // Rows without `isMax` skip the label toggling below and leave the label as it
                // was.
                if (isMax == null)
                    return;
                // The best-luck label is shown only when `isMax` is "1" and the packet is
                // finished.
                if (isMax.equals("1")) {
                    if (isFinish) {
                        holder.text(R.id.red_item_good, "手气最佳");
                        holder.itemView.findViewById(R.id.red_item_good).setVisibility(View.VISIBLE);
                    }else{
                        holder.itemView.findViewById(R.id.red_item_good).setVisibility(View.GONE);
                    }
                }else{
                    holder.itemView.findViewById(R.id.red_item_good).setVisibility(View.GONE);
                }
            }
        });
        mAdapter.setHeaderView(header);
        // The back bar lives inside the header, so it scrolls with the list and closes the screen.
        View viewById = header.findViewById(R.id.back_bar);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getRedPacketDetail();

    }

    private void getRedPacketDetail() {
        // The body maps the `sending_id` extra to the server's `packets_id` key, e.g.
        // {"user_id":"12","packets_id":"77"}.
        JSONObject param = new JSONObject();
        param.put("user_id", user_id);
        param.put("packets_id", sending_id);
        UtilAES.getRandomKey();
        String json = String.valueOf(param);
        PostRequest<String> request = OkGo.<String>post(getGrabRedDetailUrl)
                .tag(this)
                .upJson(json)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    GrabRedEnvelopeDetail detailBean = GsonUtils.fromJson(body,
                            GrabRedEnvelopeDetail.class);
                    // Success is decided from the response code by `CommonUtil.isOk`, not from a
                    // boolean field.
                    boolean ok = CommonUtil.isOk(detailBean.getCode());
                    if (ok) {
                        GrabRedEnvelopeDetail.DataBean data = detailBean.getData();
                        headUrl = data.getRedImg();
                        redEnvelope = data.getRedEnvelope();
                        String drawMoney = data.getDrawMoney();
                        String redNum = data.getRedNum();
                        int collarNum = data.getCollarNum();
                        String redMoney = data.getRedMoney();
                        // Throws on a missing or non-numeric value, which the catch below
                        // swallows, so nothing is filled in. A parsed value prints as a double:
                        // "5" becomes "5.0", giving moneyText "5.0/10" while countText stays e.g. "3/5".
                        double collarMoney = Double.parseDouble(data.getCollarMoney());
                        // With `collarNum` 3 and `redNum` "5", `countText` is "3/5".
                        String countText = collarNum + "/" + redNum;
                        String moneyText = collarMoney + "/" + redMoney;
                        collarListBeanList.clear();
                        // The field list is kept in step, but the adapter is refreshed from
                        // `data.getCollarList()` directly.
                        collarListBeanList.addAll(data.getCollarList());
                        headImageView.loadAvatar(data.getRedImg());
                        nameTv.setText(redEnvelope);
                        contentTv.setText(data.getPackets_msg());
                        // A null `sending_type` throws here. The catch only logs it, so the header
                        // stays empty.
                        if (sending_type.equals("ONE_TO_ONE")) {
                            // For a one-to-one packet, zero claimed means it has not been taken
                            // yet, and `moneyTv` is left unset.
                            if (collarMoney == 0) {
                                titleTv.setText("红包金额" + redMoney + "元，等待对方领取");
                            } else {
                                moneyTv.setText(redMoney + "元");
                                titleTv.setText("1个红包共" + redMoney + "元");
                            }
                        } else {
                            moneyTv.setText(drawMoney + "元");
                            // An empty finish time means the packet is not used up, giving e.g.
                            // "已领取3/5个,共5.0/10元". A null value throws instead and is caught
                            // silently.
                            if (data.getFinishTimeStr().isEmpty()) {
                                titleTv.setText("已领取" + countText + "个," + "共" + moneyText + "元");
                                isFinish = false;
                            } else {
                                titleTv.setText("已领取" + countText + "个," + "共" + moneyText + "元，" + data.getFinishTimeStr() + "被抢光");
                                isFinish = true;
                            }
                        }
                        // `refresh` runs after `isFinish` is set, so the rows bind with the final
                        // flag.
                        mAdapter.refresh(data.getCollarList());

                    } else {
                        // A failing code shows the server's info text, and the header and list
                        // stay as they were.
                        ToastHelper.showToast(context, detailBean.getInfo());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Unlike a parse failure, a network failure is reported with the `net_broken`
                // string.
                ToastHelper.showToast(SelfRpDetailActivity.this.context, SelfRpDetailActivity.this.context.getResources().getString(R.string.net_broken));
            }
        });

    }

}
