/*
 * Binds a StartModel to the start layout in both directions. The two edit texts show the model's
 * walletId and authType fields, and user edits are written back into them. The open and sure
 * buttons call the model's open and sure methods. Changes are tracked as bits in mDirtyFlags: bit
 * 0 for walletId, bit 1 for authType, bit 2 for the model itself and bit 3 for one-time setup.
 * setData, the field callbacks and invalidateAll set bits and request a rebind. executeBindings
 * later takes the whole mask under a lock and updates only the views whose bits are set.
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

public class ActivityStartBindingImpl extends ActivityStartBinding {

    /**
     * Both tables are null because the layout has no included layouts and no id-only views, so
     * mapBindings finds all five views through the binding tags in the layout alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 1 of the mapped array. It shows walletId, and its edits flow back through
     * mboundView1androidTextAttrChanged.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView1;
    /**
     * Slot 2 of the mapped array. It shows authType, and its edits flow back through
     * mboundView2androidTextAttrChanged.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView2;
    // listeners
    @Nullable
    private OnClickListenerImpl0 mDataOpenAndroidViewViewOnClickListener;
    /**
     * Both click listeners are created lazily in executeBindings and reused on later rebinds;
     * setValue only changes which model they call.
     */
    @Nullable
    private OnClickListenerImpl1 mDataSureAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        // Runs when the text watcher installed on mboundView1 sees an edit, and copies the text
        // into data.walletId. That set notifies the slot-0 registration, which marks bit 0 and
        // rebinds. TextViewBindingAdapter.setText leaves the view alone when the text is
        // unchanged, so the round trip does not loop.
        @Override
        public void onChange() {
            // Inverse of data.walletId.get()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            // mData is read once so that the null check and the write use the same model. A null
            // model or a null field drops the edit silently.
            com.welmebex.wepay.ui.viewModel.StartModel data = mData;
            if (data != null) {
                ObservableField<java.lang.String> dataWalletId = data.getWalletId();
                if (dataWalletId != null) {
                    dataWalletId.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * The same path as the walletId listener, but for mboundView2 and data.authType, which uses
     * slot 1 and bit 1.
     */
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.authType.get()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView2);
            com.welmebex.wepay.ui.viewModel.StartModel data = mData;
            if (data != null) {
                ObservableField<java.lang.String> dataAuthType = data.getAuthType();
                if (dataAuthType != null) {
                    dataAuthType.set(callbackArg_0);
                }
            }
        }
    };

    /**
     * mapBindings walks the root and returns five views indexed by binding position. Index 0 is
     * the root LinearLayout, 1 and 2 are the edit texts, 3 is open and 4 is sure.
     */
    public ActivityStartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityStartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count, reserving slots 0 and 1 for the walletId and authType
        // observables that executeBindings registers.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to locate the view, so the view's tag is free again
        // after mapping.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.open.setTag(null);
        this.sure.setTag(null);
        // Stores this binding on the root view so it can be looked up from the root later. The
        // constructor then calls invalidateAll, which schedules the first full bind.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but bit 3 alone triggers every branch. For example, 0x8
                // & 0xd = 8, 0x8 & 0xe = 8 and 0x8 & 0xc = 8, so the result is a full rebind plus
                // reinstalling the text watchers.
                mDirtyFlags = 0x8L;
        }
        // Schedules executeBindings for a later pass rather than running it now, so several
        // changes made before that pass are merged into one update.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, from the first change until executeBindings clears the mask.
        // The mask is read under the same lock its writers use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data belongs to this layout; any other id returns false so the caller knows the
        // variable was not applied. A BR.data value that is not a StartModel fails the cast with
        // ClassCastException.
        if (BR.data == variableId) {
            setData((com.welmebex.wepay.ui.viewModel.StartModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.welmebex.wepay.ui.viewModel.StartModel Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 2 feeds three groups. 0x4 & 0xd and 0x4 & 0xe are nonzero, so both fields are
            // re-read and re-registered. 0x4 & 0xc is nonzero, so the click listeners are
            // re-pointed. 0x4 & 0x8 is zero, so the text watchers stay as they are.
            mDirtyFlags |= 0x4L;
        }
        // The base field is @Bindable, so this tells anyone observing the binding itself that data
        // was replaced. The rebind is requested after that.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration: 0 for walletId and 1 for
        // authType. Returning true tells the framework to request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeDataWalletId((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDataAuthType((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataWalletId(ObservableField<java.lang.String> DataWalletId, int fieldId) {
        // ObservableField.set notifies with BR._all, so only that id marks bit 0. Any other id
        // returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAuthType(ObservableField<java.lang.String> DataAuthType, int fieldId) {
        // Same rule as walletId, but it marks bit 1 for authType.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared in one locked step. A change that arrives while views
            // are being updated sets fresh bits for the next pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welmebex.wepay.ui.viewModel.StartModel data = mData;
        java.lang.String dataWalletIdGet = null;
        java.lang.String dataAuthTypeGet = null;
        OnClickListenerImpl0 dataOpenAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 dataSureAndroidViewViewOnClickListener = null;

        // 0xf covers all four bits; if none is set, no model value needs to be read.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is bits 0, 2 and 3: walletId changed, the model was swapped, or a full
            // invalidate ran. Any of these means walletId must be re-read.
            if ((dirtyFlags & 0xdL) != 0) {

                    ObservableField<java.lang.String> dataWalletId = null;
                    if (data != null) {
                        // read data.walletId
                        dataWalletId = data.getWalletId();
                    }
                    // Moves the slot-0 listener to the current field; passing null only
                    // unregisters it. After a model swap, edits to the old model's field no longer
                    // mark this binding dirty.
                    updateRegistration(0, dataWalletId);

                    if (dataWalletId != null) {
                        dataWalletIdGet = dataWalletId.get();
                    }
            }
            // 0xe is bits 1, 2 and 3, the authType counterpart of the walletId check.
            if ((dirtyFlags & 0xeL) != 0) {

                    ObservableField<java.lang.String> dataAuthType = null;
                    if (data != null) {
                        // read data.authType
                        dataAuthType = data.getAuthType();
                    }
                    updateRegistration(1, dataAuthType);

                    if (dataAuthType != null) {
                        dataAuthTypeGet = dataAuthType.get();
                    }
            }
            // 0xc is bits 2 and 3, because the click listeners depend only on which model is set.
            // With a null model the locals stay null, and both buttons receive a null listener.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (data != null) {
                        // data is non-null here, so setValue returns the listener itself rather
                        // than null.
                        dataOpenAndroidViewViewOnClickListener = (((mDataOpenAndroidViewViewOnClickListener == null) ? (mDataOpenAndroidViewViewOnClickListener = new OnClickListenerImpl0()) : mDataOpenAndroidViewViewOnClickListener).setValue(data));
                        dataSureAndroidViewViewOnClickListener = (((mDataSureAndroidViewViewOnClickListener == null) ? (mDataSureAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mDataSureAndroidViewViewOnClickListener).setValue(data));
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView1, dataWalletIdGet);
        }
        // The view phase uses the same masks as the read phase, so a view is written only when its
        // value was just re-read. A null value shows as empty text.
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView2, dataAuthTypeGet);
        }
        // Only invalidateAll sets bit 3, so the watchers are installed at the first bind and again
        // after any later invalidateAll. setTextWatcher replaces the watcher it installed before
        // instead of stacking another.
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            TextViewBindingAdapter.setTextWatcher(this.mboundView1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
        }
        // Both buttons are re-pointed together, because both listeners were rebuilt from the same
        // model in the same pass.
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            this.open.setOnClickListener(dataOpenAndroidViewViewOnClickListener);
            this.sure.setOnClickListener(dataSureAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl0 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.StartModel value;
        /**
         * Returns null for a null model, so the view receives no listener rather than one that
         * would call a method on null.
         */
        public OnClickListenerImpl0 setValue(com.welmebex.wepay.ui.viewModel.StartModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model's open method.
            this.value.open(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.StartModel value;
        public OnClickListenerImpl1 setValue(com.welmebex.wepay.ui.viewModel.StartModel value) {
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
        flag 0 (0x1L): data.walletId
        flag 1 (0x2L): data.authType
        flag 2 (0x4L): data
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
