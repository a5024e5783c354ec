/*
 * Binds the circle feed: an optional header row, then one row per CircleItem in datas. Each bind
 * fills the row from the item and wires its taps. The avatar and name open that user's circle, the
 * media opens the video or a large picture, and delete, like and comment go to the
 * CirclePresenter. Positions passed to the presenter index datas, so the header is subtracted
 * first. The logged-in account from DemoCache decides whether delete shows, how the like label
 * reads and whether a comment can be answered.
 */
package com.caldeto.userapp.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.CircleItem;
import com.caldeto.userapp.bean.CommentItem;
import com.caldeto.userapp.bean.FavortItem;
import com.caldeto.userapp.main.activity.BigPictureActivity;
import com.caldeto.userapp.main.activity.CircleVideoActivity;
import com.caldeto.userapp.main.activity.MineCircleActivity;
import com.caldeto.userapp.main.helper.CommentConfig;
import com.caldeto.userapp.main.presenter.CirclePresenter;
import com.caldeto.userapp.main.view.NineGroupImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle feed: an optional head view, then one row a post (author, text, images or video,
 * place, likes and comments, with like, comment and - for one's own post - delete). Positions
 * given to the presenter index getDatas(), not the adapter.
 */
public class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    private final Context context;
    private final String addLikeUrl;
    private CirclePresenter presenter;
    private View headerView;
    private List<CircleItem> datas = new ArrayList<>();

    public CircleAdapter(Context context) {
        this.context = context;
        // Built once by putting the add_like_url string into the base_url format string; the
        // result is sent with every like tap.
        addLikeUrl = String.format(context.getString(R.string.base_url), context.getString(R.string.add_like_url));
    }

    public void setCirclePresenter(CirclePresenter presenter) {
        // Must be set before any delete, like or comment tap, because those call the presenter
        // without a null check.
        this.presenter = presenter;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it show here after a notify.
     */
    public List<CircleItem> getDatas() {
        return datas;
    }

    /**
     * Keeps the caller's list itself and notifies nothing, so the caller must call a notify method
     * after setting or changing it.
     */
    public void setDatas(List<CircleItem> datas) {
        this.datas = datas;
    }

    private int headCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headCount() ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return datas.size() + headCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            // The header needs no binding, so an anonymous holder just wraps the view.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.adapter_circle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof ItemHolder)) {
            return;
        }
        final ItemHolder holder = (ItemHolder) viewHolder;
        // Data index for this row: with a header, adapter row 1 is datas entry 0. The listeners
        // below capture it at bind time.
        final int circlePosition = position - headCount();
        final CircleItem item = datas.get(circlePosition);
        // Logged-in account id, compared with user ids below.
        final String me = DemoCache.getAccount();

        holder.head.loadAvatar(item.getUser().getHeadUrl());
        holder.name.setText(item.getUser().getName());
        // Listeners and visibility are set on every bind because a recycled holder still carries
        // those of the post it last showed.
        View.OnClickListener openUserCircle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineCircleActivity.start(context, item.getUser().getId());
            }
        };
        holder.head.setOnClickListener(openUserCircle);
        holder.name.setOnClickListener(openUserCircle);
        holder.content.setText(item.getContent());
        holder.content.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
        holder.time.setText(item.getCreateTime());
        holder.location.setText(item.getLocation());
        holder.location.setVisibility(TextUtils.isEmpty(item.getLocation()) ? View.GONE : View.VISIBLE);

        // Type "2" with a video address shows the cover and opens the player. Otherwise the photos
        // fill the nine-image grid, and with neither, both areas hide. getPhotos must not return
        // null.
        if ("2".equals(item.getType()) && !TextUtils.isEmpty(item.getVideoUrl())) {
            holder.images.setVisibility(View.GONE);
            holder.video.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getVideoImgUrl()).into(holder.videoCover);
            holder.video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircleVideoActivity.start(context, item.getVideoUrl(), item.getVideoImgUrl());
                }
            });
        } else if (!item.getPhotos().isEmpty()) {
            holder.video.setVisibility(View.GONE);
            holder.images.setVisibility(View.VISIBLE);
            holder.images.setAdapter(new NineGridImageViewAdapter<String>() {
                @Override
                public void onDisplayImage(Context context, ImageView imageView, String url) {
                    Glide.with(context).load(url).into(imageView);
                }

                @Override
                public void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                    // Opens the large view of the tapped image only, found by its index in the
                    // photo list.
                    BigPictureActivity.start(context, list.get(index));
                }
            });
            holder.images.setImagesData(item.getPhotos());
        } else {
            holder.video.setVisibility(View.GONE);
            holder.images.setVisibility(View.GONE);
        }

        // Only the author's own posts show delete.
        holder.delete.setVisibility(item.getUser().getId().equals(me) ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteCircle(item.getId());
            }
        });

        // liked is fixed at bind time and a tap sends its inverse, so tapping a post the user has
        // already liked asks to cancel the like.
        final boolean liked = item.getFavortOf(me) != null;
        holder.like.setText(liked ? R.string.circle_like_cancel : R.string.circle_like);
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addFavort(circlePosition, item.getId(), addLikeUrl, !liked);
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A PUBLIC comment on the post, with no user to reply to.
                presenter.showEditTextBody(new CommentConfig(circlePosition, CommentConfig.Type.PUBLIC, null));
            }
        });

        // Joins liker names with commas: Ann and Bo give "Ann, Bo". With no likers, the line
        // hides.
        StringBuilder names = new StringBuilder();
        for (FavortItem favort : item.getFavorters()) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(favort.getUser().getName());
        }
        holder.favorts.setText(names);
        holder.favorts.setVisibility(names.length() == 0 ? View.GONE : View.VISIBLE);

        // Clears the lines left from the post this holder showed before.
        holder.comments.removeAllViews();
        for (final CommentItem comment : item.getComments()) {
            // Inflated against the container for its layout params, but added by hand below.
            TextView line = (TextView) LayoutInflater.from(context).inflate(R.layout.adapter_circle_comment, holder.comments, false);
            if (comment.getToReplyUser() == null) {
                line.setText(comment.getUser().getName() + ": " + comment.getContent());
            } else {
                // The reply format gets the commenter, the user replied to and the text, in that
                // order.
                line.setText(String.format(context.getString(R.string.circle_reply_format),
                        comment.getUser().getName(), comment.getToReplyUser().getName(), comment.getContent()));
            }
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Another user's comment is answered; one's own is not.
                    if (!comment.getUser().getId().equals(me)) {
                        presenter.showEditTextBody(new CommentConfig(circlePosition, CommentConfig.Type.REPLY, comment.getUser()));
                    }
                }
            });
            holder.comments.addView(line);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        HeadImageView head;
        TextView name, content, time, location, delete, like, comment, favorts;
        NineGroupImageView<String> images;
        View video;
        ImageView videoCover;
        LinearLayout comments;

        /**
         * findViewById cannot carry the String type argument, hence the unchecked cast for images.
         */
        @SuppressWarnings("unchecked")
        ItemHolder(View view) {
            super(view);
            head = view.findViewById(R.id.hv_head);
            name = view.findViewById(R.id.tv_name);
            content = view.findViewById(R.id.tv_content);
            time = view.findViewById(R.id.tv_time);
            location = view.findViewById(R.id.tv_location);
            delete = view.findViewById(R.id.tv_delete);
            like = view.findViewById(R.id.tv_like);
            comment = view.findViewById(R.id.tv_comment);
            favorts = view.findViewById(R.id.tv_favorts);
            images = view.findViewById(R.id.item_images);
            video = view.findViewById(R.id.fl_video);
            videoCover = view.findViewById(R.id.item_video);
            comments = view.findViewById(R.id.ll_comments);
        }
    }
}
