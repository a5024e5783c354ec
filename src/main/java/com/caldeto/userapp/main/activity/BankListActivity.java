/*
 * Lists the user's saved bank cards. Tapping a card opens the unbind screen, and the footer button
 * opens the add-card screen. onCreate sets up the list, its adapter and footer, and the endpoint
 * URL, but it fetches nothing itself. onResume posts the user id and reloads the list every time
 * the screen comes to the front, so the list is fetched again after returning from the add or
 * unbind screens. On an ok code the shared bankListItemBeans list goes to the adapter; otherwise
 * the server's info message is shown as a toast.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.caldeto.nim.avchatkit.common.recyclerview.decoration.SpacingDecoration;
import com.caldeto.nim.avchatkit.common.util.ScreenUtil;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.BankListBean;
import com.caldeto.userapp.bean.BankListItemBean;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.adapter.FootBaseRecyclerAdapter;
import com.caldeto.userapp.main.listener.OnFootClickListener;
import com.caldeto.userapp.main.viewholder.SmartViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡列表
 */
public class BankListActivity extends BaseActivity{

    /**
     * One list is reused across fetches: each response clears it and refills it in place.
     */
    private List<BankListItemBean> bankListItemBeans;
    private FootBaseRecyclerAdapter<BankListItemBean> mAdapter;
    private String getUserMyBankUrl;

    /**
     * 跳转本页面
     *
     * @param ctx 上下文
     **/
    public static void start(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, BankListActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_list_activity);

        bankListItemBeans = new ArrayList<>();

        RecyclerView bankRv = findViewById(R.id.bank_rv);
        bankRv.addItemDecoration(new SpacingDecoration(0, ScreenUtil.dip2px(15.0F), true));
        // A one-column grid lays the cards out as a vertical list.
        bankRv.setLayoutManager(new GridLayoutManager(this, 1));

        // Each row shows the bank name, the card number and a logo, which Glide loads from the
        // model's bank_logo value into the row image.
        mAdapter = new FootBaseRecyclerAdapter<BankListItemBean>(R.layout.bank_list_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, BankListItemBean model, int position) {
                holder.text(R.id.tv_bank_name, model.getMybank_name());
                holder.text(R.id.bank_num, model.getMybank_code());
                ImageView bankLogo = holder.itemView.findViewById(R.id.bank_logo);
                Glide.with(context).load(model.getBank_logo()).into(bankLogo);
            }
        };
        bankRv.setAdapter(mAdapter);
        // Inflating with the RecyclerView as parent but attachToRoot false gives the foot row
        // correct layout params; the adapter attaches it.
        View foot = LayoutInflater.from(this).inflate(R.layout.bank_add_btn, bankRv, false);
        mAdapter.setFootView(foot);

        // The URL is ready before any request, because the first fetch runs in onResume, which
        // comes after onCreate.
        getUserMyBankUrl = String.format(getString(R.string.base_url), getString(R.string.get_user_my_bank_url));


        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankListItemBean model = mAdapter.get(position);
                // If the position resolves to no model, the click is ignored.
                if (model == null) {
                    return ;
                }
                // The id is passed as a string. The unbind screen receives the bank_icon field,
                // while the row itself displays bank_logo.
                UnbindBankActivity.start(context,model.getMybank_id()+"",model.getMybank_name(),model.getBank_icon(),model.getMybank_code());
            }
        });

        mAdapter.setFootClickListener(new OnFootClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                AddBankActivity.start(context);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again on every resume, including the first time the screen is shown.
        postDataFromWeb();
    }

    private void postDataFromWeb(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", DemoCache.getAccount());
        OkGo.<String>post(getUserMyBankUrl).tag(this).upJson(String.valueOf(jsonObject))
                        .headers("Access-Request-With-T", UserPreferences.getuserToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try{
                    BankListBean bankListBean = GsonUtils.fromJson(response.body(),BankListBean.class);
                    // The list contents are replaced before the code is checked. The adapter only
                    // receives them through refresh when the code is ok.
                    bankListItemBeans.clear();
                    bankListItemBeans.addAll(bankListBean.getData());

                    if(CommonUtil.isOk(bankListBean.getCode())){
                        mAdapter.refresh(bankListItemBeans);
                    }else {
                        ToastHelper.showToast(context,bankListBean.getInfo());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
            }
        });
    }
}
