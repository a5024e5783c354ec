package com.caldeto.userapp.main.presenter;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.userapp.base.BaseBean;
import com.caldeto.userapp.bean.AddLikeBean;
import com.caldeto.userapp.bean.CircleData;
import com.caldeto.userapp.bean.CircleDateDetail;
import com.caldeto.userapp.bean.CircleItem;
import com.caldeto.userapp.bean.CommentItem;
import com.caldeto.userapp.bean.FavortItem;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.helper.CircleContract;
import com.caldeto.userapp.main.helper.CommentConfig;
import com.caldeto.userapp.main.helper.DatasUtil;
import com.caldeto.userapp.main.listener.IDataRequestListener;
import com.caldeto.userapp.main.model.CircleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CirclePresenter implements CircleContract.Presenter {
    private CircleContract.View view;
    private CircleModel circleModel = new CircleModel();

    public CirclePresenter(CircleContract.View view) {
        this.view = view;
    }


    @Override
    public void loadData(int indexPage, String url) {
        postDataFromWeb(indexPage, url);
    }

    public void loadDataDetail(int dynamictId, String url) {
        postDataDetailFromWeb(dynamictId, url);

    }

    @Override
    public void deleteCircle(final String circleId) {
        circleModel.deleteCircle(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                // 直接改变数据状态
                if (view != null)
                    view.update2DeleteCircle(circleId);
            }

        });
    }

    @Override
    public void addFavort(final int circlePosition, String dynamictId, String url, Boolean isAddLike) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", DemoCache.getAccount());
        map.put("dynamict_id", dynamictId);
        JSONObject object = new JSONObject(map);
        String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(url)//
                .tag(this)//
                .upJson(String.valueOf(object))
                .headers("AuthorizationToken", randomKey)//
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String string = UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_SUFFIX");
                            AddLikeBean addLikeBean = GsonUtils.fromJson(string, AddLikeBean.class);
                            if (CommonUtil.isOk(addLikeBean.getCode())) {
                                if (isAddLike) {
                                    FavortItem favortItem = DatasUtil.createCurUserFavortItem(addLikeBean.getData().getLikes_id());
                                    // 直接添加到数据中
                                    if (view != null)
                                        view.update2AddFavorite(circlePosition, favortItem);
                                } else {
                                    if (view != null)
                                        view.update2DeleteFavort(circlePosition, addLikeBean.getData().getLikes_id());
                                }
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

    @Override
    public void deleteFavort(final int circlePosition, final String favortId) {
        circleModel.deleteFavort(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null)
                    view.update2DeleteFavort(circlePosition, favortId);
            }

        });
    }

    public void addComment(String content, final CommentConfig config, String dynamictId, String url) {
        if (config == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", DemoCache.getAccount());
        map.put("repl_content", content);
        map.put("dynamict_id", dynamictId);
        if (config.commentType == CommentConfig.Type.REPLY) {
            map.put("reply_user_id", config.replyUser.getId());
            map.put("reply_type", "1");
        } else {
            map.put("reply_type", "2");
        }
        JSONObject object = new JSONObject(map);
        String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(url)//
                .tag(this)//
                .upJson(String.valueOf(object))
                .headers("AuthorizationToken", randomKey)//
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // 服务器确认评论成功后，才将数据更新到界面中；否则输入框保留所写内容
                        try {
                            String string = UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_SUFFIX");
                            if (!CommonUtil.isOk(GsonUtils.fromJson(string, BaseBean.class).getCode())) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        CommentItem newItem = null;
                        if (config.commentType == CommentConfig.Type.PUBLIC) {
                            newItem = DatasUtil.createPublicComment(content);
                        } else if (config.commentType == CommentConfig.Type.REPLY) {
                            newItem = DatasUtil.createReplyComment(config.replyUser, content);
                        }
                        if (view != null) {
                            view.update2AddComment(config.circlePosition, newItem);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    @Override
    public void deleteComment(final int circlePosition, final String commentId) {
        circleModel.deleteComment(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null)
                    view.update2DeleteComment(circlePosition, commentId);
            }

        });
    }

    public void showEditTextBody(CommentConfig config) {
        if (view != null)
            view.updateEditTextBodyVisible(View.VISIBLE, config);
    }

    public void recycle() {
        view = null;
    }

    private void postDataFromWeb(int indexPage, String url) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", DemoCache.getAccount());
        map.put("page", indexPage);
        JSONObject object = new JSONObject(map);
        UtilAES.getRandomKey();
        OkGo.<String>post(url)//
                .tag(this)//
                .upJson(String.valueOf(object))
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            CircleData circleData = GsonUtils.fromJson(response.body(), CircleData.class);
                            if (circleData == null) {
                                return;
                            }
                            List<CircleItem> datas = DatasUtil.createCircleDatas(circleData.getData().getList());
                            if (view != null) {
                                view.update2loadData(indexPage, datas);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (view != null)
                            view.update2loadData(indexPage, null);
                    }
                });
    }

    private void postDataDetailFromWeb(int dynamictId, String url) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", DemoCache.getAccount());
        map.put("dynamict_id", dynamictId);
        JSONObject object = new JSONObject(map);
        String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(url)//
                .tag(this)//
                .upJson(String.valueOf(object))
                .headers("AuthorizationToken", randomKey)//
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        CircleItem item = null;
                        try {
                            String string = UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_SUFFIX");
                            CircleDateDetail circleDateDetail = GsonUtils.fromJson(string, CircleDateDetail.class);
                            if (circleDateDetail == null) {
                                view.update2loadData(dynamictId, null);
                                return;
                            }
                            item = DatasUtil.getCircleItem(GsonUtils.fromJson(GsonUtils.toJson(circleDateDetail.getData()), CircleData.DataBean.DynamictListBean.class));
                            List<CircleItem> circleItems = new ArrayList<>();
                            circleItems.add(item);
                            if (view != null) {
                                view.update2loadData(dynamictId, circleItems);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (view != null)
                            view.update2loadData(dynamictId, null);
                    }
                });
    }
}
