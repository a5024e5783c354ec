/*
 * Builds a social post from text, up to nine images or one video, and an optional location, then
 * submits it. On confirm, any selected media is uploaded first. Images go one at a time on a
 * background thread, and their URLs reach the main thread through handler; a video is sent as the
 * first item through an Rx upload. Both paths end in postCircleToWeb, which also sends text-only
 * posts. selectList is shared by the grid adapter, the picker, the preview-delete receiver and the
 * uploaders. The confirm button stays unclickable during submission, and the activity finishes
 * with RESULT_OK once the server accepts the post.
 */
package com.caldeto.userapp.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.language.LanguageConfig;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.util.file.FileUtil;
import com.caldeto.nim.uikit.common.util.storage.StorageUtil;
import com.caldeto.userapp.R;
import com.caldeto.userapp.base.BaseBean;
import com.caldeto.userapp.bean.UploadVideoBean;
import com.caldeto.userapp.common.dialog.CommonToastDialog;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.adapter.GridImageAdapter;
import com.caldeto.userapp.main.helper.FullyGridLayoutManager;
import com.caldeto.userapp.main.helper.GlideEngine;
import com.caldeto.userapp.main.helper.MySubscriber;
import com.caldeto.userapp.main.helper.SubscriberListener;
import com.caldeto.userapp.main.view.GridItemDecoration;
import com.caldeto.userapp.utils.JsonCallBack;
import com.caldeto.userapp.utils.LoadingDialogUtil;
import com.caldeto.userapp.utils.UploadUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCircleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used for toasts and for the location search intent.
     */
    private Context mContext;

    private GridImageAdapter adapter;
    private RecyclerView mRecyclerView;
    /**
     * onActivityResult replaces this field with the picker's result and passes the new list to the
     * adapter. Code that uses the selection must read the field each time rather than keep an
     * earlier reference.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private PictureParameterStyle mPictureParameterStyle;
    private Dialog loadingDialog;

    /**
     * Each URL is built in onCreate by putting an endpoint path into the base_url format string.
     */
    private String addCircleUrl, uploadVideoUrl, uploadImgUrl;

    /**
     * Both start empty and are filled from the location search result. postCircleToWeb sends each
     * only when it is non-empty, so a post without a chosen location leaves out both keys.
     */
    private String mLocationStr = "", mCity = "";

    private EditText mEditText;

    private TextView mTvLocation;

    /**
     * Created the first time it is needed and reused for every later upload cancel.
     */
    private CommonToastDialog cancelUploadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_social_idea_layout);

        mContext = this;

        addCircleUrl = String.format(getString(R.string.base_url), getString(R.string.add_dynamict_url));
        uploadVideoUrl = String.format(getString(R.string.base_url), getString(R.string.upload_video_url));
        uploadImgUrl = String.format(getString(R.string.base_url), getString(R.string.upload_img_url));

        mRecyclerView = findViewById(R.id.ImgList);
        mEditText = findViewById(R.id.idea_content);
        mTvLocation = findViewById(R.id.tv_location);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_select_location).setOnClickListener(this);

        // A three-column grid with spacing of 10. The adapter shows selectList and allows nine
        // items, matching maxSelectNum in the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.addItemDecoration(new GridItemDecoration(3, 10));
        mRecyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(9);
        mRecyclerView.setAdapter(adapter);
        // Tapping a thumbnail previews it by MIME type. Video and audio open the library's
        // external players by path. Anything else opens the image preview at that position across
        // the whole list. The size check skips the lookup when nothing is selected.
        adapter.setOnItemClickListener((position, v) -> {
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String pictureType = media.getMimeType();
                int mediaType = PictureMimeType.getMimeType(pictureType);
                switch (mediaType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(AddCircleActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(AddCircleActivity.this).externalPictureAudio(media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(AddCircleActivity.this)
                                .setPictureStyle(mPictureParameterStyle)
                                .isNotPreviewDownload(true)//预览图片长按是否可以下载
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });

        // If storage write permission is granted, the picker's cached image files are deleted at
        // start. Otherwise the permission is requested and the cache is left as it is.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE);
        }
        // 注册订阅删除预览图片回调事件
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                "com.luck.picture.lib.action.delete_preview_position");
    }

    /**
     * Handles deletions made in the external image preview. The index is removed from selectList,
     * and the adapter is notified, only when it is below the adapter's item count. For example,
     * position 2 with an item count of 3 passes the check and removes the third entry.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.luck.picture.lib.action.delete_preview_position":
                    // 外部预览图片删除事件
                    int position = intent.getExtras().getInt("position");
                    ToastUtils.s(context, "delete image index:" + position);
                    if (position < adapter.getItemCount()) {
                        selectList.remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                    break;
            }
        }
    };

    /**
     * Opens the library gallery in multiple-selection mode: up to nine items, at most one video of
     * 15 seconds or less, with the camera available, no crop, and images compressed at quality 80
     * with a minimum size of 100. Passing selectList preselects the current choices, and the whole
     * list is replaced in onActivityResult.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //全部
            PictureSelector.create(AddCircleActivity.this)
                    .openGallery(PictureMimeType.ofImage() & PictureMimeType.ofVideo())
                    .videoMaxSecond(15)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(R.style.picture_default_style)
                    .setLanguage(LanguageConfig.CHINESE)
                    .setPictureStyle(mPictureParameterStyle)
                    .maxSelectNum(9)
                    .minSelectNum(1)
                    .maxVideoSelectNum(1)
                    .isAndroidQTransform(false)
                    .imageSpanCount(3)
                    .cameraFileName("")
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isSingleDirectReturn(false)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .compressQuality(80)
                    .synOrAsy(true)
                    .isGif(false)
                    .selectionMedia(selectList)
                    .cutOutQuality(90)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Only RESULT_OK results are handled. CHOOSE_REQUEST replaces the selection. Code 1001 is the
     * one used to start SearchLocationActivity, and it returns the address text and the city.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(intent);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                case 1001:
                    mLocationStr = intent.getStringExtra("search_location_call_back");
                    // The address label changes only for a non-empty address, but mCity is stored
                    // whatever value it holds.
                    if (!mLocationStr.isEmpty()) {
                        mTvLocation.setText(mLocationStr);
                    }
                    mCity = intent.getStringExtra("search_location_city");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the preview-delete receiver that onCreate registered under the same action.
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver,
                    "com.luck.picture.lib.action.delete_preview_position");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_select_location) {
            // The chosen location comes back in onActivityResult under request code 1001.
            startActivityForResult(new Intent(mContext, SearchLocationActivity.class), 1001);
        } else if (id == R.id.btn_confirm) {
            // A post needs either text or at least one media item; it stops here only when both
            // are missing.
            if (mEditText.getText().toString().isEmpty() && selectList.size() == 0) {
                ToastHelper.showToast(mContext, "发表内容不能为空");
                return;
            }

            // Disabled to stop a second submission during upload. It is enabled again when the
            // video is refused or its upload fails, and by postCircleToWeb on a network error or
            // a non-OK code.
            findViewById(R.id.btn_confirm).setClickable(false);

            // With media selected, the upload runs first and the post is sent from the upload
            // callbacks. With no media, a text-only post is sent at once with type 1 and no images
            // or video.
            if (selectList.size() > 0) {
                transResourceToUrl();
                return;
            }

            postCircleToWeb(null, null, "1");
        }
    }

    /**
     * The first item's MIME type alone chooses the path. A listed image type sends the whole
     * selection through the image uploader. Any other type treats the first item as a video and
     * uploads only that file, behind a loading dialog.
     */
    private void transResourceToUrl() {
        if ((selectList.get(0).getMimeType().equals("image/png")
                || selectList.get(0).getMimeType().equals("image/jpeg")
                || selectList.get(0).getMimeType().equals("image/jpg")
                || selectList.get(0).getMimeType().equals("image/bmp")
                || selectList.get(0).getMimeType().equals("image/gif")
                || selectList.get(0).getMimeType().equals("image/webp"))) {
            uploadImgsToWeb();
        } else {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogUtil.getInstance(this, "上传中...");
                loadingDialog.show();
                // Cancelling the loading dialog, for example with back, does not stop the upload;
                // it only opens the confirmation dialog.
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showCancelUploadDialog();
                    }
                });
            }

            // Android Q and later use getRealPath, earlier versions use getPath. The upload
            // proceeds when StorageUtil.isValidVideoFile returns true. Otherwise the dialog
            // closes, a toast names the extension and confirm is enabled again.
            if (SdkVersionUtils.isQ()) {
                if (StorageUtil.isValidVideoFile(selectList.get(0).getRealPath())){
                    uploadVideoToWeb(new File(selectList.get(0).getRealPath()));
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    String filenameExtension = FileUtil.getExtensionName(selectList.get(0).getPath());
                    ToastHelper.showToast(context, String.format(getString(R.string.no_support_format), filenameExtension));
                    findViewById(R.id.btn_confirm).setClickable(true);
                }
            } else {
                if (StorageUtil.isValidVideoFile(selectList.get(0).getPath())){
                    uploadVideoToWeb(new File(selectList.get(0).getPath()));
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    String filenameExtension = FileUtil.getExtensionName(selectList.get(0).getPath());
                    ToastHelper.showToast(context, String.format(getString(R.string.no_support_format), filenameExtension));
                    findViewById(R.id.btn_confirm).setClickable(true);
                }
            }
        }
    }

    /**
     * Confirming finishes the activity. Declining shows the loading dialog again so the user can
     * keep waiting for the upload.
     */
    private void showCancelUploadDialog() {
        if (cancelUploadDialog == null) {
            cancelUploadDialog = new CommonToastDialog(this, "确定中断上传？");
            cancelUploadDialog.setOnOkclickListener(new CommonToastDialog.onOkclickListener() {
                @Override
                public void onClick(boolean confirm) {
                    if (confirm) {
                        finish();
                    } else {
                        //继续加载
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        }
                    }
                }
            });
            cancelUploadDialog.show();
        } else {
            cancelUploadDialog.show();
        }
    }

    /**
     * On a result, dismisses the loading dialog and posts with type 2 and the returned video bean.
     * transResourceToUrl, the only caller, creates loadingDialog before calling this, so the null
     * check passes.
     */
    private void uploadVideoToWeb(File file){
        uploadVideo(file).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber(new SubscriberListener<UploadVideoBean>() {
                    @Override
                    public void onNext(UploadVideoBean bean) {

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            postCircleToWeb(null, bean, "2");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The subscriber has shown the network toast; the draft stays to be posted again.
                        loadingDialog.dismiss();
                        findViewById(R.id.btn_confirm).setClickable(true);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onDialog(Dialog dialog) {

                    }
                }, true, this));
    }

    /**
     * Sends a multipart POST with the file under the key file. JsonCallBack is used only as the
     * converter into UploadVideoBean, so its onSuccess is empty. ObservableBody passes the
     * converted body to the subscriber.
     */
    public Observable<UploadVideoBean> uploadVideo(File file) {
        return OkGo.<UploadVideoBean>post(uploadVideoUrl)
                .params("file", file)
                .isMultipart(true)
                .converter(new JsonCallBack<UploadVideoBean>() {
                    @Override
                    public void onSuccess(Response<UploadVideoBean> response) {

                    }
                })
                .adapt(new ObservableBody<UploadVideoBean>());
    }

    /**
     * Uploads run on a new thread, one file at a time in list order. Android Q and later upload
     * the compressed path; earlier versions upload the original path. Each reply is parsed as
     * JSON, its data field is parsed again as an object, and its url is kept. A reply that fails
     * to parse is printed and skipped, so the URL list can be shorter than the selection.
     */
    private void uploadImgsToWeb(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> imgList = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    UploadUtil uploadUtil = new UploadUtil();

                    String post;
                    if (SdkVersionUtils.isQ()){
                        post = uploadUtil.uploadPicToWebServer(selectList.get(i).getCompressPath());
                    } else {
                        post = uploadUtil.uploadPicToWebServer(selectList.get(i).getPath());
                    }

                    try {

                        JSONObject jsonObject = new JSONObject(post);
                        String data = jsonObject.optString("data");

                        jsonObject = new JSONObject(data);

                        imgList.add(jsonObject.optString("url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The URLs are put in a Bundle under img_list and sent to handler, so the post is
                // made on the thread that owns handler.
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("img_list", imgList);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it handles
     * messages on the main thread's looper. Each URL is wrapped as an object with key img; two
     * uploads give [{"img":url1},{"img":url2}], which is posted as a string with type 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ArrayList<String> imgList = msg.getData().getStringArrayList("img_list");

            JSONArray jsonArray = new JSONArray();
            for (String img : imgList) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("img", img);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            postCircleToWeb(jsonArray.toString(), null, "1");
        }
    };

    /**
     * The body always carries user_id, type and text. dynamict_imgs is added only with an image
     * list, the video URL and poster only with a video bean, and city and address only when
     * non-empty. Type 1 is used for text and image posts, type 2 for video posts.
     */
    private void postCircleToWeb(String imgs, UploadVideoBean videoBean, String dynamictType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", DemoCache.getAccount());
        map.put("dynamict_type", dynamictType);
        map.put("dynamict_content", mEditText.getText().toString());
        if (imgs != null) {
            map.put("dynamict_imgs", imgs);
        }
        if (videoBean != null){
            map.put("dynamict_video", videoBean.getData().getUrl());
            map.put("dynamict_cover", videoBean.getData().getPoster());
        }
        if (!mCity.isEmpty()) {
            map.put("dynamict_position_city", mCity);
        }
        if (!mLocationStr.isEmpty()) {
            map.put("dynamict_position_address", mLocationStr);
        }

        // The map becomes a fastjson object and is sent as the raw JSON body, with the user token
        // as the only header.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject(map);

        UtilAES.getRandomKey();

        PostRequest<String> stringPostRequest = OkGo.<String>post(addCircleUrl)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("Access-Request-With-T", UserPreferences.getuserToken());
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    BaseBean baseBean = GsonUtils.fromJson(
                            response.body(),
                            BaseBean.class);
                    if (CommonUtil.isOk(baseBean.getCode())){
                        ToastHelper.showToast(mContext, baseBean.getInfo());
                    } else {
                        // A non-OK code shows the server's reason, keeps the draft and makes
                        // confirm clickable again.
                        ToastHelper.showToast(mContext, baseBean.getInfo());
                        findViewById(R.id.btn_confirm).setClickable(true);
                        return;
                    }
                    // Reached only for an OK code, so the caller receives RESULT_OK only after the
                    // server has accepted the post.
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast(mContext, getResources().getString(R.string.net_broken));
                findViewById(R.id.btn_confirm).setClickable(true);
            }
        });
    }
}
