package com.caldeto.userapp.base;

/**
 * The fields every reply carries: code (success is CommonUtil.isOk) and info (the message), as in
 * the kit's {@link com.caldeto.nim.uikit.business.bean.BaseBean}.
 */
public class BaseBean extends com.caldeto.nim.uikit.business.bean.BaseBean {
}
