/*
 * Shows a list of address results, each row with a name, a detail line and a check mark, and
 * reports row clicks to one optional listener. onCreateViewHolder routes every row's click to this
 * adapter's onClick, which reads the position tag that onBindViewHolder stored and passes it on.
 * The caller marks a row by calling selectItem with its position and name. Binding then compares
 * each row's name with that name and moves the visible check mark through lastSelectedView.
 */
package com.caldeto.userapp.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.AddressItemBean;

import java.util.List;

/**
 * 地理编码     适配器
 */
public class AddressItemAdapter extends RecyclerView.Adapter<AddressItemAdapter.MyViewHolder>
        implements View.OnClickListener {

    private OnAddressItemClickListener mOnAddressItemClickListener = null;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AddressItemBean> mDataList;
    /**
     * Name of the chosen address; while it is null no row matches, since String.equals(null) is
     * false.
     */
    private String selectedStr;
    /**
     * Check mark last made visible. It is kept because selectItem rebinds only the new row, so the
     * old row's mark must be hidden here during the new row's bind.
     */
    private ImageView lastSelectedView;

    public AddressItemAdapter(Context context, List<AddressItemBean> dataList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDataList = dataList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.search_address_item, parent, false);
        view.setOnClickListener(this);

        return new MyViewHolder(view);
    }

    public void selectItem(int position, String selectedName){
        selectedStr = selectedName;
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tv_search_address_item.setText(mDataList.get(position).getAddressName());
        holder.tv_search_address_detail.setText(mDataList.get(position).getAddressDetail());

        // Selection is matched by name, not position, so if two rows share a name, the one bound
        // later hides the earlier one's mark.
        if (mDataList.get(position).getAddressName().equals(selectedStr)) {
            if (lastSelectedView != null && lastSelectedView != holder.iv_selected) {
                lastSelectedView.setVisibility(View.INVISIBLE);
            }
            holder.iv_selected.setVisibility(View.VISIBLE);
            lastSelectedView = holder.iv_selected;
        }else {
            holder.iv_selected.setVisibility(View.INVISIBLE);
        }

        // Read back by onClick; the tag holds the position from the last bind of this row view.
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks are ignored.
        if (mOnAddressItemClickListener != null) {
            mOnAddressItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }


    public interface OnAddressItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setAddressItemClickListener(OnAddressItemClickListener mOnAddressItemClickListener) {
        this.mOnAddressItemClickListener = mOnAddressItemClickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_search_address_item;
        TextView tv_search_address_detail;
        ImageView iv_selected;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_search_address_item = itemView.findViewById(R.id.tv_search_address_item);
            tv_search_address_detail = itemView.findViewById(R.id.tv_search_address_detail);
            iv_selected = itemView.findViewById(R.id.iv_selected);
        }
    }
}
