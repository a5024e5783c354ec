/*
 * Shows one circle post, whose id comes in the intent, and lets the user like, comment on or
 * delete it. CirclePresenter loads the post and reports back through the CircleContract.View
 * callbacks, which change the adapter's list in place and refresh it. A comment needs
 * updateEditTextBodyVisible to have shown the input bar first, because that call stores the
 * CommentConfig whose position the send button uses. Deleting asks for confirmation, posts the id
 * to delete_dynamict_url and closes the screen when a reply arrives. onDestroy recycles the
 * presenter.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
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
import com.caldeto.userapp.main.presenter.CirclePresenter;

import java.util.List;

/**
 * One circle post by its id (from the notices and one user's circle), with its likes and
 * comments.
 */
public class CircleDetailActivity extends BaseActivity implements CircleContract.View {
    /**
     * Created in onCreate and shared with the adapter, so taps inside a post reach the same
     * presenter that reports back here.
     */
    private CirclePresenter presenter;
    private CircleAdapter circleAdapter;
    /**
     * Set by each updateEditTextBodyVisible call; it says which post and reply a comment is for,
     * and is null after the input bar is hidden with null.
     */
    private CommentConfig commentConfig;
    private LinearLayout edittextbody;
    private EditText editText;

    /**
     * The id travels as an int extra under "dynamict_id", the same key onCreate reads back.
     */
    public static void start(Context context, int dynamictId) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra("dynamict_id", dynamictId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        presenter = new CirclePresenter(this);
        circleAdapter = new CircleAdapter(this);
        // Must be set before the list shows items, so likes and comments tapped in a row go to
        // this presenter.
        circleAdapter.setCirclePresenter(presenter);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(circleAdapter);
        edittextbody = findViewById(R.id.editTextBodyLl);
        editText = findViewById(R.id.circleEt);
        // Built once here and captured by the send listener, so each comment posts to the same
        // URL.
        final String addCommentUrl = String.format(getString(R.string.base_url), getString(R.string.add_comment_url));
        findViewById(R.id.sendIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so a comment of only spaces counts as empty and is rejected with a
                // toast.
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.showToast(CircleDetailActivity.this, "评论内容不能为空...");
                    return;
                }
                // Reads the post at the stored position; this assumes the input bar was opened
                // through updateEditTextBodyVisible, which sets commentConfig.
                CircleItem item = circleAdapter.getDatas().get(commentConfig.circlePosition);
                presenter.addComment(content, commentConfig, item.getId(), addCommentUrl);
                // Hides the bar and clears commentConfig right after sending; the text itself is
                // cleared later in update2AddComment.
                updateEditTextBodyVisible(View.GONE, null);
            }
        });
        // Loads the post; a missing extra gives id 0. The result comes back through
        // update2loadData.
        presenter.loadDataDetail(getIntent().getIntExtra("dynamict_id", 0),
                String.format(getString(R.string.base_url), getString(R.string.get_dynamict_detail_url)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter let go of this view once the screen is gone.
        presenter.recycle();
    }

    @Override
    public void update2loadData(int loadType, List<CircleItem> datas) {
        // loadType is the post id here: the one post replaces the list.
        if (datas == null) {
            // A null list means the load failed, so the adapter keeps its current items.
            ToastHelper.showToast(this, getString(R.string.net_broken));
            return;
        }
        // The loaded post replaces the list, so the adapter holds just this post.
        circleAdapter.setDatas(datas);
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void update2DeleteCircle(final String circleId) {
        // Nothing is deleted until the user confirms in this dialog.
        CommonToastDialog dialog = new CommonToastDialog(this, "确认删除吗?");
        dialog.show();
        dialog.setOnOkclickListener(new CommonToastDialog.onOkclickListener() {
            @Override
            public void onClick(boolean isOk) {
                if (!isOk) {
                    return;
                }
                JSONObject param = new JSONObject();
                // The post id is sent as the text it arrived as.
                param.put("dynamict_id", circleId);
                // Each request carries a new random key and the stored server token as headers.
                OkGo.<String>post(String.format(getString(R.string.base_url), getString(R.string.delete_dynamict_url)))
                        .tag(this)
                        .upJson(String.valueOf(param))
                        .headers("AuthorizationToken", UtilAES.getRandomKey())
                        .headers("Access-Request-With-T", UserPreferences.getuserToken())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // The reply body is not read here; any successful response closes
                                // the screen.
                                finish();
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // On a network error the screen stays open and shows a toast.
                                ToastHelper.showToast(CircleDetailActivity.this, getString(R.string.net_broken));
                            }
                        });
            }
        });
    }

    @Override
    public void update2AddFavorite(int circlePosition, FavortItem addItem) {
        if (addItem != null) {
            // Adds the like to the post's own list, so the change shows at once without reloading.
            circleAdapter.getDatas().get(circlePosition).getFavorters().add(addItem);
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        List<FavortItem> items = circleAdapter.getDatas().get(circlePosition).getFavorters();
        // Removes only the first like whose id equals favortId, then refreshes; when none match,
        // nothing changes.
        for (int i = 0; i < items.size(); i++) {
            if (favortId.equals(items.get(i).getId())) {
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void update2AddComment(int circlePosition, CommentItem addItem) {
        if (addItem != null) {
            // Appends the new comment to the post's list; a null item adds nothing.
            circleAdapter.getDatas().get(circlePosition).getComments().add(addItem);
            circleAdapter.notifyDataSetChanged();
        }
        // Cleared in every case, so the typed text is gone even when no comment came back.
        editText.setText("");
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Replaces the stored target each time; passing null together with GONE clears it.
        this.commentConfig = commentConfig;
        edittextbody.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Focus goes to the input field so the user can start typing.
            editText.requestFocus();
        } else {
            // Hides the keyboard whenever the bar is not shown.
            CommonUtils.hideSoftInput(this, editText);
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
}
