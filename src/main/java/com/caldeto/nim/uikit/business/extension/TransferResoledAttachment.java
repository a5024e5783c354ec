package com.caldeto.nim.uikit.business.extension;

/**
 * 转帐已领取: the same fields as the unresolved transfer, under its own type.
 */
public class TransferResoledAttachment extends TransferUnresoledAttachment {

    public TransferResoledAttachment() {
        super(CustomAttachmentType.TransferResoled);
    }
}
