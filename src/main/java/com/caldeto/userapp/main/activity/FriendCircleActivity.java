/*
 * Shows the user's friend-circle feed: a pull-to-refresh list of posts, a header with the user's
 * name, avatar, cover image and new-message badge, and a bottom comment bar. Paging lives in
 * mIndexPage, and each refresh or load-more hands that page to the presenter, which is built with
 * this activity as its CircleContract.View. The view methods here edit the adapter's own list in
 * place and then notify it. The comment bar keeps the CommentConfig of the post being answered
 * until it is hidden. The cover image is picked or shot, uploaded on a worker thread, passed back
 * through a Handler and saved with an OkGo POST, and the stored cover is fetched the same way at
 * startup.
 */
package com.caldeto.userapp.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.api.model.SimpleCallback;
import com.caldeto.nim.uikit.business.bean.PersenUserInfoBean;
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
import com.caldeto.userapp.bean.CircleItem;
import com.caldeto.userapp.bean.CommentItem;
import com.caldeto.userapp.bean.FavortItem;
import com.caldeto.userapp.common.dialog.CommonToastDialog;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.adapter.CircleAdapter;
import com.caldeto.userapp.main.helper.CircleContract;
import com.caldeto.userapp.main.helper.CommentConfig;
import com.caldeto.userapp.main.helper.CommonUtils;
import com.caldeto.userapp.main.helper.ViewUtils;
import com.caldeto.userapp.main.presenter.CirclePresenter;
import com.caldeto.userapp.main.view.DivItemDecoration;
import com.caldeto.userapp.utils.UploadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class FriendCircleActivity extends YWActivity implements CircleContract.View ,View.OnClickListener {

    private static final String TAG = "ChatSampleActivity";

    /**
     * Built in onCreate with this activity as its view, shared with the adapter in initView, and
     * recycled in onDestroy.
     */
    private CirclePresenter presenter;
    /**
     * Holds the target of the comment being typed; set each time updateEditTextBodyVisible runs,
     * so hiding the bar with null clears it.
     */
    private CommentConfig commentConfig;
    private Context context;

    /**
     * Only this value makes update2loadData replace the list; any other load type appends to it.
     */
    private static final int TYPE_PULLREFRESH = 1;
    private static final int TYPE_UPLOADREFRESH = 2;

    /**
     * Result code for AddCircleActivity; a RESULT_OK return reloads the feed from page 1.
     */
    private static final int ADD_CIRCLE_REQUEST = 200;

    /**
     * One-based page number: reset to 1 on refresh, incremented on load-more, and sent to the
     * presenter with the list URL.
     */
    private int mIndexPage = 1;
    private TextView emptyView;

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout rlCircleList;

    private CircleAdapter circleAdapter;
    private LinearLayoutManager layoutManager;

    private LinearLayout edittextbody;
    private EditText editText;
    private ImageView sendIv;

    private int screenHeight;
    private int editTextBodyHeight;
    private int currentKeyboardH;
    private int selectCircleItemH;
    private int selectCommentItemOffset;

    private String getCircleListUrl;
    private String addCommentUrl;
    private String addLikeUrl;

    private ImageView btnAddCircle;
    private ImageView circleTopBg;

    private int mStatusbarHeight;
    private float mTotal;
    private View mRlTitle;
    /**
     * Request code matched in onActivityResult to route picked or taken cover images to onPicked.
     */
    private static final int PICK_COVER_REQUEST = 14;

    private View friendCircleNewsLayout;

    private HeadImageView hvUser;
    private TextView tvUserNameMine;

    private NimUserInfo userInfo;

    private CustomAlertDialog customAlertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView finds mRlTitle and builds the adapter, and initData needs
        // mRlTitle, so initView must run first.
        super.onCreate(savedInstanceState);
        StatusBarUtils.translucent(this, true);
        setContentView(R.layout.activity_friend_circle);
        presenter = new CirclePresenter(this);
        context = FriendCircleActivity.this;
        // base_url is a format string; each endpoint path is inserted into it, so every request
        // URL shares the same base.
        updateInfoUrl = String.format(getString(R.string.base_url), getString(R.string.update_user_info_url));
        deleteCircleUrl = String.format(getString(R.string.base_url), getString(R.string.delete_dynamict_url));
        initView();
        mTotal = getResources().getDimension(R.dimen.header_height);
        initData();
    }

    /**
     * Tries the cached profile for the logged-in account first and falls back to an async fetch; a
     * failed fetch leaves the header as inflated, with no retry.
     */
    private void getUserInfo(){
        userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount());
        if(userInfo==null){
            NimUIKit.getUserInfoProvider().getUserInfoAsync(DemoCache.getAccount(), new SimpleCallback<NimUserInfo>() {
                @Override
                public void onResult(boolean success, NimUserInfo result, int code) {
                    if(success){
                        userInfo = result;
                        updateUI();
                    }
                }
            });
        }else{
            updateUI();
        }
    }

    /**
     * Needs userInfo non-null, which both callers ensure; the avatar loads by account even when
     * the name is missing, and adapter position 0 is then notified of the change.
     */
    private void updateUI(){
        if(userInfo.getName()!=null){
            tvUserNameMine.setText(userInfo.getName());
        }
        hvUser.loadBuddyAvatar(DemoCache.getAccount());
        circleAdapter.notifyItemChanged(0);
    }

    private void initView() {

        // The remaining endpoint URLs are built here, so they exist before any listener or request
        // below uses them.
        getCircleListUrl = String.format(getString(R.string.base_url), getString(R.string.get_dynamict_list_url));
        addCommentUrl = String.format(getString(R.string.base_url), getString(R.string.add_comment_url));
        addLikeUrl = String.format(getString(R.string.base_url), getString(R.string.add_like_url));
        getUserUrl = String.format(getString(R.string.base_url), getString(R.string.get_user_url));


        emptyView = findViewById(R.id.tv_description);

        rlCircleList = findViewById(R.id.rl_circle_list);

        refreshLayout = findViewById(R.id.toDealRefreshLayout);
        // Lets the refresh layout start a load-more by itself when the list is scrolled to the
        // bottom.
        refreshLayout.setEnableAutoLoadMore(true);

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DivItemDecoration decor = new DivItemDecoration(2, true);
        recyclerView.addItemDecoration(decor);


        // While the comment bar is open, a touch on the list only closes it and returns true to
        // consume the event, so that first touch neither scrolls nor reaches the items.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(edittextbody.getVisibility() == View.VISIBLE){
                    updateEditTextBodyVisible(View.GONE, null);
                    return true;
                }
                return false;
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The zero-delay post runs the load on a later pass of the main loop instead of
                // inside the refresh callback.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Going back to page 1 lets a refresh start over after any number of
                        // load-more pages.
                        mIndexPage = 1;
                        presenter.loadData(mIndexPage, getCircleListUrl);
                    }
                },0);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after a refresh and two load-mores the page is 3; a failed load
                        // still leaves it advanced.
                        mIndexPage = mIndexPage+1;
                        presenter.loadData(mIndexPage, getCircleListUrl);
                    }
                },0);
            }
        });

        // Triggers the first load through the refresh listener above, with the refresh animation.
        refreshLayout.autoRefresh();

        // The adapter gets the presenter so item actions such as likes and comments can call it
        // directly.
        circleAdapter = new CircleAdapter(this);
        circleAdapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(circleAdapter);

        edittextbody = findViewById(R.id.editTextBodyLl);

        editText = findViewById(R.id.circleEt);

        sendIv = findViewById(R.id.sendIv);
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter!=null) {
                    // Whitespace-only input is trimmed to empty and rejected with a toast; the bar
                    // stays open in that case because of the early return.
                    String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(FriendCircleActivity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Picks the post by the position stored in commentConfig, so the bar must have
                    // been opened through updateEditTextBodyVisible with a config.
                    CircleItem item = circleAdapter.getDatas().get(commentConfig.circlePosition);
                    presenter.addComment(content, commentConfig, item.getId(),addCommentUrl);
                }
                // After a send attempt the bar closes and the keyboard hides, which also sets
                // commentConfig to null.
                updateEditTextBodyVisible(View.GONE, null);
            }
        });

        // Inflated with the list as parent but not attached, so its layout params resolve while
        // the adapter controls where it is placed.
        View headView = LayoutInflater.from(FriendCircleActivity.this).inflate(R.layout.head_circle,recyclerView,false);
        circleAdapter.setHeaderView(headView);
        mRlTitle = findViewById(R.id.rl_title);

        btnAddCircle = findViewById(R.id.btn_add_circe);
        btnAddCircle.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Tapping the cover opens the take-or-choose dialog handled in onClick.
        circleTopBg = headView.findViewById(R.id.circle_top_bg);
        circleTopBg.setOnClickListener(this);
        tvUserNameMine = headView.findViewById(R.id.tv_name);
        hvUser = headView.findViewById(R.id.hv_user);


        friendCircleNewsLayout = headView.findViewById(R.id.friend_circle_news_layout);
        HeadImageView newsHead = headView.findViewById(R.id.news_head);
        TextView newsNum = headView.findViewById(R.id.news_num);
        // The badge shows only for a positive stored count; the sender avatar loads only when a
        // head account is stored, and the text reads, for example, "3条新消息".
        if(UserPreferences.getuser_circle_num()>0){
            friendCircleNewsLayout.setVisibility(View.VISIBLE);
            if(UserPreferences.getuser_circle_head()!=null){
                newsHead.loadBuddyAvatar(UserPreferences.getuser_circle_head());
            }
            newsNum.setText(UserPreferences.getuser_circle_num()+"条新消息");
        }else{
            friendCircleNewsLayout.setVisibility(View.GONE);
        }
        friendCircleNewsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge is hidden locally before opening the news screen; the stored count is
                // not changed here.
                friendCircleNewsLayout.setVisibility(View.GONE);
                CircleNewsActivity.start(context);
            }
        });
        // Runs after hvUser and tvUserNameMine are found, since updateUI writes to both and may
        // run synchronously.
        getUserInfo();
        postTopBgFromWeb();
        // Stores false through saveUserCircleUpdate once the screen has been built.
        UserPreferences.saveUserCircleUpdate(false);
    }

    @Override
    public void update2DeleteCircle(String circleId) {
        // Asks for confirmation first; declining leaves the list and server untouched.
        CommonToastDialog dialog = new CommonToastDialog(context, "确认删除吗?");
        dialog.show();
        dialog.setOnOkclickListener(new CommonToastDialog.onOkclickListener() {
            @Override
            public void onClick(boolean isClick) {
                if(isClick){
                    List circleItems = circleAdapter.getDatas();
                    // Deletes only the first post with a matching id, sending the server request
                    // and removing the row at once without waiting for the reply; no match does
                    // nothing.
                    for(int i=0; i<circleItems.size(); i++){
                        if(circleId.equals(((CircleItem) circleItems.get(i)).getId())){
                            postDeleteCircleToWeb(((CircleItem) circleItems.get(i)).getId());
                            circleItems.remove(i);
                            circleAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        });

    }

    @Override
    public void update2AddFavorite(int circlePosition, FavortItem addItem) {
        // A null item is ignored; circlePosition must be a valid index into the adapter's list.
        if(addItem!=null){
            circleAdapter.getDatas().get(circlePosition).getFavorters().add(addItem);
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        // Removes the first like with this id and stops; an id not in the list leaves it
        // unchanged.
        List<FavortItem> items = circleAdapter.getDatas().get(circlePosition).getFavorters();
        for(int i=0; i<items.size(); i++){
            if(favortId.equals(items.get(i).getId())){
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void update2AddComment(int circlePosition, CommentItem addItem) {
        if(addItem!=null){
            // The new comment is appended to the end of that post's comments.
            circleAdapter.getDatas().get(circlePosition).getComments().add(addItem);
            circleAdapter.notifyDataSetChanged();
        }
        // The input is cleared even when addItem is null.
        editText.setText("");
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        // Same first-match removal as for likes, applied to the post's comments.
        List<CommentItem> items = circleAdapter.getDatas().get(circlePosition).getComments();
        for(int i=0; i<items.size(); i++){
            if(commentId.equals(items.get(i).getId())){
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Stored before the visibility check, so passing null with GONE drops the previous target.
        this.commentConfig = commentConfig;
        edittextbody.setVisibility(visibility);

        // Only VISIBLE and GONE have effects here; INVISIBLE changes visibility but neither
        // focuses nor hides the keyboard.
        if(View.VISIBLE==visibility){
            editText.requestFocus();

        }else if(View.GONE==visibility){
            //隐藏键盘
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void update2loadData(int loadType, List<CircleItem> datas) {
        // Null data is treated as a network failure: both refresh and load-more spinners stop,
        // load-more is marked as having no more data, and a toast is shown.
        if(datas==null){
            refreshLayout.finishLoadMoreWithNoMoreData();
            ToastHelper.showToast(context, getString(R.string.net_broken));
            refreshLayout.finishRefresh();
            return;
        }
        /**加载完成**/
        if(loadType== TYPE_PULLREFRESH){//如果是下拉刷新则清空列表
            // The empty-state text follows the size of the fresh first page: shown for zero posts,
            // hidden otherwise.
            if(datas.size() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }else{
                emptyView.setVisibility(View.GONE);
            }

            rlCircleList.setVisibility(View.VISIBLE);
            // The adapter takes the new list, and later load-more pages are appended to it.
            circleAdapter.setDatas(datas);

            refreshLayout.finishRefresh();

            // A fresh first page re-enables load-more after an earlier empty page had disabled it.
            refreshLayout.resetNoMoreData();
        }else {
            // An empty later page means paging has reached the end, so further load-more is
            // disabled until the next refresh.
            if(datas.size()==0){
                Toast.makeText(context,context.getString(R.string.all_data_loaded),Toast.LENGTH_SHORT).show();
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else{
                // Appends into the adapter's own list, so posts keep their indices and new ones
                // follow.
                circleAdapter.getDatas().addAll(datas);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        }

        // Runs on every non-null path, including an empty extra page.
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * 获取listview需要偏移的高度
     */
    private int getListviewOffset(CommentConfig commentConfig){
        if(commentConfig == null) return 0;

        int listOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight -
                ScreenUtil.dip2px(55);
        if(commentConfig.commentType == CommentConfig.Type.REPLY){
            listOffset+=selectCommentItemOffset;
        }
        Log.i(TAG, "listviewOffset : "+ listOffset);
        return listOffset;
    }


    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight(){
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initData() {
        // Gives the title bar a fully transparent background and a top margin equal to the status
        // bar height, so it sits below the translucent status bar set in onCreate.
        mStatusbarHeight = StatusBarUtils.getStatusbarHeight(this);
        mRlTitle.setBackgroundColor(0);
        ViewUtils.setViewMargin(mRlTitle, new Rect(0, mStatusbarHeight, 0, 0));
    }

    @Override
    public void onClick(View v) {
        // Handles the add button, back button and cover image, which are the three views given
        // this listener in initView.
        switch (v.getId()){
            case R.id.btn_add_circe:
                startActivityForResult(new Intent(context, AddCircleActivity.class),ADD_CIRCLE_REQUEST);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.circle_top_bg:
                customAlertDialog = new CustomAlertDialog(context);
                customAlertDialog.setTitle(R.string.set_friend_circle_bg);
                // Each dialog item runs its action, and each action dismisses the dialog itself.
                customAlertDialog.addItem(getString(R.string.input_panel_take), () -> takePhoto());
                customAlertDialog.addItem(getString(R.string.choose_from_photo_album), () -> selectImageFromAlbum());
                customAlertDialog.show();
                break;
        }
    }

    private void selectImageFromAlbum(){
        // Crop box is full screen width by 240 dp, matching takePhoto, so both sources give covers
        // of the same shape.
        ImagePickerOption option = DefaultImagePickerOption.getInstance()
                .setCrop(true)
                .setFocusWidth(ScreenUtil.screenWidth)
                .setFocusHeight(ScreenUtil.dip2px(240));
        option.setPickType(ImagePickerOption.PickType.Image)
                .setMultiMode(false)
                .setSelectMax(1)
                .setShowCamera(false);
        // The launcher gets the option directly; the dialog is dismissed after launching.
        ImagePickerLauncher.selectImage(this, PICK_COVER_REQUEST, option);
        customAlertDialog.dismiss();
    }

    private void takePhoto(){
        // Camera shown, single image, cropped to the same box as the album path.
        ImagePickerOption pickerOption = DefaultImagePickerOption.getInstance();
        pickerOption.setPickType(ImagePickerOption.PickType.Image)
                .setShowCamera(true)
                .setMultiMode(false)
                .setSelectMax(1)
                .setCrop(true)
                .setFocusWidth(ScreenUtil.screenWidth)
                .setFocusHeight(ScreenUtil.dip2px(240));
        // The option goes onto the shared ImagePicker instance because the intent to
        // ImageTakeActivity carries no option.
        ImagePicker.getInstance().setOption(pickerOption);
        Intent intent = new Intent(this, ImageTakeActivity.class);
        // Camera and album share PICK_COVER_REQUEST, so onActivityResult handles both the same
        // way.
        startActivityForResult(intent, PICK_COVER_REQUEST);
        customAlertDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == PICK_COVER_REQUEST) {
            onPicked(data);
        }else if(requestCode == ADD_CIRCLE_REQUEST){
            // After a new post is added, the list reloads from page 1 without the refresh
            // animation.
            mIndexPage = 1;
            presenter.loadData(mIndexPage, getCircleListUrl);
        }
    }

    private void onPicked(Intent data) {
        if(data==null){
            return;
        }
        // Reads the picker's result list; a null intent, null list or empty list returns before
        // anything changes.
        ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");

        if (images == null || images.isEmpty()) {
            return;
        }
        // Only the first image is used, since both pickers allow one; it is shown locally right
        // away, then uploaded.
        String path = images.get(0).getPath();
        Glide.with(context).load(path).into(circleTopBg);
        uploadImgsToWeb(path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is recycled after the base class has torn down the activity.
        presenter.recycle();
    }

    private String deleteCircleUrl;
    private void postDeleteCircleToWeb(String id){
        // Body is {"dynamict_id": id}; the reply is not inspected, so the local removal in
        // update2DeleteCircle stands whatever the server answers.
        HashMap<String,Object> params = new HashMap<>();

        params.put("dynamict_id",id);
        JSONObject jsonObject = new JSONObject(params);
        // A fresh random key per request goes in the AuthorizationToken header, and the user's
        // stored token in Access-Request-With-T.
        String randomKey = UtilAES.getRandomKey();
        PostRequest postRequest = OkGo.<String>post(deleteCircleUrl).tag(this);
        postRequest.upJson(String.valueOf(jsonObject));

        postRequest.headers("AuthorizationToken",randomKey);
        postRequest.headers("Access-Request-With-T", UserPreferences.getuserToken());

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    private String updateInfoUrl;
    private void uploadImgsToWeb(final String path){
        // The upload runs on its own thread, and only the resulting URL is handed back to the main
        // thread through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {

                UploadUtil uploadUtil = new UploadUtil();

                String result = uploadUtil.uploadPicToWebServer(path);
                String picUrl = "";
                try {
                    // Expects a reply like {"data":{"url":"u"}}: optString returns the nested
                    // object as text, which is parsed again to read "u"; a missing field yields an
                    // empty string.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    String resultData = jsonObject.optString("data");
                    org.json.JSONObject dataJson = new org.json.JSONObject(resultData);
                    picUrl = dataJson.optString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If parsing fails, picUrl stays empty and the handler sends nothing.
                Message msg = new Message();
                Bundle bundle= new Bundle();
                bundle.putString("img_url", picUrl);
                msg.setData(bundle);
                // The message is always sent, carrying either the URL or an empty string.
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created on the main thread when the activity is constructed, so handleMessage runs there and
     * can update views and start requests.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the URL written by uploadImgsToWeb under the same "img_url" key.
            String img_url =  msg.getData().getString("img_url");
            // A failed upload or a reply without a URL keeps the stored background.
            if (img_url.isEmpty()) {
                ToastHelper.showToast(context, getString(R.string.net_broken));
                return;
            }
            postUpdateInfoToWeb(img_url);
        }
    };

    private void postUpdateInfoToWeb(String userDynamicImg){
        HashMap<String,Object> params = new HashMap<>();

        // Saves the uploaded cover URL under the logged-in account.
        params.put("user_id",DemoCache.getAccount());
        params.put("user_dynamic_img",userDynamicImg);
        JSONObject jsonObject = new JSONObject(params);
        String randomKey = UtilAES.getRandomKey();

        PostRequest postRequest = OkGo.<String>post(updateInfoUrl).tag(this);
        postRequest.upJson(String.valueOf(jsonObject));

        postRequest.headers("AuthorizationToken",randomKey);
        postRequest.headers("Access-Request-With-T", UserPreferences.getuserToken());

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {

                    // The reply body is decrypted with a key built from the same random key sent
                    // in AuthorizationToken; any decrypt or parse error is caught and only
                    // printed.
                    String responseData = UtilAES.decrypt128(response.body(),randomKey+"AES_KEY_SUFFIX16");

                    BaseBean baseBean = GsonUtils.fromJson(responseData, BaseBean.class);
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

    private String getUserUrl;

    private void postTopBgFromWeb(){

        // Asks for the user's profile by account; unlike the cover update, this reply is parsed
        // without decryption.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id",DemoCache.getAccount());

        UtilAES.getRandomKey();

        PostRequest postRequest = OkGo.<String>post(getUserUrl).tag(this);
        postRequest.upJson(String.valueOf(jsonObject));

        postRequest.headers("Access-Request-With-T", UserPreferences.getuserToken());

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // A reply code that fails isOk leaves the current cover untouched.
                    PersenUserInfoBean basePageBean = GsonUtils.fromJson(response.body(), PersenUserInfoBean.class);

                    boolean flag = CommonUtil.isOk(basePageBean.getCode());
                    if(flag){
                        PersenUserInfoBean.DataBean dataBeans = basePageBean.getData();
                        // A missing data object or cover URL falls back to the bundled default
                        // background.
                        if(dataBeans!=null && dataBeans.getUser_dynamic_img()!=null){
                            Glide.with(context).load(dataBeans.getUser_dynamic_img()).into(circleTopBg);
                        }else{
                            Glide.with(context).load(R.drawable.head_circle_default_bg).into(circleTopBg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network errors show the same broken-network toast used elsewhere in this screen.
                ToastHelper.showToast(context,context.getResources().getString(R.string.net_broken));
            }
        });
    }
}
