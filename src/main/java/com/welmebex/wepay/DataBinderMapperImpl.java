/*
 * Turns an inflated layout root into its binding object for six activity layouts, and translates
 * layout tags and property ids back and forth. getDataBinder first maps the resource id to a small
 * local index through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root's tag before building the
 * matching binding class. getLayoutId goes from a tag string to a layout id, and
 * convertBrIdToString goes from a property id to its name. The two nested lookup classes are
 * initialized only when first touched.
 */
package com.welmebex.wepay;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welmebex.wepay.databinding.ActivityMainBindingImpl;
import com.welmebex.wepay.databinding.ActivityOpenWalletBindingImpl;
import com.welmebex.wepay.databinding.ActivityOrderPayBindingImpl;
import com.welmebex.wepay.databinding.ActivityOrderRefundBindingImpl;
import com.welmebex.wepay.databinding.ActivityRedPacketBindingImpl;
import com.welmebex.wepay.databinding.ActivityStartBindingImpl;

import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local index per layout, 1 to 6; a layout not put here reads back as 0, the SparseIntArray
   * default.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_open_wallet, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_pay, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_refund, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_red_packet, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_start, 6);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the layout is not one of these six, so the method returns null instead
    // of throwing.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The tag must name the same layout with the _0 suffix. For example, activity_order_pay
      // gives index 3 and needs the tag layout/activity_order_pay_0, while any other tag breaks
      // out and reaches the exception below.
      switch (localizedLayoutId) {
        case 1:
          if ("layout/activity_main_0".equals(tag)) return new ActivityMainBindingImpl(component, view);
          break;
        case 2:
          if ("layout/activity_open_wallet_0".equals(tag)) return new ActivityOpenWalletBindingImpl(component, view);
          break;
        case 3:
          if ("layout/activity_order_pay_0".equals(tag)) return new ActivityOrderPayBindingImpl(component, view);
          break;
        case 4:
          if ("layout/activity_order_refund_0".equals(tag)) return new ActivityOrderRefundBindingImpl(component, view);
          break;
        case 5:
          if ("layout/activity_red_packet_0".equals(tag)) return new ActivityRedPacketBindingImpl(component, view);
          break;
        case 6:
          if ("layout/activity_start_0".equals(tag)) return new ActivityStartBindingImpl(component, view);
          break;
      }
      throw new IllegalArgumentException("The tag for " + view.getContext().getResources().getResourceEntryName(layoutId) + " is invalid. Received: " + tag);
    }
    return null;
  }

  /**
   * Roots made of several views get no binding here; the result is null for every layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse of InnerLayoutIdLookup: a null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0 and 1 give null.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * The JVM initializes a nested class on first access, so each of these tables is built only when
   * a lookup needs it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_open_wallet_0", R.layout.activity_open_wallet);
      sKeys.put("layout/activity_order_pay_0", R.layout.activity_order_pay);
      sKeys.put("layout/activity_order_refund_0", R.layout.activity_order_refund);
      sKeys.put("layout/activity_red_packet_0", R.layout.activity_red_packet);
      sKeys.put("layout/activity_start_0", R.layout.activity_start);
    }
  }
}
