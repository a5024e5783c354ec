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
import com.caldeto.userapp.bean.BankListItemBean;

import java.util.List;

/**
 * 提现到账银行卡选择列表
 */
public class WithdrawalsBankSelectItemAdapter extends RecyclerView.Adapter<WithdrawalsBankSelectItemAdapter.MyViewHolder>
        implements View.OnClickListener {

    private WithdrawalsBankSelectItemAdapter.OnItemClickListener mOnItemClickListener = null;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<BankListItemBean> mDataList;
    private String selectedStr;
    private ImageView lastSelectedView;

    public WithdrawalsBankSelectItemAdapter(Context context, List<BankListItemBean> dataList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDataList = dataList;
    }

    @NonNull
    @Override
    public WithdrawalsBankSelectItemAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.select_dialog_list_item, parent, false);
        view.setOnClickListener(this);

        return new WithdrawalsBankSelectItemAdapter.MyViewHolder(view);
    }

    public void selectItem(int position, String selectedName){
        selectedStr = selectedName;
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(@NonNull WithdrawalsBankSelectItemAdapter.MyViewHolder holder, int position) {
        holder.tv_name.setText(mDataList.get(position).getMybank_name());
        if (mDataList.get(position).getMybank_name().equals(selectedStr)) {
            if (lastSelectedView != null && lastSelectedView != holder.iv_selected) {
                lastSelectedView.setVisibility(View.INVISIBLE);
            }
            holder.iv_selected.setVisibility(View.VISIBLE);
            lastSelectedView = holder.iv_selected;
        }else {
            holder.iv_selected.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setItemClickListener(WithdrawalsBankSelectItemAdapter.OnItemClickListener mOnItemClickListener) {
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
