/*
 * Holds the open-wallet screen's views and the bound OpenWalletModel for a subclass. The views
 * arrive once through the protected constructor into final fields. mData is left to the subclass's
 * setData and is read back by getData.
 */
package com.welmebex.wepay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welmebex.wepay.ui.viewModel.OpenWalletModel;

/**
 * Base binding for the activity_open_wallet layout. A subclass supplies setData and the view updates.
 */
public abstract class ActivityOpenWalletBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button add;

  @NonNull
  public final android.widget.RelativeLayout mark;

  @NonNull
  public final android.widget.RelativeLayout rlCard;

  @NonNull
  public final android.widget.RelativeLayout rlName;

  @NonNull
  public final android.widget.RelativeLayout rlNick;

  @NonNull
  public final android.widget.RelativeLayout rlPhone;

  @NonNull
  public final android.widget.RelativeLayout rlProfession;

  @NonNull
  public final android.widget.Spinner spinner;

  @Bindable
  protected OpenWalletModel mData;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots the subclass registers; the
   * eight views are stored in parameter order.
   */
  protected ActivityOpenWalletBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button add,
      android.widget.RelativeLayout mark,
      android.widget.RelativeLayout rlCard,
      android.widget.RelativeLayout rlName,
      android.widget.RelativeLayout rlNick,
      android.widget.RelativeLayout rlPhone,
      android.widget.RelativeLayout rlProfession,
      android.widget.Spinner spinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.mark = mark;
    this.rlCard = rlCard;
    this.rlName = rlName;
    this.rlNick = rlNick;
    this.rlPhone = rlPhone;
    this.rlProfession = rlProfession;
    this.spinner = spinner;
  }

  /**
   * Accepts null; what the screen shows then is up to the subclass.
   */
  public abstract void setData(@Nullable OpenWalletModel data);

  /**
   * Returns mData as is, so null until a model has been assigned.
   */
  @Nullable
  public OpenWalletModel getData() {
    return mData;
  }
}
