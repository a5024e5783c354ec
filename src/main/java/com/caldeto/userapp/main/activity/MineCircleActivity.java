/*
 * Shows one account's posts as a paged list under a header with name, signature, avatar and cover
 * image, and lets the owner of that account change the cover and add posts. mIndexPage is shared
 * state: onResume, pull-to-refresh, load-more and the add-post result each set it before calling
 * postDataFromWeb. That method decrypts the reply with a key made for that request, flattens day
 * groups into single items, and then replaces the list on page 1 or appends to it on later pages.
 * A cover change runs from a dialog, through the camera or album, to onPicked, then a background
 * upload, then handler, and last postUpdateInfoToWeb.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.api.model.SimpleCallback;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.media.imagepicker.ImagePicker;
import com.caldeto.nim.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.caldeto.nim.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.caldeto.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.caldeto.nim.uikit.common.media.imagepicker.ui.ImageTakeActivity;
import com.caldeto.nim.uikit.common.media.model.GLImage;
import com.caldeto.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.nim.uikit.common.util.sys.ScreenUtil;
import com.caldeto.nim.uikit.common.util.sys.StatusBarUtils;
import com.caldeto.userapp.R;
import com.caldeto.userapp.base.BaseBean;
import com.caldeto.userapp.bean.MineCircleBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.adapter.BaseRecyclerAdapter;
import com.caldeto.userapp.main.adapter.NineGridImageViewAdapter;
import com.caldeto.userapp.main.view.DivItemDecoration;
import com.caldeto.userapp.main.view.NineGroupImageView;
import com.caldeto.userapp.main.view.SeeNewsDialog;
import com.caldeto.userapp.main.viewholder.SmartViewHolder;
import com.caldeto.userapp.select_time.DateUtil;
import com.caldeto.userapp.utils.UploadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MineCircleActivity extends YWActivity implements View.OnClickListener {

    private Context context;
    private String account;
    /**
     * Request code shared by the camera and album flows, so that onActivityResult routes both to
     * onPicked.
     */
    private final static int PICK_COVER_REQUEST = 0x0E;
    private CustomAlertDialog customAlertDialog;
    private NimUserInfo userInfo;
    private HeadImageView hvUser;
    private ImageView circleTopBg;
    private String updateInfoUrl;
    private String getCircleListUrl;
    private RelativeLayout rlCircleList;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ImageView btn_add_circe;
    /**
     * Request code for AddCircleActivity; an OK result reloads the list from page 1.
     */
    private static final int ADD_CIRCLE_REQUEST = 0xC8;
    /**
     * Page number sent to the server, starting at 1; page 1 replaces the list and any higher page
     * appends to it.
     */
    private int mIndexPage = 1;
    private TextView tvSignature;
    private TextView tvUserNameMine;
    private View mRlTitle;
    private BaseRecyclerAdapter<MineCircleBean.DataBean.DynamictListBean.ListBean.DynamictSubListBean> mAdapter;
    /**
     * mAllList gathers every item loaded since the last page-1 load, while pageDatas is reused and
     * holds only the items of the latest reply.
     */
    private List<MineCircleBean.DataBean.DynamictListBean.ListBean.DynamictSubListBean> mAllList;
    private List<MineCircleBean.DataBean.DynamictListBean.ListBean.DynamictSubListBean> pageDatas;

    /**
     * Created during construction on the main thread with the no-argument constructor, so
     * handleMessage runs on the UI thread even though uploadImgsToWeb sends from a worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String img_url = b.getString("img_url");
            // A failed upload or a reply without a URL keeps the stored cover.
            if (img_url.isEmpty()) {
                ToastHelper.showToast(context, getString(R.string.net_broken));
                return;
            }
            postUpdateInfoToWeb(img_url);
        }
    };

    /**
     * account is the one whose posts are listed; it goes in the "data" extra.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.setClass(context, MineCircleActivity.class);
        intent.putExtra("data", account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.translucent(this, true);
        setContentView(R.layout.activity_mine_friend_circle);
        // The account from the "data" extra drives the header info, the list request and the
        // ownership check below.
        account = getIntent().getStringExtra("data");
        context = this;
        // The base_url resource is a format pattern, and each endpoint path is substituted into
        // it.
        updateInfoUrl = String.format(getString(R.string.base_url), getString(R.string.update_user_info_url));
        getCircleListUrl = String.format(getString(R.string.base_url), getString(R.string.mine_circle_url));
        mAllList = new ArrayList<>();
        pageDatas = new ArrayList<>();
        rlCircleList = findViewById(R.id.rl_circle_list);
        refreshLayout = findViewById(R.id.toDealRefreshLayout);
        // With auto load-more on, scrolling to the end of the list fires onLoadMore without a pull
        // gesture.
        refreshLayout.setEnableAutoLoadMore(true);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DivItemDecoration(2, true));
        recyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<MineCircleBean.DataBean.DynamictListBean.ListBean.DynamictSubListBean>(R.layout.item_demo_list) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final MineCircleBean.DataBean.DynamictListBean.ListBean.DynamictSubListBean item, int position) {
                // An empty date marks an item that is not the first of its day, because
                // postDataFromWeb blanks those, so the date column shows a placeholder and each
                // day's date appears only once.
                if (item.getDate().isEmpty()) {
                    holder.text(R.id.tv_today, getString(R.string.three_empty));
                } else {
                    // The output pattern puts the two-digit day first, so substring(0, 2) is the
                    // day at full size and the rest, the month and its suffix, is shrunk by two
                    // nested small tags.
                    String time = DateUtil.getStringToChangeFormat(item.getDate(), "yyyy-MM-dd", "ddMM月");
                    CharSequence tv_today = Html.fromHtml(time.substring(0, 2) + "<font><small><small>" + time.substring(2, time.length()) + "</small></small></font>");
                    holder.text(R.id.tv_today, tv_today);
                }
                holder.text(R.id.item_content, item.getDynamict_content());
                View group = holder.itemView.findViewById(R.id.item_group);
                ImageView video = holder.itemView.findViewById(R.id.item_video);
                ImageView videoIcon = holder.itemView.findViewById(R.id.video_view_icon);
                NineGroupImageView itemImagesView = holder.itemView.findViewById(R.id.item_images);
                // Images take priority over a video cover; a post with neither hides the whole
                // media group.
                if (item.getDynamict_imgs() != null && !item.getDynamict_imgs().isEmpty()) {
                    group.setVisibility(View.VISIBLE);
                    video.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.image_num).setVisibility(View.VISIBLE);
                    itemImagesView.setVisibility(View.VISIBLE);
                    JSONArray itemPics = null;
                    try {
                        // dynamict_imgs holds a JSON array of objects, and each object's "img"
                        // field is an image URL.
                        itemPics = new JSONArray(item.getDynamict_imgs());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ArrayList<String> images = new ArrayList<>();
                    for (int i = 0; i < itemPics.length(); i++) {
                        images.add(itemPics.optJSONObject(i).optString("img"));
                    }
                    itemImagesView.setAdapter(new NineGridImageViewAdapter<String>() {
                        @Override
                        public void onDisplayImage(Context context, ImageView imageView, String s) {
                            Glide.with(context).load(s).placeholder(new ColorDrawable(Color.parseColor("#f5f5f5"))).into(imageView);
                        }

                        @Override
                        public void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                        }
                    });
                    itemImagesView.setImagesData(images);
                    // The image count is formatted into the ciecle_image_num string and shown over
                    // the grid.
                    holder.text(R.id.image_num, String.format(getString(R.string.ciecle_image_num), images.size()));
                    new ImagePagerActivity.ImageSize(holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                } else if (item.getDynamict_cover() != null && !item.getDynamict_cover().isEmpty()) {
                    holder.itemView.findViewById(R.id.image_num).setVisibility(View.GONE);
                    group.setVisibility(View.VISIBLE);
                    itemImagesView.setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.image_num).setVisibility(View.GONE);
                    video.setVisibility(View.VISIBLE);
                    videoIcon.setVisibility(View.VISIBLE);
                    Glide.with(context).load(item.getDynamict_cover()).into(video);
                } else {
                    holder.itemView.findViewById(R.id.image_num).setVisibility(View.GONE);
                    group.setVisibility(View.GONE);
                }
                // Tapping a row opens the post's detail screen by its dynamict_id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CircleDetailActivity.start(context, item.getDynamict_id());
                    }
                });
            }
        });
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A delay of 0 only moves the reload to the next pass of the message loop; the
                // refresh resets to page 1.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIndexPage = 1;
                        postDataFromWeb();
                    }
                }, 0);
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances mIndexPage before the request, so the reply is handled as a
                // later page and appended.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIndexPage += 1;
                        postDataFromWeb();
                    }
                }, 0);
            }
        });
        //头布局实现
        View header = LayoutInflater.from(this).inflate(R.layout.mine_head_circle, recyclerView, false);
        mAdapter.setHeaderView(header);
        mRlTitle = findViewById(R.id.rl_title);
        findViewById(R.id.iv_back).setOnClickListener(this);

        btn_add_circe = header.findViewById(R.id.btn_add_circe);
        circleTopBg = header.findViewById(R.id.circle_top_bg);
        // Owner-only controls appear only when the cached login account equals the shown account:
        // the news button, the today label, the add button and a clickable cover. Any other
        // account gets a read-only view.
        if (DemoCache.getAccount().equals(account)) {
            findViewById(R.id.btn_news).setVisibility(View.VISIBLE);
            header.findViewById(R.id.tv_today).setVisibility(View.VISIBLE);
            btn_add_circe.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_news).setOnClickListener(this);
            circleTopBg.setOnClickListener(this);
            btn_add_circe.setOnClickListener(this);
            circleTopBg.setClickable(true);
        } else {
            header.findViewById(R.id.tv_today).setVisibility(View.GONE);
            findViewById(R.id.btn_news).setVisibility(View.GONE);
            btn_add_circe.setVisibility(View.GONE);
            circleTopBg.setClickable(false);
        }
        tvUserNameMine = header.findViewById(R.id.tv_name);
        tvSignature = header.findViewById(R.id.tv_signature);
        hvUser = header.findViewById(R.id.hv_user);

        // The header text is filled here once; the list itself is loaded by onResume, which
        // follows onCreate.
        getUserInfo();
    }

    @Override
    protected void onResume() {
        // Every return to the foreground, including the first start, reloads from page 1, so edits
        // made on other screens show up.
        super.onResume();
        mIndexPage = 1;
        postDataFromWeb();
    }

    /**
     * 更新之后的逻辑处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are dropped for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case PICK_COVER_REQUEST:
                onPicked(data);
                break;

            case ADD_CIRCLE_REQUEST:
                mIndexPage = 1;
                postDataFromWeb();
                break;
        }
    }

    private void onPicked(Intent data) {
        if (data == null) {
            return;
        }

        // The picker returns a serialized list of GLImage under "extra_result_items"; single
        // selection is set, so only the first entry is used.
        ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");
        if (images == null || images.isEmpty()) {
            return;
        }

        String path = images.get(0).getPath();
        // The local file is shown at once, before the upload finishes.
        Glide.with(context).load(path).into(circleTopBg);
        uploadImgsToWeb(path);
    }

    /**
     * ******************************** 初始化 ********************************
     */

    private void getUserInfo() {
        // The cached user info is tried first; if it is missing, an async fetch fills it later,
        // and on failure the header keeps its layout defaults.
        userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(account);

        if (userInfo == null) {
            NimUIKit.getUserInfoProvider().getUserInfoAsync(account, new SimpleCallback<NimUserInfo>() {
                @Override
                public void onResult(boolean success, NimUserInfo result, int code) {
                    if (success) {
                        userInfo = result;
                        updateUI();
                    }
                }
            });
        } else {
            updateUI();
        }
    }

    /**
     * 更新视图
     */
    private void updateUI() {
        if (userInfo.getName() != null) {
            tvUserNameMine.setText(userInfo.getName());
        }
        if (userInfo.getSignature() != null) {
            // A stored signature of "无" is shown as blank, the same as a null signature.
            tvSignature.setText(userInfo.getSignature().equals("无") ? "" : userInfo.getSignature());
        } else {
            tvSignature.setText("");
        }
        hvUser.loadBuddyAvatar(account);
        // The header is adapter item 0, so it is rebound to show the new text and avatar.
        mAdapter.notifyItemChanged(0);
    }

    /**
     * 列表刷新
     *
     */
    private void postDataFromWeb() {
        Map<String, Object> post = new HashMap<>();
        // The request body is {from_user_id, page}. The random key goes out in the
        // AuthorizationToken header, and the same key plus a fixed suffix decrypts the reply. It
        // is final and captured per request so that each callback decrypts with the key of its own
        // request.
        post.put("from_user_id", account);
        post.put("page", mIndexPage);
        JSONObject bodyJson = new JSONObject(post);
        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(getCircleListUrl).tag(this)
                .upJson(String.valueOf(bodyJson))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            //解析自己的封装的实体类
                            String decrypted = UtilAES.decrypt128(response.body(), randomKey + "<AES_KEY_SUFFIX>");
                            MineCircleBean baseBean = GsonUtils.fromJson(decrypted, MineCircleBean.class);
                            // Only an ok code changes the list or the refresh state.
                            if (CommonUtil.isOk(baseBean.getCode())) {
                                // An empty page past page 1 ends loading and disables any further
                                // load-more events until resetNoMoreData runs.
                                if (baseBean.getData().getDynamictList().size() == 0 && mIndexPage > 1) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                } else if (mIndexPage == 1) {
                                    // The cover comes from the server's user info on each page-1
                                    // load, or the default drawable if none is set.
                                    if (baseBean.getData().getUserInfo().getUser_dynamic_img() != null) {
                                        Glide.with(context).load(baseBean.getData().getUserInfo().getUser_dynamic_img()).into(circleTopBg);
                                    } else {
                                        Glide.with(context).load((R.drawable.head_circle_default_bg)).into(circleTopBg);
                                    }
                                    if (baseBean.getData().getDynamictList().size() == 0) {
                                        pageDatas.clear();
                                        mAllList.clear();
                                        mAdapter.refresh(pageDatas);
                                    } else {
                                        pageDatas.clear();
                                        mAllList.clear();
                                        // Only the first entry of the dynamic list is read; its
                                        // list holds one group per day, each with that day's
                                        // posts.
                                        List<MineCircleBean.DataBean.DynamictListBean.ListBean> datas = baseBean.getData().getDynamictList().get(0).getList();
                                        for (MineCircleBean.DataBean.DynamictListBean.ListBean entity : datas) {
                                            // Each day's posts are flattened in order, and only
                                            // the first keeps the day's date. For example, a day
                                            // with 3 posts yields dates [date, "", ""], which the
                                            // binder turns into one date label.
                                            for (int i = 0; i < entity.getDynamictSubList().size(); i++) {
                                                if (i == 0) {
                                                    entity.getDynamictSubList().get(i).setDate(entity.getDate());
                                                } else {
                                                    entity.getDynamictSubList().get(i).setDate("");
                                                }
                                                pageDatas.add(entity.getDynamictSubList().get(i));
                                            }
                                        }
                                        mAllList.addAll(pageDatas);
                                        mAdapter.refresh(pageDatas);
                                    }
                                    refreshLayout.finishRefresh();
                                    // Clears any earlier no-more-data state so that load-more
                                    // works again after a refresh.
                                    refreshLayout.resetNoMoreData();
                                } else {
                                    // pageDatas is cleared first, so loadMore receives only this
                                    // page's items while mAllList keeps everything loaded.
                                    pageDatas.clear();
                                    List<MineCircleBean.DataBean.DynamictListBean.ListBean> datas = baseBean.getData().getDynamictList().get(0).getList();
                                    for (MineCircleBean.DataBean.DynamictListBean.ListBean entity : datas) {
                                        for (int i = 0; i < entity.getDynamictSubList().size(); i++) {
                                            if (i == 0) {
                                                entity.getDynamictSubList().get(i).setDate(entity.getDate());
                                            } else {
                                                entity.getDynamictSubList().get(i).setDate("");
                                            }
                                            pageDatas.add(entity.getDynamictSubList().get(i));
                                        }
                                    }
                                    mAllList.addAll(pageDatas);
                                    mAdapter.loadMore(pageDatas);
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        } catch (Exception e) {
                            // Decryption, parsing or structure errors are only logged here; the
                            // list keeps its current contents.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request ends the refresh, and ends loading in the no-more-data
                        // state, so load-more stays off until a pull-to-refresh resets it.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        super.onError(response);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_news:
                showDialog();
                break;
            case R.id.btn_add_circe:
                // The result comes back under ADD_CIRCLE_REQUEST, and an OK result triggers a
                // page-1 reload.
                Intent intent = new Intent(context, AddCircleActivity.class);
                startActivityForResult(intent, ADD_CIRCLE_REQUEST);
                break;
            case R.id.circle_top_bg:
                // 选择朋友圈封面：拍照或相册
                customAlertDialog = new CustomAlertDialog(context);
                customAlertDialog.setTitle(R.string.set_friend_circle_bg);
                customAlertDialog.addItem(getString(R.string.input_panel_take), () ->
                        takePhoto());

                customAlertDialog.addItem(getString(R.string.choose_from_photo_album), () ->
                        selectImageFromAlbum());
                customAlertDialog.show();
                break;
        }
    }

    private void showDialog() {
        // The dialog's OK action opens CircleNewsActivity; cancelling simply closes it.
        SeeNewsDialog mSeeNewsDialog = new SeeNewsDialog(context);
        mSeeNewsDialog.show();
        mSeeNewsDialog.setOkClickListener(new SeeNewsDialog.OnOkClickListener() {
            @Override
            public void onItemClick() {
                CircleNewsActivity.start(context);
            }
        });
    }

    /**
     * 从相册获取
     */

    private void selectImageFromAlbum() {
        // The crop frame is the full screen width by 240dp tall, with a single image and no camera
        // tile in the album grid.
        ImagePickerOption option = DefaultImagePickerOption.getInstance()
                .setCrop(true)
                .setFocusWidth(ScreenUtil.screenWidth)
                .setFocusHeight(ScreenUtil.dip2px(240));
        option.setPickType(ImagePickerOption.PickType.Image)
                .setMultiMode(false)
                .setSelectMax(1)
                .setShowCamera(false);

        ImagePickerLauncher.selectImage(MineCircleActivity.this, PICK_COVER_REQUEST, option);
        customAlertDialog.dismiss();
    }

    /**
     * This uses the same crop frame as the album path, but here the option is set on
     * ImagePicker.getInstance() instead of being passed to a launcher.
     */
    private void takePhoto() {
        ImagePickerOption option = DefaultImagePickerOption.getInstance();

        option.setPickType(ImagePickerOption.PickType.Image)
                .setShowCamera(true)
                .setMultiMode(false)
                .setSelectMax(1)
                .setCrop(true)
                .setFocusWidth(ScreenUtil.screenWidth)
                .setFocusHeight(ScreenUtil.dip2px(240));

        ImagePicker.getInstance().setOption(option);
        Intent intent = new Intent(MineCircleActivity.this, ImageTakeActivity.class);
        // Both the camera and the album use PICK_COVER_REQUEST, so both results go to onPicked.
        startActivityForResult(intent, PICK_COVER_REQUEST);

        // dismiss
        customAlertDialog.dismiss();
    }

    /**
     * 上传图片，回应根据情况而定
     */
    private void uploadImgsToWeb(String path) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The network upload runs on a worker thread because it blocks; the result goes
                // back to the UI thread through handler.
                String str = new UploadUtil().uploadPicToWebServer(path);
                String img_url = "";
                try {
                    // The reply is JSON whose "data" field is itself a JSON object holding "url".
                    // Any parse error leaves img_url empty, which handler treats as a failure.
                    org.json.JSONObject json = new org.json.JSONObject(str);
                    String data = json.optString("data");
                    img_url = new org.json.JSONObject(data).optString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                Bundle bundle = new Bundle();
                // The bundle key "img_url" must match the key read in handleMessage.
                bundle.putString("img_url", img_url);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
        thread.start();
    }

    /**
     * 更新封面，回应根据情况而定
     */
    private void postUpdateInfoToWeb(String img_url) {
        Map<String, Object> post = new HashMap<>();
        // The update uses the same encrypted request scheme as the list, sending the account and
        // the uploaded URL as user_dynamic_img.
        post.put("user_id", account);
        post.put("user_dynamic_img", img_url);
        JSONObject bodyJson = new JSONObject(post);
        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(updateInfoUrl).tag(this)
                .upJson(String.valueOf(bodyJson))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            //解析自己的封装的实体类
                            String decrypted = UtilAES.decrypt128(response.body(), randomKey + "<AES_KEY_SUFFIX>");
                            // The reply is decoded but changes nothing on screen, because onPicked
                            // already showed the new cover and the next page-1 load reads it back
                            // from the server.
                            BaseBean baseBean = GsonUtils.fromJson(decrypted, BaseBean.class);
                            CommonUtil.isOk(baseBean.getCode());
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
