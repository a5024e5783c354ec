package com.caldeto.nim.uikit.business.extension;

/**
 * 客服子问题: the same fields as the question list, under its own type.
 */
public class KefuQuestionChildListAttachment extends KefuQuestionListAttachment {

    public KefuQuestionChildListAttachment() {
        super(CustomAttachmentType.KeFuQuestionChild);
    }
}
