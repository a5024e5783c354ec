/*
 * Payment message whose data object is a BillBean. parseData converts the JSON text to the bean
 * with Gson, and packData serializes the bean with Gson and reparses it as a fastjson object.
 */
package com.caldeto.nim.uikit.business.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldeto.nim.uikit.business.bean.BillBean;
import com.caldeto.nim.uikit.common.GsonUtils;

public class PayAttachment extends CustomAttachment {
    private BillBean bean;

    public BillBean getBillBean() {
        return bean;
    }

    public void setBillBean(BillBean bean) {
        this.bean = bean;
    }

    public PayAttachment() {
        super(CustomAttachmentType.Pay);
    }

    @Override
    protected void parseData(JSONObject data) {
        bean = GsonUtils.fromJson(data.toString() , BillBean.class);
    }

    @Override
    protected JSONObject packData() {

        return JSON.parseObject(GsonUtils.toJson(bean));
    }
}
