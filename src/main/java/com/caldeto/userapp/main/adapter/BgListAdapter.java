/*
 * Shows a grid of chat backgrounds given as drawable resource names, with a check mark on one
 * chosen cell and clicks forwarded to an optional listener. Binding turns each name into a
 * drawable id and loads it with Glide, then shows the mark if the cell's position equals
 * selectedPosition. selectItem sets that position and rebinds the cell, while lastSelectedView
 * lets the previous mark be hidden.
 */
package com.caldeto.userapp.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldeto.userapp.R;

import java.util.List;

public class BgListAdapter extends RecyclerView.Adapter<BgListAdapter.GridViewHolder> implements View.OnClickListener{

    private Context mContext;
    private List<String> mData;

    private OnBgClickListener mItemClickListener;
    /**
     * Starts at 0, so the first cell shows the mark before selectItem is called.
     */
    private int selectedPosition;
    private ImageView lastSelectedView;

    public BgListAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.mData = datas;
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_bg_item_layout,parent, false);
        view.setOnClickListener(this);
        return new GridViewHolder(view);
    }

    public void selectItem(int position){
        selectedPosition = position;
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
        // pos is the holder's current adapter position. It picks the name and drives the selection
        // check, while the tag below uses the bound position.
        final int pos = holder.getAdapterPosition();
        holder.itemView.setTag(position);

        // getIdentifier looks up the name as a drawable in this app's package and returns 0 if
        // none exists.
        int drawable = mContext.getResources().getIdentifier(mData.get(pos),"drawable",mContext.getPackageName());
        Glide.with(mContext).load(drawable).into(holder.item_bg);

        if (pos == selectedPosition) {
            if (lastSelectedView != null && lastSelectedView != holder.check_box_img) {
                // GONE rather than INVISIBLE, so the hidden mark takes no layout space.
                lastSelectedView.setVisibility(View.GONE);
            }
            holder.check_box_img.setVisibility(View.VISIBLE);
            lastSelectedView = holder.check_box_img;
        }else {
            holder.check_box_img.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null==mData?0:mData.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks reach the listener only after setOnBgClickListener has been called; the position
        // passed is the tag set at bind time.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnBgClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnBgClickListener(OnBgClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        /**背景*/
        ImageView item_bg;
        ImageView check_box_img;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            item_bg = itemView.findViewById(R.id.item_bg);
            check_box_img = itemView.findViewById(R.id.check_box_img);
        }
    }

}
