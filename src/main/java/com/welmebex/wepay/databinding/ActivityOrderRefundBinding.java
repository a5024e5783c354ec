/*
 * Holds the refund screen's amount field and refund button, plus the bound OrderRefund model, for
 * a subclass. Both views are set once through the protected constructor, and getData returns
 * whatever mData holds.
 */
package com.welmebex.wepay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welmebex.wepay.ui.viewModel.OrderRefund;

/**
 * Base binding for the activity_order_refund layout. A subclass supplies setData and the view updates.
 */
public abstract class ActivityOrderRefundBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatEditText amount;

  @NonNull
  public final android.widget.Button refund;

  @Bindable
  protected OrderRefund mData;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks;
   * ActivityOrderRefundBindingImpl passes 2.
   */
  protected ActivityOrderRefundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatEditText amount,
      android.widget.Button refund) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amount = amount;
    this.refund = refund;
  }

  public abstract void setData(@Nullable OrderRefund data);

  @Nullable
  public OrderRefund getData() {
    return mData;
  }
}
