/*
 * Shows a saved file with its name and size, and on click hands its URL to the file download
 * screen.
 */
package com.caldeto.userapp.holder;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.caldeto.userapp.R;
import com.caldeto.userapp.main.adapter.CollectionAdapter;
import com.caldeto.userapp.session.activity.FileDownloadActivity;

import java.io.File;

/**
 * 文件
 */
public class CollectionViewHolderFile extends CollectionViewHolderBase {
    private String fileUrl;

    public CollectionViewHolderFile(CollectionAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.layout_item_collection_file;
    }

    @Override
    protected void refresh() {
        super.refresh();
        fileUrl = data.getCollection_content();
        holder.setText(R.id.message_item_file_name_label, data.getCollection_local_name());
        // The stored size is shown as text with "KB" appended and no unit conversion, so an empty
        // size shows just "KB".
        holder.setText(R.id.message_item_file_status_label, data.getCollection_local_size() + "KB");
    }

    @Override
    protected boolean onItemLongClick() {
        return super.onItemLongClick();
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        // The message only carries the attachment: its session id, file and name are empty. The
        // display name and URL are filled in from this item before the screen starts.
        IMMessage fileMessage = MessageBuilder.createFileMessage("", SessionTypeEnum.P2P, new File(""), "");
        FileAttachment fileAttachment = (FileAttachment) fileMessage.getAttachment();
        fileAttachment.setDisplayName(data.getCollection_local_name());
        fileAttachment.setUrl(fileUrl);
        FileDownloadActivity.start(context, fileMessage);
    }

}
