/*
 * Holds references to the views of the red-packet form and the RedPacketModel they show. A
 * subclass constructor passes the views in after it maps the layout. Every view field is final and
 * assigned once in the constructor, so it points at the same view for the binding's whole life.
 * The model is kept in mData. Only a subclass's setData writes it, and getData reads it back.
 * Because mData is marked @Bindable, observers of the binding can be told when the model is
 * replaced.
 */
package com.welmebex.wepay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welmebex.wepay.ui.viewModel.RedPacketModel;

/**
 * Base binding for the activity_red_packet layout. A subclass supplies setData and the view updates.
 */
public abstract class ActivityRedPacketBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatEditText amount;

  @NonNull
  public final androidx.cardview.widget.CardView cardView;

  @NonNull
  public final android.widget.Button luck;

  @NonNull
  public final androidx.cardview.widget.CardView luckCardView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatEditText num;

  @NonNull
  public final android.widget.Button one;

  @NonNull
  public final android.widget.TextView redNum;

  @NonNull
  public final android.widget.RelativeLayout rlAllAmount;

  @NonNull
  public final android.widget.RelativeLayout rlAmount;

  @NonNull
  public final android.widget.RelativeLayout rlNum;

  @NonNull
  public final android.widget.RelativeLayout rlRedPacketRemark;

  @NonNull
  public final android.widget.RelativeLayout rlRedPacketRemark2;

  @NonNull
  public final android.widget.RelativeLayout rlTargetWalletId;

  @NonNull
  public final androidx.appcompat.widget.AppCompatEditText singleAmount;

  @NonNull
  public final android.widget.TextView symbol;

  @NonNull
  public final android.widget.TextView symbol2;

  @NonNull
  public final android.widget.TextView tv;

  @NonNull
  public final android.widget.TextView tvAmount;

  @NonNull
  public final android.widget.TextView tvNum;

  @NonNull
  public final android.widget.TextView tvReceiver;

  @NonNull
  public final android.widget.TextView tvRemark;

  @NonNull
  public final android.widget.TextView tvRemark2;

  @NonNull
  public final android.widget.TextView tvSymbol;

  /**
   * Starts as null, the Java default, and changes only when a subclass assigns it. It is protected
   * so that a subclass's setData can store the model before it schedules a rebind.
   */
  @Bindable
  protected RedPacketModel mData;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots the subclass will register
   * for change tracking. The view parameters are positional, so a subclass must pass each mapped
   * view in exactly this order. Swapping two views of the same type would compile but bind the
   * wrong widgets.
   */
  protected ActivityRedPacketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatEditText amount,
      androidx.cardview.widget.CardView cardView,
      android.widget.Button luck,
      androidx.cardview.widget.CardView luckCardView,
      androidx.appcompat.widget.AppCompatEditText num,
      android.widget.Button one,
      android.widget.TextView redNum,
      android.widget.RelativeLayout rlAllAmount,
      android.widget.RelativeLayout rlAmount,
      android.widget.RelativeLayout rlNum,
      android.widget.RelativeLayout rlRedPacketRemark,
      android.widget.RelativeLayout rlRedPacketRemark2,
      android.widget.RelativeLayout rlTargetWalletId,
      androidx.appcompat.widget.AppCompatEditText singleAmount,
      android.widget.TextView symbol,
      android.widget.TextView symbol2,
      android.widget.TextView tv,
      android.widget.TextView tvAmount,
      android.widget.TextView tvNum,
      android.widget.TextView tvReceiver,
      android.widget.TextView tvRemark,
      android.widget.TextView tvRemark2,
      android.widget.TextView tvSymbol) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amount = amount;
    this.cardView = cardView;
    this.luck = luck;
    this.luckCardView = luckCardView;
    this.num = num;
    this.one = one;
    this.redNum = redNum;
    this.rlAllAmount = rlAllAmount;
    this.rlAmount = rlAmount;
    this.rlNum = rlNum;
    this.rlRedPacketRemark = rlRedPacketRemark;
    this.rlRedPacketRemark2 = rlRedPacketRemark2;
    this.rlTargetWalletId = rlTargetWalletId;
    this.singleAmount = singleAmount;
    this.symbol = symbol;
    this.symbol2 = symbol2;
    this.tv = tv;
    this.tvAmount = tvAmount;
    this.tvNum = tvNum;
    this.tvReceiver = tvReceiver;
    this.tvRemark = tvRemark;
    this.tvRemark2 = tvRemark2;
    this.tvSymbol = tvSymbol;
  }

  /**
   * Abstract so the subclass can tie storing the model to its own dirty-flag bookkeeping. It
   * accepts null.
   */
  public abstract void setData(@Nullable RedPacketModel data);

  @Nullable
  public RedPacketModel getData() {
    return mData;
  }
}
