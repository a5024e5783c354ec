/*
 * Holds the wallet home screen's views as public fields, together with the bound MainModel. A
 * subclass passes every view into the protected constructor once, and the fields are final, so
 * those references never change afterwards. The model lives in mData, which getData reads back.
 */
package com.welmebex.wepay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welmebex.wepay.ui.viewModel.MainModel;

/**
 * Base binding for the activity_main layout: the wallet home. A subclass supplies setData and the view updates.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnCheckPassword;

  @NonNull
  public final android.widget.Button deleteCer;

  @NonNull
  public final android.widget.ImageView iv;

  @NonNull
  public final android.widget.LinearLayout llBill;

  @NonNull
  public final android.widget.LinearLayout llHead;

  @NonNull
  public final android.widget.LinearLayout llRecharge;

  @NonNull
  public final android.widget.Button orderPay;

  @NonNull
  public final android.widget.Button orderRefund;

  @NonNull
  public final android.widget.Button receive;

  @NonNull
  public final android.widget.TextView recharge;

  @NonNull
  public final android.widget.TextView redToolbarName;

  @NonNull
  public final android.widget.RelativeLayout rlAccount;

  @NonNull
  public final android.widget.RelativeLayout rlCard;

  @NonNull
  public final android.widget.RelativeLayout rlSettings;

  @NonNull
  public final android.widget.RelativeLayout rlValueAdded;

  @NonNull
  public final android.widget.Button send;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView withdraw;

  @Bindable
  protected MainModel mData;

  /**
   * _localFieldCount is the number of observable slots the subclass will track, handed on to
   * ViewDataBinding; the views are stored in the same order as the parameters.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btnCheckPassword,
      android.widget.Button deleteCer,
      android.widget.ImageView iv,
      android.widget.LinearLayout llBill,
      android.widget.LinearLayout llHead,
      android.widget.LinearLayout llRecharge,
      android.widget.Button orderPay,
      android.widget.Button orderRefund,
      android.widget.Button receive,
      android.widget.TextView recharge,
      android.widget.TextView redToolbarName,
      android.widget.RelativeLayout rlAccount,
      android.widget.RelativeLayout rlCard,
      android.widget.RelativeLayout rlSettings,
      android.widget.RelativeLayout rlValueAdded,
      android.widget.Button send,
      androidx.appcompat.widget.Toolbar toolbar,
      android.widget.TextView withdraw) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCheckPassword = btnCheckPassword;
    this.deleteCer = deleteCer;
    this.iv = iv;
    this.llBill = llBill;
    this.llHead = llHead;
    this.llRecharge = llRecharge;
    this.orderPay = orderPay;
    this.orderRefund = orderRefund;
    this.receive = receive;
    this.recharge = recharge;
    this.redToolbarName = redToolbarName;
    this.rlAccount = rlAccount;
    this.rlCard = rlCard;
    this.rlSettings = rlSettings;
    this.rlValueAdded = rlValueAdded;
    this.send = send;
    this.toolbar = toolbar;
    this.withdraw = withdraw;
  }

  /**
   * Takes null as well as a model; how the views react to either is left to the subclass.
   */
  public abstract void setData(@Nullable MainModel data);

  /**
   * Returns whatever mData holds, which is null until something assigns it.
   */
  @Nullable
  public MainModel getData() {
    return mData;
  }
}
