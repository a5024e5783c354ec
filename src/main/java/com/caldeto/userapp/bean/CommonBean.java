package com.caldeto.userapp.bean;

import com.caldeto.userapp.base.BaseBean;

/**
 * A reply that carries only its result: code (success is CommonUtil.isOk) and info (the message).
 */
public class CommonBean extends BaseBean {
}
