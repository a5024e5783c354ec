/*
 * Maps saved collection records to row holders in a multi-type recycler list. The constructor
 * registers one holder class per message type. getViewType turns each item's string
 * collection_type code into a MsgTypeEnum value, which the base adapter uses to pick the matching
 * registered holder. getItemKey identifies rows by collection id. Click handling is a CallBack the
 * adapter only stores and returns; callers set it and read it back through the accessors.
 */
package com.caldeto.userapp.main.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.caldeto.nim.uikit.business.bean.CollectionList;
import com.caldeto.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.caldeto.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.caldeto.userapp.R;
import com.caldeto.userapp.holder.CollectionViewHolderAudio;
import com.caldeto.userapp.holder.CollectionViewHolderCard;
import com.caldeto.userapp.holder.CollectionViewHolderFile;
import com.caldeto.userapp.holder.CollectionViewHolderImage;
import com.caldeto.userapp.holder.CollectionViewHolderLocation;
import com.caldeto.userapp.holder.CollectionViewHolderText;
import com.caldeto.userapp.holder.CollectionViewHolderVideo;

import java.util.List;

public class CollectionAdapter extends BaseMultiItemQuickAdapter<CollectionList.DataBean.CollectionListBean, BaseViewHolder> {
    public static final int TYPE_ITEM_TEXT = 0;
    public static final int TYPE_ITEM_IMG = 0;
    /**
     * Null until setCallBack is called, so readers of getCallBack must handle a missing listener.
     */
    CallBack callBack;

    /**
     * Every view type that getViewType can return is registered here, so each item resolves to a
     * holder class.
     */
    public CollectionAdapter(RecyclerView recyclerView, List<CollectionList.DataBean.CollectionListBean> data) {
        super(recyclerView, data);
        // Every collection type shares the same base layout; the holder class differs per message type
        this.addItemType(MsgTypeEnum.text.getValue(), R.layout.item_collection_base, CollectionViewHolderText.class);
        this.addItemType(MsgTypeEnum.image.getValue(), R.layout.item_collection_base, CollectionViewHolderImage.class);
        this.addItemType(MsgTypeEnum.audio.getValue(), R.layout.item_collection_base, CollectionViewHolderAudio.class);
        this.addItemType(MsgTypeEnum.video.getValue(), R.layout.item_collection_base, CollectionViewHolderVideo.class);
        this.addItemType(MsgTypeEnum.file.getValue(), R.layout.item_collection_base, CollectionViewHolderFile.class);
        this.addItemType(MsgTypeEnum.location.getValue(), R.layout.item_collection_base, CollectionViewHolderLocation.class);
        this.addItemType(MsgTypeEnum.custom.getValue(), R.layout.item_collection_base, CollectionViewHolderCard.class);
    }

    @Override
    protected int getViewType(CollectionList.DataBean.CollectionListBean item) {
        // Codes are compared as strings, with the constant first so a null type causes no
        // exception. For example, "4" returns the video value and selects
        // CollectionViewHolderVideo.
        if (("1").equals(item.getCollection_type())){
            return MsgTypeEnum.text.getValue();
        }
        if (("2").equals(item.getCollection_type())){
            return MsgTypeEnum.image.getValue();
        }
        if (("3").equals(item.getCollection_type())){
            return MsgTypeEnum.audio.getValue();
        }
        if (("4").equals(item.getCollection_type())){
            return MsgTypeEnum.video.getValue();
        }
        if (("5").equals(item.getCollection_type())){
            return MsgTypeEnum.file.getValue();
        }
        if (("6").equals(item.getCollection_type())){
            return MsgTypeEnum.location.getValue();
        }
        if (("7").equals(item.getCollection_type())){
            return MsgTypeEnum.custom.getValue();
        }
        // Any code other than "1" to "7", including null, is shown with the text holder.
        return MsgTypeEnum.text.getValue();
    }

    @Override
    protected String getItemKey(CollectionList.DataBean.CollectionListBean item) {
        // The collection id is converted to a string because the base adapter expects string keys.
        return String.valueOf(item.getCollection_id());
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionList.DataBean.CollectionListBean item, int position, boolean isScrolling) {
        super.convert(helper, item, position, isScrolling);
    }
    /**
     * Both callbacks receive the clicked view and the item's position in the adapter.
     */
    public interface CallBack {

        void onItemDeleteClick(View view, int position);

        void onItemClick(View view, int position);
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
