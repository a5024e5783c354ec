/*
 * Keeps the refund screen and an OrderRefund model in step in both directions. The model's
 * oriSerialNumber and amount are ObservableFields watched in slots 0 and 1. Their changes, and a
 * new model, set bits in mDirtyFlags, and executeBindings copies the dirty values into the two
 * edit texts. Typed text returns through two inverse listeners, and clicks on the refund button go
 * to the model's refund method.
 */
package com.welmebex.wepay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welmebex.wepay.BR;
import com.welmebex.wepay.R;

public class ActivityOrderRefundBindingImpl extends ActivityOrderRefundBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id-only views, so every slot of the bindings array holds a
        // view with a binding expression.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView1;
    // listeners
    @Nullable
    private OnClickListenerImpl0 mDataRefundAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        // User edits in mboundView1 are written to data.oriSerialNumber; nothing happens without a
        // model or with a null field.
        @Override
        public void onChange() {
            // Inverse of data.oriSerialNumber.get()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            com.welmebex.wepay.ui.viewModel.OrderRefund data = mData;
            if (data != null) {
                ObservableField<java.lang.String> dataOriSerialNumber = data.getOriSerialNumber();
                if (dataOriSerialNumber != null) {
                    dataOriSerialNumber.set(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener amountandroidTextAttrChanged = new InverseBindingListener() {
        // Same path for the amount field, into data.amount.
        @Override
        public void onChange() {
            // Inverse of data.amount.get()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(amount);
            com.welmebex.wepay.ui.viewModel.OrderRefund data = mData;
            if (data != null) {
                ObservableField<java.lang.String> dataAmount = data.getAmount();
                if (dataAmount != null) {
                    dataAmount.set(callbackArg_0);
                }
            }
        }
    };

    /**
     * mapBindings collects the four bound views into slots 0 to 3.
     */
    public ActivityOrderRefundBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityOrderRefundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: 0 for oriSerialNumber, 1 for amount. Array slot 2 becomes the amount
        // field and slot 3 the refund button.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (android.widget.Button) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.amount.setTag(null);
        this.refund.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    /**
     * Sets 0x8 alone. Each mask in executeBindings contains 0x8, so this bit by itself redoes
     * every read, every write and the watcher setup.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is waiting for executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.data is handled and other ids give false; a value that is not an OrderRefund fails
     * the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((com.welmebex.wepay.ui.viewModel.OrderRefund) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4 is in 0xd, 0xe and 0xc, so a new model rereads both fields and rebuilds the click
     * listener. Lacking 0x8, it does not reinstall the watchers.
     */
    public void setData(@Nullable com.welmebex.wepay.ui.viewModel.OrderRefund Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataOriSerialNumber((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDataAmount((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) counts; returning true asks the base class for a
     * rebind.
     */
    private boolean onChangeDataOriSerialNumber(ObservableField<java.lang.String> DataOriSerialNumber, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAmount(ObservableField<java.lang.String> DataAmount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are read and cleared together under the lock, so changes during the pass land in
     * mDirtyFlags for the next one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welmebex.wepay.ui.viewModel.OrderRefund data = mData;
        java.lang.String dataOriSerialNumberGet = null;
        java.lang.String dataAmountGet = null;
        OnClickListenerImpl0 dataRefundAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // Example: a typed serial number sets data.oriSerialNumber, whose change gives flags
            // 0x1. Because 0x1 & 0xd is nonzero, this block and the matching setText run, while
            // 0xe and 0xc miss.
            if ((dirtyFlags & 0xdL) != 0) {

                    ObservableField<java.lang.String> dataOriSerialNumber = null;
                    if (data != null) {
                        // read data.oriSerialNumber
                        dataOriSerialNumber = data.getOriSerialNumber();
                    }
                    // Points slot 0's listener at the current field; null leaves the slot
                    // unwatched.
                    updateRegistration(0, dataOriSerialNumber);

                    if (dataOriSerialNumber != null) {
                        dataOriSerialNumberGet = dataOriSerialNumber.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    ObservableField<java.lang.String> dataAmount = null;
                    if (data != null) {
                        // read data.amount
                        dataAmount = data.getAmount();
                    }
                    updateRegistration(1, dataAmount);

                    if (dataAmount != null) {
                        dataAmountGet = dataAmount.get();
                    }
            }
            // The listener instance is reused and only its model is swapped; with no model it
            // stays null.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (data != null) {
                        dataRefundAndroidViewViewOnClickListener = (((mDataRefundAndroidViewViewOnClickListener == null) ? (mDataRefundAndroidViewViewOnClickListener = new OnClickListenerImpl0()) : mDataRefundAndroidViewViewOnClickListener).setValue(data));
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView1, dataOriSerialNumberGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.amount, dataAmountGet);
        }
        // Watchers are installed only on a full refresh, the first of which follows construction.
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            TextViewBindingAdapter.setTextWatcher(this.mboundView1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.amount, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, amountandroidTextAttrChanged);
        }
        // A null listener removes the click handler from refund.
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            this.refund.setOnClickListener(dataRefundAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl0 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.OrderRefund value;
        /**
         * Returns null for a null model, so no listener that cannot call refund gets installed.
         */
        public OnClickListenerImpl0 setValue(com.welmebex.wepay.ui.viewModel.OrderRefund value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model's refund method.
            this.value.refund(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.oriSerialNumber
        flag 1 (0x2L): data.amount
        flag 2 (0x4L): data
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
