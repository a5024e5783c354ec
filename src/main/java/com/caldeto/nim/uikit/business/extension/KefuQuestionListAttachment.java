/*
 * Message attachment with a title and a JSON array of questions. It is read from the message's
 * data object and written back under the same keys, so a parse followed by a pack keeps both
 * values. The protected constructor lets a subclass reuse these fields under another attachment
 * type.
 */
package com.caldeto.nim.uikit.business.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 客服问题: a title and the list of questions, each a question object as JSON.
 */
public class KefuQuestionListAttachment extends CustomAttachment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_QUESTIONS_LIST = "questionsList";

    private String title;
    private JSONArray questionsList;

    public KefuQuestionListAttachment() {
        super(CustomAttachmentType.KeFuQuestion);
    }

    protected KefuQuestionListAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Absent keys leave null in the fields, and packData then writes those nulls back.
        title = data.getString(KEY_TITLE);
        questionsList = data.getJSONArray(KEY_QUESTIONS_LIST);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_TITLE, title);
        data.put(KEY_QUESTIONS_LIST, questionsList);
        return data;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the array held by the attachment, so changes to it change what packData writes.
     */
    public JSONArray getQuestionsList() {
        return questionsList;
    }
}
