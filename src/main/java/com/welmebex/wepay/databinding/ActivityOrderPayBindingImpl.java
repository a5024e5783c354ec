/*
 * Keeps the order-payment screen and an OrderPayModel in step in both directions. The model's
 * amount, description, remark and isClick are ObservableFields registered in slots 0 to 3. A
 * change sets a dirty bit, and executeBindings later copies only the dirty values into the views.
 * Text typed by the user flows back through three inverse listeners into the same fields. The add
 * button's enabled state follows isClick, and its clicks go to the model's sure method; all
 * bookkeeping hangs on mDirtyFlags, guarded by synchronized(this).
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

public class ActivityOrderPayBindingImpl extends ActivityOrderPayBinding {

    /**
     * No included layouts, so no nested bindings are created.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // View ids with no binding expression, mapped to slots 5 to 10 of the bindings array;
        // slots 0 to 4 hold the views that do carry expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 5);
        sViewsWithIds.put(R.id.rl_remark, 6);
        sViewsWithIds.put(R.id.spinner_payMode, 7);
        sViewsWithIds.put(R.id.tv, 8);
        sViewsWithIds.put(R.id.tv_remark, 9);
        sViewsWithIds.put(R.id.tv_symbol, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView1 shows data.description and mboundView2 shows data.remark; both edit texts are
     * written from the model and read back by the inverse listeners.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView2;
    // listeners
    @Nullable
    private OnClickListenerImpl0 mDataSureAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener amountandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the user edits the amount field: it reads the text and stores it in
        // data.amount, and does nothing when no model is set or the model returns a null field.
        @Override
        public void onChange() {
            // Inverse of data.amount.get()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(amount);
            com.welmebex.wepay.ui.viewModel.OrderPayModel data = mData;
            if (data != null) {
                ObservableField<java.lang.String> dataAmount = data.getAmount();
                if (dataAmount != null) {
                    dataAmount.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same path for description: the text of mboundView1 goes into data.description.
     */
    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.description.get()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            com.welmebex.wepay.ui.viewModel.OrderPayModel data = mData;
            if (data != null) {
                ObservableField<java.lang.String> dataDescription = data.getDescription();
                if (dataDescription != null) {
                    dataDescription.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same path for remark, from mboundView2.
     */
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.remark.get()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView2);
            com.welmebex.wepay.ui.viewModel.OrderPayModel data = mData;
            if (data != null) {
                ObservableField<java.lang.String> dataRemark = data.getRemark();
                if (dataRemark != null) {
                    dataRemark.set(callbackArg_0);
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated tree and fills an 11-slot array, indexes 0 to 10, one slot
     * per bound or id-carrying view.
     */
    public ActivityOrderPayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityOrderPayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots, matching ids 0 to 3 in onFieldChange; each null
        // fills a position for which this layout supplies no view.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[5]
            , null
            , (android.widget.RelativeLayout) bindings[6]
            , null
            , (android.widget.Spinner) bindings[7]
            , (android.widget.TextView) bindings[8]
            , null
            , null
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags of the bound views once each is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.add.setTag(null);
        this.amount.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x20 alone. Every mask in executeBindings includes 0x20, so this
     * one bit forces each read, each view update and the text-watcher setup. The rebind request
     * comes after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, that is, between a change and the next executeBindings.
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
     * Only BR.data is accepted and any other id returns false; a value that is not an
     * OrderPayModel fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((com.welmebex.wepay.ui.viewModel.OrderPayModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x10, which lies in the masks for all four fields and the click listener but not in
     * 0x20. A new model therefore rereads every field and rebuilds the listener without
     * reinstalling the text watchers.
     */
    public void setData(@Nullable com.welmebex.wepay.ui.viewModel.OrderPayModel Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration in executeBindings: 0 amount, 1
     * description, 2 remark, 3 isClick.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataAmount((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDataDescription((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeDataRemark((ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeDataIsClick((ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all), which ObservableField.set reports, marks the amount
     * bit; returning true tells the base class a rebind is due.
     */
    private boolean onChangeDataAmount(ObservableField<java.lang.String> DataAmount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDescription(ObservableField<java.lang.String> DataDescription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataRemark(ObservableField<java.lang.String> DataRemark, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataIsClick(ObservableField<java.lang.Boolean> DataIsClick, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes a snapshot of the flags and clears them under the lock, so a change that arrives
     * during this pass sets fresh bits for the next one. The first block reads model values and
     * the second writes the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welmebex.wepay.ui.viewModel.OrderPayModel data = mData;
        java.lang.String dataAmountGet = null;
        java.lang.String dataDescriptionGet = null;
        java.lang.String dataRemarkGet = null;
        java.lang.Boolean dataIsClickGet = null;
        OnClickListenerImpl0 dataSureAndroidViewViewOnClickListener = null;

        // 0x3f covers all six bits; with none set, nothing is read.
        if ((dirtyFlags & 0x3fL) != 0) {

            // Example: only data.amount changed, so the flags are 0x1. This block runs because 0x1
            // is in 0x31, while 0x32, 0x34, 0x38 and 0x30 all miss and the other fields are left
            // alone.
            if ((dirtyFlags & 0x31L) != 0) {

                    ObservableField<java.lang.String> dataAmount = null;
                    if (data != null) {
                        // read data.amount
                        dataAmount = data.getAmount();
                    }
                    // Moves the listener in slot 0 onto the current field so a new model's field
                    // is watched; a null field leaves slot 0 unregistered.
                    updateRegistration(0, dataAmount);

                    if (dataAmount != null) {
                        dataAmountGet = dataAmount.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    ObservableField<java.lang.String> dataDescription = null;
                    if (data != null) {
                        // read data.description
                        dataDescription = data.getDescription();
                    }
                    updateRegistration(1, dataDescription);

                    if (dataDescription != null) {
                        dataDescriptionGet = dataDescription.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    ObservableField<java.lang.String> dataRemark = null;
                    if (data != null) {
                        // read data.remark
                        dataRemark = data.getRemark();
                    }
                    updateRegistration(2, dataRemark);

                    if (dataRemark != null) {
                        dataRemarkGet = dataRemark.get();
                    }
            }
            // isClick drives only the add button's enabled state.
            if ((dirtyFlags & 0x38L) != 0) {

                    ObservableField<java.lang.Boolean> dataIsClick = null;
                    if (data != null) {
                        // read data.isClick
                        dataIsClick = data.isClick();
                    }
                    updateRegistration(3, dataIsClick);

                    if (dataIsClick != null) {
                        dataIsClickGet = dataIsClick.get();
                    }
            }
            // The click listener depends only on the model itself (0x10) or a full refresh (0x20).
            // The same OnClickListenerImpl0 instance is reused across passes, and only its model
            // is swapped.
            if ((dirtyFlags & 0x30L) != 0) {

                    if (data != null) {
                        dataSureAndroidViewViewOnClickListener = (((mDataSureAndroidViewViewOnClickListener == null) ? (mDataSureAndroidViewViewOnClickListener = new OnClickListenerImpl0()) : mDataSureAndroidViewViewOnClickListener).setValue(data));
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.amount, dataAmountGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView1, dataDescriptionGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView2, dataRemarkGet);
        }
        // safeUnbox turns a null Boolean into false, so isClick true disables add, while false or
        // null leaves it enabled.
        if ((dirtyFlags & 0x38L) != 0) {
            // api target 1

            this.add.setEnabled(!androidx.databinding.ViewDataBinding.safeUnbox(dataIsClickGet));
        }
        // The text watchers that feed the inverse listeners are installed only on a full refresh,
        // such as the first pass after construction.
        if ((dirtyFlags & 0x20L) != 0) {
            // api target 1

            TextViewBindingAdapter.setTextWatcher(this.amount, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, amountandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
        }
        // With no model the listener stays null, which removes any click handler from add.
        if ((dirtyFlags & 0x30L) != 0) {
            // api target 1

            this.add.setOnClickListener(dataSureAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl0 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.OrderPayModel value;
        /**
         * Returns null for a null model, so executeBindings never installs a listener with nothing
         * to call.
         */
        public OnClickListenerImpl0 setValue(com.welmebex.wepay.ui.viewModel.OrderPayModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model's sure method.
            this.value.sure(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.amount
        flag 1 (0x2L): data.description
        flag 2 (0x4L): data.remark
        flag 3 (0x8L): data.isClick
        flag 4 (0x10L): data
        flag 5 (0x20L): null
    flag mapping end*/
    //end
}
