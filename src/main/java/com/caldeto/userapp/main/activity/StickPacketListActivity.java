/*
 * Shows sticker packs in two lists: packs the server offers that are not yet on the device, each
 * with a download button, and packs found unpacked in the local sticker folder, each with a button
 * that deletes its files. updateList fetches the offer list with an encrypted POST, sorts it
 * against the folder contents into the two shared lists, and refreshes both adapters, which read
 * those lists directly. The refresh runs on creation, after a local delete, and whenever an
 * "ACTION_UPDATE_THEME" broadcast arrives. The receiver registered in initView is unregistered in
 * onDestroy.
 */
package com.caldeto.userapp.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.caldeto.nim.uikit.business.team.helper.ListViewForScrollView;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.util.file.FileUtil;
import com.caldeto.nim.uikit.common.util.log.sdk.util.FileUtils;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.EmotionBean;
import com.caldeto.userapp.common.util.DownLoaderTaskUtil;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;

import java.io.File;
import java.util.ArrayList;

public class StickPacketListActivity extends BaseActivity {
    private ListViewForScrollView listView;
    /**
     * Packs from the server response that are still to be downloaded; its size is the row count of
     * the upper list.
     */
    private ArrayList<EmotionBean.DataBean> packList;
    /**
     * Holds entries built only from local folder names, so each one has just its name set; the
     * lower list's rows read from it.
     */
    private ArrayList<EmotionBean.DataBean> installedList;
    private PackListAdapter packAdapter;
    private InstalledListAdapter installedAdapter;
    private ArrayList<String> checkList = new ArrayList<>();

    private ListViewForScrollView installedListView;
    /**
     * Built once in initView by putting the emoticon list path into the base URL resource;
     * updateList posts to it.
     */
    private String getEmoticonListUrl;
    /**
     * Opens the screen with no extras; everything it shows comes from the network and the local
     * sticker folder.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StickPacketListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stick_list_activity);
        initView();
    }

    public void initView() {
        getEmoticonListUrl = String.format(getString(R.string.base_url), getString(R.string.get_emoticon_list_url));
        packList = new ArrayList<>();
        installedList = new ArrayList<>();
        listView = findViewById(R.id.all_listview);
        installedListView = findViewById(R.id.mute_listview);
        packAdapter = new PackListAdapter();
        installedAdapter = new InstalledListAdapter();
        listView.setAdapter(packAdapter);
        installedListView.setAdapter(installedAdapter);
        // The receiver is kept in a field so onDestroy can unregister it; a broadcast with this
        // action from elsewhere in the app makes both lists reload.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("ACTION_UPDATE_THEME")) {
                    updateList();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE_THEME");
        registerReceiver(receiver, filter);
        // Starts the first load; until the response arrives both lists are empty and show no rows.
        updateList();
        ScrollView scrollView = findViewById(R.id.scrollView);
        // Both lists sit inside one ScrollView; this moves it back to its top edge.
        scrollView.smoothScrollTo(0,0);
    }
    /**
     * Adapter for packs that can be downloaded; getItem and getItemId both return the position, so
     * callers get only the index.
     */
    private class PackListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return packList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // Inflates a new row on every call and does not use convertView.
            view = LayoutInflater.from(context).inflate(R.layout.stick_packet_down_item, parent, false);
            ImageView imageView = view.findViewById(R.id.image_hv);
            TextView nameView = view.findViewById(R.id.name_tv);

            // Loads the pack logo from the URL in the server data and falls back to the default
            // avatar drawable if loading fails.
            Glide.with(context)
                    .load(packList.get(position).getEmoticon_logo())
                    .error(R.drawable.nim_avatar_default)
                    .into(imageView);
            nameView.setText(packList.get(position).getEmoticon_name());

