package com.caldeto.userapp.bean;

import com.caldeto.userapp.base.BaseBean;

/**
 * Reply to a send-code (SMS) request: only code and info are read.
 */
public class GetCodeBean extends BaseBean {
}
