/*
 * Collects feedback text, an optional phone number and up to four picked images, and posts them to
 * the opinion endpoint. Tapping the add-image view opens the picker, and its result, via
 * onActivityResult and onPicked, replaces imagePickList and the grid adapter. On submit the
 * trimmed text must be at least 10 characters long. With no images, postDataToWeb(null) runs at
 * once. With images, uploadImgsToWeb uploads them on a worker thread and hands the returned URLs
 * to handler on the main thread, which builds the image JSON and then calls postDataToWeb.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.tools.SdkVersionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.caldeto.nim.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.caldeto.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.caldeto.nim.uikit.common.media.model.GLImage;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.CommonBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.view.MyGridView;
import com.caldeto.userapp.utils.UploadUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private TextView numPicTv, numTv;
    private MyGridView gridView;
    private ImageView addIv;
    private EditText content, phone;
    /**
     * Launches the screen with no extras, so it does not depend on anything passed in the intent.
     */
    public static void start(Context context){
        Intent intent=new Intent();
        intent.setClass(context,FeedBackActivity.class);
        context.startActivity(intent);
    }
    /**
     * onActivityResult compares the result against this code, so results for other request codes
     * are ignored.
     */
    private int FEEDBACK_REQUESTCODE = 1002; //选取照片的requestcode值
    private boolean multiSelect = true;
    /**
     * Caps how many images the picker allows; the "/4" counter text in onPicked is written out
     * separately rather than taken from this value.
     */
    private static final int PICK_IMAGE_COUNT = 4;
    /**
     * Absolute file paths of the current selection. Each pick replaces them, and uploadImgsToWeb
     * reads them on a worker thread.
     */
    ArrayList<String> imagePickList = new ArrayList<>();
    private String addOpinionUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_activity);
        initView();
    }

    public void initView() {
        // base_url is used as a format pattern, and the endpoint path is inserted into it.
        addOpinionUrl=String.format(getString(R.string.base_url),getString(R.string.add_opinion_url));
        numPicTv=findViewById(R.id.nume_pic_tv);
        numTv=findViewById(R.id.num_tv);
        gridView=findViewById(R.id.gv_feedback);
        addIv=findViewById(R.id.add_image_iv);
        Button commit=findViewById(R.id.change_pw_commit);
        content=findViewById(R.id.feedback_content);
        phone=findViewById(R.id.phone_et);
        addIv.setOnClickListener(this);
        commit.setOnClickListener(this);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts the raw length, spaces included, while the submit check uses the trimmed
                // text; only the label changes and the input itself is left as typed.
                numTv.setText(charSequence.length()+"/240");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_image_iv:
                ImagePickerOption option = DefaultImagePickerOption.getInstance()
                    .setShowCamera(true)
                    .setPickType(ImagePickerOption.PickType.Image)
                    .setMultiMode(multiSelect)
                    .setSelectMax(PICK_IMAGE_COUNT);
                ImagePickerLauncher.selectImage(this, FEEDBACK_REQUESTCODE, option, R.string.feedback_choose_image);
                break;
            case R.id.change_pw_commit:
                String contentText=content.getText().toString().trim();
                String account= DemoCache.getAccount();
                // Checks run in order: empty first, then too short; each shows a toast and returns
                // without sending anything.
                if(TextUtils.isEmpty(contentText)){
                    ToastHelper.showToast(context,"请填写反馈内容!");
                    return;
                }
                // Length is measured after trimming, so "   abcdefghij   " (10 characters once
                // trimmed) passes, while "abc" (3) is rejected.
                if(contentText.length()<10){
                    ToastHelper.showToast(context,"反馈内容不得小于10个字");
                    return;
                }
                // With images, the post is sent later from handler once the uploads finish;
                // without them, it is sent right away with no image field.
                if(imagePickList.size()>0){
                    uploadImgsToWeb();
                }else{
                    postDataToWeb(null);
                }

                break;
        }
    }
    /**
     * img_json is either a JSON array string of {"img": url} objects or null; when it is null, the
     * opinion_img key is left out of the body.
     */
    private void postDataToWeb(String img_json){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("opinion_user_id",DemoCache.getAccount());
            jsonObject.put("opinion_phone",phone.getText().toString().trim());
            jsonObject.put("opinion_content",content.getText().toString().trim());
            if(img_json!=null){
                // Put as a String, so the body carries the array as escaped JSON text inside a
                // string value rather than as a nested array.
                jsonObject.put("opinion_img",img_json);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh random key is made for each request. It is sent in the AuthorizationToken header
        // and also captured by the callback, which uses it to decrypt the reply.
        String key= UtilAES.getRandomKey();
        PostRequest addFeedBackRequest= OkGo.post(addOpinionUrl);
        // Tagging with the activity lets OkGo cancel this request by that tag.
        addFeedBackRequest.tag(this);
        addFeedBackRequest.upJson(String.valueOf(jsonObject));
        addFeedBackRequest.headers("AuthorizationToken",key);
        addFeedBackRequest.headers("Access-Request-With-T", UserPreferences.getuserToken());
        addFeedBackRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The body is decrypted with the per-request key plus a fixed suffix, then
                    // parsed. Any decrypt or parse failure lands in the catch below and is only
                    // printed, so the user sees no message.
                    CommonBean feedBackBean= GsonUtils.fromJson(UtilAES.decrypt128(response.body(),key+ "YOUR_AES_KEY_SUFFIX"),CommonBean.class);
                    if(CommonUtil.isOk(feedBackBean.getCode())){
                        ToastHelper.showToast(context,"提交成功，感谢您反馈意见");
                        // Closes the screen 500 ms after the success toast instead of immediately.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },500);

                    }else{
                        // A non-OK code shows the server's info text and keeps the screen open, so
                        // the user can submit again.
                        ToastHelper.showToast(context,feedBackBean.getInfo());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A transport failure shows the generic network message; the typed content and the
                // selection are kept.
                ToastHelper.showToast(context,context.getResources().getString(R.string.net_broken));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match; a cancelled pick leaves the
        // earlier selection unchanged.
        if (resultCode == RESULT_OK && requestCode == FEEDBACK_REQUESTCODE) {
            onPicked(data);
        }

    }
    private void onPicked(Intent data) {
        if (data == null) {
            return;
        }
        // The picker returns its selection under this extra key as a serialized list of GLImage.
        ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");
        if (images == null || images.isEmpty()) {
            return;
        }
        numPicTv.setText(images.size()+"/4");
        // Cleared first, so a new pick replaces the earlier images rather than adding to them.
        imagePickList.clear();
        for (int i=0;i<images.size();i++){
            String path=images.get(i).getPath();
            imagePickList.add(path);
        }
        // A new adapter is built for each pick; it shares the same GLImage list that was just
        // copied into imagePickList.
        FeedBackAdapter adapter= new FeedBackAdapter(images);
        gridView.setAdapter(adapter);

    }
    private class FeedBackAdapter extends BaseAdapter {
        ArrayList<GLImage> imagesList;
        public FeedBackAdapter(ArrayList<GLImage> images){
            imagesList=images;
        }
        @Override
        public int getCount() {
            return imagesList.size();
        }

        /**
         * Returns the position itself, not the image; nothing in this class reads items through
         * getItem.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }


        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses a recycled row's ViewHolder from its tag and inflates a new row only when none is
         * given.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            //如果view为空，即建立起view,设置标志位信息
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.feed_back_item, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.imageView = view.findViewById(R.id.item_image_iv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            String paths = imagesList.get(i).getPath();// 根据i值获取imageItemList图片资源路径
            // The whole file is decoded for every bind; if the file is gone, no bitmap is set on
            // the row.
            if (new File(paths).exists()) {//判断文件是否存在
                Bitmap bm = BitmapFactory.decodeFile(paths);
                viewHolder.imageView.setImageBitmap(bm);
            }

            return view;
        }
    }
    /**
     * Held in each row's tag, so getView avoids repeating findViewById.
     */
    public final class ViewHolder {
        public ImageView imageView;
    }

    /**
     * uploadPicToWebServer returns the server reply as a string, so the uploads run one after
     * another on a new thread, away from the main thread.
     */
    private void uploadImgsToWeb(){
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> img_url_list=new ArrayList<>();
                for (int i=0;i<imagePickList.size();i++){
                    UploadUtil uploadUtil=new UploadUtil();
                    String img_url_return;
                    if (SdkVersionUtils.isQ()) {
                        img_url_return = uploadUtil.uploadPicToWebServer(imagePickList.get(i));
                    } else {
                        img_url_return = uploadUtil.uploadPicToWebServer(imagePickList.get(i));
                    }
                    try {
                        // Expects a reply like {"data":{"url":"..."}}. A reply that cannot be
                        // parsed drops that image, so img_url_list can end up shorter than
                        // imagePickList.
                        JSONObject jsonObject=new JSONObject(img_url_return);
                        String dataStr=jsonObject.optString("data");
                        JSONObject dataObj=new JSONObject(dataStr);
                        String img_url=dataObj.optString("url");
                        img_url_list.add(img_url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // The URL list goes to handler in a Bundle because the post and the toasts must
                // run on the main thread.
                Message msg=new Message();
                Bundle bundle=new Bundle();
                bundle.putStringArrayList("img_list",img_url_list);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        thread.start();

    }
    /**
     * Created during activity construction on the main thread, so handleMessage runs there.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle=msg.getData();
            ArrayList<String> img_list=bundle.getStringArrayList("img_list");
            // Wraps each URL as {"img": url}; two uploads give [{"img":"u1"},{"img":"u2"}].
            JSONArray jsonArray=new JSONArray();
            for (String s:img_list){
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("img",s);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Still posts when every upload failed, in which case img_json is "[]" rather than
            // null.
            postDataToWeb(jsonArray.toString());
        }
    };
}
