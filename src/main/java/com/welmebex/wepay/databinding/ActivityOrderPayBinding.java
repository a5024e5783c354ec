/*
 * Abstract base for the binding of the order-pay layout: it exposes the layout's views as final
 * fields and holds an OrderPayModel in mData, which a subclass applies to the views through
 * setData. Every static inflate and bind method ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_order_pay, and the overloads without a component
 * pass DataBindingUtil.getDefaultComponent().
 */
package com.welmebex.wepay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welmebex.wepay.R;
import com.welmebex.wepay.ui.viewModel.OrderPayModel;

public abstract class ActivityOrderPayBinding extends ViewDataBinding {
  @NonNull
  public final Button add;

  @NonNull
  public final AppCompatEditText amount;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout rlFace;

  @NonNull
  public final RelativeLayout rlRemark;

  @NonNull
  public final RelativeLayout rlTargetWalletId;

  @NonNull
  public final Spinner spinnerPayMode;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvColorTip;

  @NonNull
  public final TextView tvReceiver;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvSymbol;

  @Bindable
  protected OrderPayModel mData;

  /**
   * _localFieldCount is the number of observable fields the subclass registers, and it is passed
   * on to ViewDataBinding.
   */
  protected ActivityOrderPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button add, AppCompatEditText amount, CardView cardView, RelativeLayout rlFace,
      RelativeLayout rlRemark, RelativeLayout rlTargetWalletId, Spinner spinnerPayMode, TextView tv,
      TextView tvColorTip, TextView tvReceiver, TextView tvRemark, TextView tvSymbol) {
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.amount = amount;
    this.cardView = cardView;
    this.rlFace = rlFace;
    this.rlRemark = rlRemark;
    this.rlTargetWalletId = rlTargetWalletId;
    this.spinnerPayMode = spinnerPayMode;
    this.tv = tv;
    this.tvColorTip = tvColorTip;
    this.tvReceiver = tvReceiver;
    this.tvRemark = tvRemark;
    this.tvSymbol = tvSymbol;
  }

  /**
   * Implementations store the model in mData and schedule a rebind.
   */
  public abstract void setData(OrderPayModel data);

  public OrderPayModel getData() {
    // Null until setData has been called.
    return mData;
  }

  @NonNull
  public static ActivityOrderPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated layout is added to root or only uses it for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrderPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it.
    return ViewDataBinding.<ActivityOrderPayBinding>inflateInternal(inflater, R.layout.activity_order_pay, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOrderPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrderPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<ActivityOrderPayBinding>inflateInternal(inflater, R.layout.activity_order_pay, null, false, component);
  }

  public static ActivityOrderPayBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOrderPayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding that is registered for R.layout.activity_order_pay being of
    // this type.
    return (ActivityOrderPayBinding)bind(component, view, R.layout.activity_order_pay);
  }
}
