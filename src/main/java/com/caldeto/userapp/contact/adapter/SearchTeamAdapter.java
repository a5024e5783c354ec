/*
 * Lists teams found by a search in the same row layout as the friend search, each row with an
 * icon, a name and a join button. Each row looks the team up in the UIKit team provider: a cached
 * team is labelled and wired at once, otherwise it is fetched and the row is filled in when the
 * result arrives. The group code kept in the ViewHolder ties each asynchronous result to the row
 * it was started for. Tapping the button for a team the user has not joined calls applyJoinTeam
 * and reports the outcome with a toast.
 */
package com.caldeto.userapp.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.api.model.SimpleCallback;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.userapp.R;
import com.caldeto.userapp.contact.bean.FindTeamBean;

import java.util.List;

public class SearchTeamAdapter extends BaseAdapter {

    private List<FindTeamBean.DataBean> groupListBeans;
    private Context context;
    private String friendStr;
    /**
     * Reassigned on every bind, so it names only the latest row's team; click handlers use their
     * own copies, itemTeam or the fetch result.
     */
    private Team team;
    public SearchTeamAdapter(List<FindTeamBean.DataBean> userInfoListBean, Context context) {
        this.groupListBeans = userInfoListBean;
        this.context = context;
    }

    @Override
    public int getCount() {
        return groupListBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if(view == null){
            // The friend row layout is reused; its signature view is not looked up here.
            view = LayoutInflater.from(context).inflate(R.layout.search_friend_item, viewGroup,false);
            holder = new ViewHolder();
            holder.headImageView = view.findViewById(R.id.search_friend_hv);
            holder.nickTv = view.findViewById(R.id.tv_nick_friend_search);
            holder.addTv = view.findViewById(R.id.tv_add_friend_search);
            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }
        final FindTeamBean.DataBean searchListBean = groupListBeans.get(i);
        final String id = searchListBean.getGroup_code();
        // Written before the fetch so that a later rebind of this view changes it; e.g. the view
        // shows team A, its fetch starts, the view is rebound to B, and A's result is then
        // ignored.
        holder.groupCode = id;
        team = NimUIKit.getTeamProvider().getTeamById(id);
        // Concatenating with "" turns a null logo into the text "null".
        final String groupLogo = searchListBean.getGroup_logo() + "";
        if (team != null) {
            holder.headImageView.loadTeamIconByTeam(team);
            holder.nickTv.setText(searchListBean.getGroup_name());
        } else {
            // For a team that is not cached locally, the icon, name and join label are filled in
            // once the fetch returns, if the row still shows this team. On failure nothing is set.
            NimUIKit.getTeamProvider().fetchTeamById(id, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, final Team result, int code) {
                    if (success && result != null && id.equals(holder.groupCode)) {
                        holder.headImageView.loadTeamIconByTeam(result);
                        holder.nickTv.setText(searchListBean.getGroup_name());
                        holder.addTv.setText(result.isMyTeam() ? "已入群" : "申请入群");
                        holder.addTv.setOnClickListener(result.isMyTeam() ? null : new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                doAddTeam(null, false, groupLogo, holder.addTv, result);
                            }
                        });
                    }
                }
            });
        }
        // The status stays null unless the team was found in the local cache, so in that case the
        // label is set to null until the fetch above returns.
        String status = null;
        // 当前行对应的群，点击时不受其他行覆盖
        final Team itemTeam = team;
        // Removes any listener left from the view's previous row before deciding whether this row
        // gets one.
        holder.addTv.setOnClickListener(null);
        if (team != null) {
            if (team.isMyTeam()) {
                status = "已入群";
            } else {
                // A click handler is attached only for teams the user has not joined.
                holder.addTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doAddTeam(null, false, groupLogo, holder.addTv, itemTeam);
                    }
                });
                status = "申请入群";
            }
        }
        holder.addTv.setText(status);
        return view;
    }

    //这里在ViewHolder里面new出来的对象只会被实例化一次
    public final class ViewHolder {
        public HeadImageView headImageView;
        public TextView nickTv;
        public TextView addTv;
        public String groupCode;
    }

    /**
     * Asks to join targetTeam with no message; a null team sends nothing.
     */
    private void doAddTeam(final String content, final boolean needVerify, String account, final View btnView, final Team targetTeam) {
        if(targetTeam != null){
            NIMClient.getService(TeamService.class).applyJoinTeam(targetTeam.getId(), null).setCallback(new RequestCallback<Team>() {
                @Override
                public void onSuccess(Team param) {
                    // On success the button becomes unclickable but keeps its label until the row
                    // is rebound.
                    btnView.setClickable(false);
                    String toastStr = context.getResources().getString(R.string.team_join_success, param.getName());
                    ToastHelper.showToast(context, toastStr);

                }

                @Override
                public void onFailed(int code) {
                    // Codes 806, 808 and 809 each get their own string resource; any other code is
                    // shown as a number.
                    if (code == 808) {
                        ToastHelper.showToast(context, R.string.team_apply_to_join_send_success);
                    } else if (code == 809){
                        ToastHelper.showToast(context, R.string.has_exist_in_team);
                    } else if (code == 806) {
                        ToastHelper.showToast(context, R.string.team_num_limit);
                    } else {
                        ToastHelper.showToast(context, "failed, error code =" + code);
                    }

                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        }
    }
}