            view.findViewById(R.id.download_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures position, so the pack at that index when the button is
                    // clicked is handed, with the activity, to DownLoaderTaskUtil.
                    DownLoaderTaskUtil downLoaderTaskUtil = new DownLoaderTaskUtil(StickPacketListActivity.this, packList.get(position));
                    downLoaderTaskUtil.execute();
                }
            });
            return view;
        }

    }

    /**
     * Adapter for packs already on the device; the rows carry only what can be derived from each
     * folder name.
     */
    private class InstalledListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return installedList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.stick_packet_item, parent, false);
            ImageView imageView = view.findViewById(R.id.image_hv);
            TextView nameView = view.findViewById(R.id.name_tv);

            // Reads the icon from the sticker cache folder as "<name>.png" beside the unpacked
            // folder of the same name; for example, pack "cats" loads "<cache>/cats.png".
            Glide.with(context)
                    .load(FileUtils.getStickerAppCacheDir(context)+"/" +installedList.get(position).getEmoticon_name()+".png")
                    .error(R.drawable.nim_avatar_default)
                    .into(imageView);
            nameView.setText(installedList.get(position).getEmoticon_name());

            // Removes every local file of the downloaded sticker pack, then reloads the lists
            view.findViewById(R.id.download_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a pack named N, deletes N.png, the nested N/N directory and N itself in
                    // the sticker cache, then N.zip in the zip cache.
                    FileUtils.deleteFile(FileUtils.getStickerAppCacheDir(context)+"/" +installedList.get(position).getEmoticon_name()+".png");
                    FileUtils.deleteDirectory(FileUtils.getStickerAppCacheDir(context)+"/" +installedList.get(position).getEmoticon_name() +"/"+installedList.get(position).getEmoticon_name());
                    FileUtils.deleteFile(FileUtils.getStickerAppCacheDir(context)+"/" +installedList.get(position).getEmoticon_name());
                    FileUtils.deleteFile(FileUtils.getStickerZipCacheDir(context)+"/" + installedList.get(position).getEmoticon_name() +".zip");
                    // Once its folder is gone, the reload lists the pack for download again if the
                    // server still offers it.
                    updateList();
                }
            });
            return view;
        }

    }
    private void updateList() {
        JSONObject jsonObject = new JSONObject();
        // Creates a new key for each request; it is sent in the AuthorizationToken header and
        // reused in onSuccess to decrypt the reply, so it must be kept until the callback runs.
        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(getEmoticonListUrl)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {

                            // A failure in decryption or parsing falls to the catch below, which
                            // shows the lists as they then are.
                            EmotionBean emotionBean = GsonUtils.fromJson(UtilAES.decrypt128(response.body(),randomKey+"YOUR_AES_SUFFIX_"), EmotionBean.class);
                            // When the code is not OK, both lists stay as they were and the
                            // server's info text is shown as a toast.
                            if (CommonUtil.isOk(emotionBean.getCode())) {
                                // Clearing both lists first keeps earlier refreshes from leaving
                                // duplicate rows.
                                packList.clear();
                                installedList.clear();
                                packList.addAll(emotionBean.getData());
                                // Packs already unpacked locally move from the download list to the installed list
                                if(FileUtils.isExistsFile(FileUtils.getStickerAppCacheDir(context))){
                                    File file = new File(FileUtils.getStickerAppCacheDir(context));
                                    File[] allfile = file.listFiles();

                                    // Names without an extension count as unpacked pack folders,
                                    // and files such as icons are skipped; a folder holding "cats"
                                    // and "cats.png" yields one installed entry, "cats".
                                    for(int i =0;i<allfile.length;i++){
                                        String st = allfile[i].getName();
                                        if(!FileUtil.hasExtension(st)){
                                            EmotionBean.DataBean dataBean = new EmotionBean.DataBean();
                                            dataBean.setEmoticon_name(st);
                                            installedList.add( dataBean);
                                            // Drops the server entry with the same name, so that
                                            // pack appears only in the installed list.
                                            for(int j =0;j<packList.size();j++){
                                                if(st.equals(packList.get(j).getEmoticon_name())){
                                                    packList.remove(j);
                                                }
                                            }
                                        }
                                    }
                                }


                                // Both adapters read the shared lists directly, so these calls are
                                // what make the rows redraw with the new contents.
                                installedAdapter.notifyDataSetChanged();
                                packAdapter.notifyDataSetChanged();

                            } else {
                                ToastHelper.showToast(context, emotionBean.getInfo());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            installedAdapter.notifyDataSetChanged();
                            packAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // After a network failure both lists keep their previous contents and a
                        // connection message is shown.
                        ToastHelper.showToast(context, getString(R.string.net_broken));
                    }
                });
    }
    /**
     * Set in initView; the null check in onDestroy covers the case where initView never ran.
     */
    private BroadcastReceiver receiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

}
