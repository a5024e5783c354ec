/*
 * Searches for either users or groups, depending on the boolean extra "FIND_NEW_FRIEND" read once
 * in onCreate. Every change to the search field posts the trimmed text as JSON to the friend or
 * group endpoint, with a fresh random key sent in a header. The reply body is AES-decrypted with
 * that key plus a fixed suffix and parsed into a bean. On an OK code the result list, which is
 * kept across searches, is refilled in place and shown through an adapter created on the first
 * successful reply. Replies for text the field no longer holds are dropped, so a slow old reply
 * cannot overwrite newer results.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.contact.adapter.SearchFriendAdapter;
import com.caldeto.userapp.contact.adapter.SearchTeamAdapter;
import com.caldeto.userapp.contact.bean.FindFriendBean;
import com.caldeto.userapp.contact.bean.FindTeamBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找新的好友（手机号/他信号）或是群(昵称/ID)
 */
public class FindNewFriendOrTeamActivity extends BaseActivity {
    private EditText searchEdit;
    private ListView listView;

    /**
     * Friend results; created on the first OK reply and afterwards cleared and refilled in place,
     * because the adapter keeps a reference to this same list instance.
     */
    private List<FindFriendBean.DataBean> userInfoList;
    /**
     * Group results, kept the same way as userInfoList for the group adapter.
     */
    private List<FindTeamBean.DataBean> groupListBeans;
    private SearchFriendAdapter searchFriendAdapter;
    private SearchTeamAdapter searchTeamAdapter;
    /**
     * Each URL is built in onCreate by inserting an endpoint path string into the base_url format
     * string.
     */
    private String findNewFriendUrl;
    private String findNewTeamUrl;
    /**
     * Not requested here; it is only handed to SearchFriendAdapter.
     */
    private String getUserUrl;
    /**
     * Defaults to false when the extra is absent, which selects group search.
     */
    private Boolean isFromFindFriend;

    /**
     * The caller passes the "FIND_NEW_FRIEND" flag as an extra on the given intent, and all of its
     * extras are copied onto the explicit intent. With SINGLE_TOP, an instance already on top is
     * reused and onCreate does not run again, so its mode stays unchanged.
     */
    public static void start(Context context, Intent intent) {
        Intent startIntent = new Intent();
        startIntent.setClass(context, FindNewFriendOrTeamActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startIntent.putExtras(intent);
        context.startActivity(startIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_new_friend);
        // Must be read before initView, which picks the title, hint and search endpoint from it.
        isFromFindFriend = getIntent().getBooleanExtra("FIND_NEW_FRIEND", false);
        findNewFriendUrl = String.format(getString(R.string.base_url), getString(R.string.find_new_friend_url));
        findNewTeamUrl = String.format(getString(R.string.base_url), getString(R.string.find_new_team_url));
        getUserUrl = String.format(getString(R.string.base_url), getString(R.string.get_user_url));
        initView();
    }

    private void initView() {
        TextView title = findViewById(R.id.title_bar);
        searchEdit = findViewById(R.id.search_friend_edit);
        if (isFromFindFriend) {
            title.setText("找朋友");
            searchEdit.setHint("手机号/他信号");
        } else {
            title.setText("找群");
            searchEdit.setHint("昵称/ID号");
        }
        listView = findViewById(R.id.search_friend_lv);
        // A request goes out on every edit, including one that clears the field, which sends an
        // empty searchValue.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed so that "abc " and "abc" send the same query; the stale-reply checks
                // compare against the field trimmed the same way.
                String searchContent = s.toString().trim();
                if (isFromFindFriend) {
                    findFriendFromWeb(searchContent);
                } else {
                    findTeamFromWeb(searchContent);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sends only searchValue; unlike the friend search, no user_id is included.
     */
    private void findTeamFromWeb(String searchContent) {
        JSONObject dataJson = new JSONObject();
        dataJson.put("searchValue", searchContent);

        // A new key is made for each request and captured by the callback, so every overlapping
        // request decrypts its reply with its own key.
        String randomKey = UtilAES.getRandomKey();
        PostRequest request = OkGo.<String>post(findNewTeamUrl)
                .tag(this)
                .upJson(String.valueOf(dataJson))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A reply to an older text than the field now holds is dropped.
                if (!searchContent.equals(searchEdit.getText().toString().trim())) {
                    return;
                }
                try {
                    // The decryption key is this request's random key with a fixed suffix
                    // appended.
                    String decryptData = UtilAES.decrypt128(response.body(), randomKey + "YOUR_KEY_SUFFIX_");
                    FindTeamBean findTeamBean = GsonUtils.fromJson(decryptData, FindTeamBean.class);
                    // On a non-OK code, the server's info text is toasted and the current list is
                    // left as it was.
                    if (CommonUtil.isOk(findTeamBean.getCode())) {
                        if (groupListBeans == null) {
                            groupListBeans = new ArrayList<>();
                        } else {
                            groupListBeans.clear();
                        }
                        groupListBeans.addAll(findTeamBean.getData());
                        // The adapter is created once and bound to groupListBeans; later replies
                        // only mutate that list, so notifyDataSetChanged is enough to refresh it.
                        // setAdapter still runs each time, which also switches the ListView to
                        // this adapter.
                        if (searchTeamAdapter == null) {
                            searchTeamAdapter = new SearchTeamAdapter(groupListBeans, FindNewFriendOrTeamActivity.this);
                        } else {
                            searchTeamAdapter.notifyDataSetChanged();
                        }
                        listView.setAdapter(searchTeamAdapter);
                    } else {
                        ToastHelper.showToast(context, findTeamBean.getInfo());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // No stale-text check runs here, so a failed request for outdated text still shows
                // the network toast.
                ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
            }
        });
    }

    /**
     * Same flow as findTeamFromWeb, except that the current account is also sent as user_id.
     */
    private void findFriendFromWeb(String searchContent) {
        JSONObject dataJson = new JSONObject();
        dataJson.put("user_id", DemoCache.getAccount());
        dataJson.put("searchValue", searchContent);

        String randomKey = UtilAES.getRandomKey();
        PostRequest request = OkGo.<String>post(findNewFriendUrl)
                .tag(this)
                .upJson(String.valueOf(dataJson))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A reply to an older text than the field now holds is dropped.
                if (!searchContent.equals(searchEdit.getText().toString().trim())) {
                    return;
                }
                try {
                    String decryptData = UtilAES.decrypt128(response.body(), randomKey + "YOUR_KEY_SUFFIX_");
                    FindFriendBean friendBean = GsonUtils.fromJson(decryptData, FindFriendBean.class);
                    if (CommonUtil.isOk(friendBean.getCode())) {
                        if (userInfoList == null) {
                            userInfoList = new ArrayList<>();
                        } else {
                            userInfoList.clear();
                        }
                        userInfoList.addAll(friendBean.getData());
                        if (searchFriendAdapter == null) {
                            // The friend adapter also receives getUserUrl, which none of the code
                            // here requests.
                            searchFriendAdapter = new SearchFriendAdapter(userInfoList, FindNewFriendOrTeamActivity.this, getUserUrl);
                        } else {
                            searchFriendAdapter.notifyDataSetChanged();
                        }
                        listView.setAdapter(searchFriendAdapter);
                    } else {
                        ToastHelper.showToast(context, friendBean.getInfo());
                    }
                } catch (Exception e) {
                    // Failures here are only printed, as in the group search.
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
