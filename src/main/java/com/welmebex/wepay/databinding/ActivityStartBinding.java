/*
 * Holds the start screen's open and sure buttons, passed in by the subclass constructor, and the
 * current StartModel in mData. ActivityStartBindingImpl below provides setData: it stores the
 * model, sets bit 0x4 in its dirty mask and requests a rebind.
 */
package com.welmebex.wepay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welmebex.wepay.ui.viewModel.StartModel;

/**
 * Base binding for the activity_start layout: the wallet configuration. A subclass supplies setData and the view updates.
 */
public abstract class ActivityStartBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button open;

  @NonNull
  public final android.widget.Button sure;

  @Bindable
  protected StartModel mData;

  protected ActivityStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button open,
      android.widget.Button sure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.open = open;
    this.sure = sure;
  }

  /**
   * Implemented in ActivityStartBindingImpl, where a new model re-reads both text fields and
   * re-points both click listeners.
   */
  public abstract void setData(@Nullable StartModel data);

  @Nullable
  public StartModel getData() {
    return mData;
  }
}
