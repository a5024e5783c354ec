/*
 * Lists supported banks by name with a check mark on the chosen one, and forwards row clicks to an
 * optional listener. Each row view sends its click to this adapter, which reports the position
 * tagged during onBindViewHolder. selectItem records the chosen bank name and rebinds that row.
 * Binding matches each row's name from getName against it and hides the previously shown mark
 * through lastSelectedView.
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
import com.caldeto.userapp.bean.SupportBankListItemBean;

import java.util.List;

public class BankSelectItemAdapter extends RecyclerView.Adapter<BankSelectItemAdapter.MyViewHolder>
        implements View.OnClickListener {

    private BankSelectItemAdapter.OnItemClickListener mOnItemClickListener = null;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SupportBankListItemBean> mDataList;
    /**
     * Chosen bank name; it is null until selectItem is called, so no row starts checked.
     */
    private String selectedStr;
    /**
     * Kept because selectItem notifies only the new position; the old row's mark is hidden
     * directly during the new row's bind.
     */
    private ImageView lastSelectedView;

    public BankSelectItemAdapter(Context context, List<SupportBankListItemBean> dataList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDataList = dataList;
    }

    @NonNull
    @Override
    public BankSelectItemAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.select_dialog_list_item, parent, false);
        view.setOnClickListener(this);

        return new BankSelectItemAdapter.MyViewHolder(view);
    }

    public void selectItem(int position, String selectedName){
        selectedStr = selectedName;
        notifyItemChanged(position);
    }

    /**
     * The bank name shown in the row at this position.
     */
    protected String getName(int position) {
        // Protected, so a subclass can change both the text shown and the text matched against
        // selectedStr.
        return mDataList.get(position).getBank_name();
    }

    @Override
    public void onBindViewHolder(@NonNull BankSelectItemAdapter.MyViewHolder holder, int position) {
        holder.tv_name.setText(getName(position));

        // Example: after selectItem(2, nameAt2), only row 2 is rebound. Its name equals
        // selectedStr, so the mark from the earlier choice is hidden and row 2's mark is shown.
        if (getName(position).equals(selectedStr)) {
            if (lastSelectedView != null && lastSelectedView != holder.iv_selected) {
                lastSelectedView.setVisibility(View.INVISIBLE);
            }
            holder.iv_selected.setVisibility(View.VISIBLE);
            lastSelectedView = holder.iv_selected;
        }else {
            holder.iv_selected.setVisibility(View.INVISIBLE);
        }

        // onClick casts this tag back to int, so every bound row must carry its position here.
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onClick(View view) {
        // The click is dropped when setItemClickListener has not been called.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setItemClickListener(BankSelectItemAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView tv_name;
        ImageView iv_selected;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_logo);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_selected = itemView.findViewById(R.id.iv_selected);
        }
    }
}
