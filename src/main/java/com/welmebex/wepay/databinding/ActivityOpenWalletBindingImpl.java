/*
 * Keeps the open-wallet form's views and an OpenWalletModel in sync in both directions. From model
 * to view, five ObservableField<String> values are registered under local field ids (mobile 0,
 * profession 1, nickName 2, idCardNo 3, name 4). A change ORs a bit into mDirtyFlags and
 * requestRebind schedules executeBindings, which copies text into four EditTexts and sets the add
 * button's alpha, enabled state and click listener. From view to model, text watchers installed on
 * a full refresh write edited text back into the matching fields. The constructor ends with
 * invalidateAll so that the first pass installs those watchers and reads every field.
 */
package com.welmebex.wepay.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welmebex.wepay.BR;
import com.welmebex.wepay.R;
import com.welmebex.wepay.ui.viewModel.OpenWalletModel;

/**
 * The add button and the other non-EditText views used here are fields inherited from
 * ActivityOpenWalletBinding; this class adds the bound EditTexts, the watchers and the dirty-flag
 * logic.
 */
public class ActivityOpenWalletBindingImpl extends ActivityOpenWalletBinding  {

    /**
     * The layout has no included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 6 to 12 of the bindings array; slots 0 to 5 hold the root, the four
     * EditTexts and the add button, so there are 13 slots in all, the count passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.mark, 6);
        sViewsWithIds.put(R.id.rl_name, 7);
        sViewsWithIds.put(R.id.rl_card, 8);
        sViewsWithIds.put(R.id.rl_phone, 9);
        sViewsWithIds.put(R.id.rl_nick, 10);
        sViewsWithIds.put(R.id.rl_profession, 11);
        sViewsWithIds.put(R.id.spinner, 12);
    }
    // views
    private final ConstraintLayout mboundView0;
    /**
     * mboundView1 to mboundView4 are the name, ID card number, mobile and nickname EditTexts, in
     * that order, as the setText calls and watchers in executeBindings show.
     */
    private final AppCompatEditText mboundView1;
    private final AppCompatEditText mboundView2;
    private final AppCompatEditText mboundView3;
    private final AppCompatEditText mboundView4;
    // listeners
    private OnClickListenerImpl mDataSureAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers

    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change of the name EditText and pushes the text into data.name. If no
        // model or no name field is bound, the edit is dropped. The set fires onFieldChange for id
        // 4, and the rebind that follows writes the same text back, which
        // TextViewBindingAdapter.setText skips when it is unchanged.
        @Override
        public void onChange() {
            // Inverse of data.name.get()
            //         is data.name.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            OpenWalletModel data = mData;
            if (data != null) {
                ObservableField<String> dataName = data.getName();
                if (dataName != null) {
                    dataName.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same pattern as the name watcher, for the ID card EditText and data.idCardNo (local id 3).
     */
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.idCardNo.get()
            //         is data.idCardNo.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView2);
            // localize variables for thread safety
            OpenWalletModel data = mData;
            if (data != null) {
                ObservableField<String> dataIdCardNo = data.getIdCardNo();
                if (dataIdCardNo != null) {
                    dataIdCardNo.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same pattern, for the mobile EditText and data.mobile (local id 0).
     */
    private InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.mobile.get()
            //         is data.mobile.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            OpenWalletModel data = mData;
            if (data != null) {
                ObservableField<String> dataMobile = data.getMobile();
                if (dataMobile != null) {
                    dataMobile.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same pattern, for the nickname EditText and data.nickName (local id 2).
     */
    private InverseBindingListener mboundView4androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.nickName.get()
            //         is data.nickName.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView4);
            // localize variables for thread safety
            OpenWalletModel data = mData;
            if (data != null) {
                ObservableField<String> dataNickName = data.getNickName();
                if (dataNickName != null) {
                    dataNickName.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Bits 0x1 to 0x10 are the fields with local ids 0 to 4, 0x20 is the data variable and 0x40 is
     * a full refresh. Bits 0x80 to 0x4000 exist only in executeBindings' local copy. The starting
     * value of -1 counts as pending until the constructor's invalidateAll sets 0x40.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x40 is set, but every section of executeBindings tests a mask that
                // includes 0x40, so this one bit refreshes all views and also installs the text
                // watchers.
                mDirtyFlags = 0x40l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags are consulted; any nonzero bit means a pass is still due.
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
        // Only BR.data is accepted; any other id returns false and the value is ignored. A value
        // of another type fails the cast with ClassCastException.
        if (BR.data == variableId) {
            setData((com.welmebex.wepay.ui.viewModel.OpenWalletModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable OpenWalletModel Data) {
        // The model is stored before the flag is set so the pass that 0x20 triggers sees it. Old
        // field registrations are replaced later, in executeBindings, through updateRegistration.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x20l;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index that was given to updateRegistration, and each case maps it to
        // its dirty bit. Returning true tells the base class to schedule a rebind; unknown ids
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeDataMobile((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDataProfession((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeDataNickName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeDataIdCardNo((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeDataName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataMobile(androidx.databinding.ObservableField<java.lang.String> DataMobile, int fieldId) {
        // ObservableField.set notifies with BR._all, so only that id counts as a change; any other
        // fieldId returns false and leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern with bit 0x2, which sits in mask 0x7b and so reruns the add-button check.
     */
    private boolean onChangeDataProfession(androidx.databinding.ObservableField<java.lang.String> DataProfession, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is outside mask 0x7b, so a nickname change only rewrites the nickname EditText.
     */
    private boolean onChangeDataNickName(androidx.databinding.ObservableField<java.lang.String> DataNickName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4l;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 reruns the ID card text and the whole add-button chain.
     */
    private boolean onChangeDataIdCardNo(androidx.databinding.ObservableField<java.lang.String> DataIdCardNo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8l;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 reruns the name text and the add-button chain.
     */
    private boolean onChangeDataName(androidx.databinding.ObservableField<java.lang.String> DataName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10l;
            }
            return true;
        }
        return false;
    }

    /**
     * Each pass first computes every value the flags require, then writes only the views whose
     * masks match. The add button's state is decided by a chain of short-circuit emptiness checks,
     * tracked with the higher flag bits.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // data
        OpenWalletModel data = mData;
        // data.mobile
        ObservableField<String> dataMobile = null;
        // data.mobile.get()
        String dataMobileGet = null;
        // data::sure
        OnClickListenerImpl dataSureAndroidViewViewOnClickListener = null;
        // data.nickName.get()
        String dataNickNameGet = null;
        // data.idCardNo.get()
        String dataIdCardNoGet = null;
        // TextUtils.isEmpty(data.idCardNo.get())
        boolean dataIdCardNoEmpty = false;
        // data.name
        ObservableField<String> dataName = null;
        // data.name.get()
        String dataNameGet = null;
        // TextUtils.isEmpty(data.name.get())
        boolean dataNameEmpty = false;
        // TextUtils.isEmpty(data.idCardNo.get()) || TextUtils.isEmpty(data.name.get())
        boolean dataIdCardNoOrNameEmpty = false;
        // TextUtils.isEmpty(data.mobile.get())
        boolean dataMobileEmpty = false;
        // ... || TextUtils.isEmpty(data.mobile.get())
        boolean dataIdCardNoNameOrMobileEmpty = false;
        // TextUtils.isEmpty(data.profession.get())
        boolean dataProfessionEmpty = false;
        // alpha and enabled state of the add button
        float addAlpha = 0.0f;
        boolean addEnabled = false;

        // 0x7f covers every source bit; if none is set, all reads are skipped.
        if ((dirtyFlags & 0x7fl) != 0) {

            // 0x61 is mobile, data or full refresh, the cases where the mobile EditText must be
            // refreshed.
            if ((dirtyFlags & 0x61l) != 0) {

                    if (data != null) {
                            // read data.mobile
                            dataMobile = data.getMobile();
                    }
                    // Registers the current mobile field under id 0, replacing any earlier one, so
                    // its later changes reach onFieldChange; with null the old one is dropped.
                    updateRegistration(0, dataMobile);


                    if (dataMobile != null) {
                            // read data.mobile.get()
                            dataMobileGet = dataMobile.get();
                    }
            }
            // The listener object is created once and reused; setValue only swaps the model it
            // forwards to.
            if ((dirtyFlags & 0x60l) != 0 && data != null) {
                    if (this.mDataSureAndroidViewViewOnClickListener == null) {
                            this.mDataSureAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // read data::sure
                    dataSureAndroidViewViewOnClickListener = this.mDataSureAndroidViewViewOnClickListener.setValue(data);
            }
            // 0x64 covers nickName, data or full refresh; the nickname feeds only its EditText,
            // never the add-button check.
            if ((dirtyFlags & 0x64l) != 0) {
                    ObservableField<String> dataNickName = null;

                    if (data != null) {
                            // read data.nickName
                            dataNickName = data.getNickName();
                    }
                    updateRegistration(2, dataNickName);


                    if (dataNickName != null) {
                            // read data.nickName.get()
                            dataNickNameGet = dataNickName.get();
                    }
            }
            // 0x7b is every source bit except nickName's 0x4, and it guards the add-button chain.
            // The result picks a branch bit: 0x4000 when idCardNo is empty, and 0x2000 when it is
            // filled, which enables the name check.
            if ((dirtyFlags & 0x7bl) != 0) {
                    ObservableField<String> dataIdCardNo = null;

                    if (data != null) {
                            // read data.idCardNo
                            dataIdCardNo = data.getIdCardNo();
                    }
                    updateRegistration(3, dataIdCardNo);


                    if (dataIdCardNo != null) {
                            // read data.idCardNo.get()
                            dataIdCardNoGet = dataIdCardNo.get();
                    }


                    // read TextUtils.isEmpty(data.idCardNo.get())
                    dataIdCardNoEmpty = TextUtils.isEmpty(dataIdCardNoGet);
                    if (dataIdCardNoEmpty) {
                            dirtyFlags |= 0x4000l;
                    }
                    else {
                            dirtyFlags |= 0x2000l;
                    }
            }
            // 0x70 covers name, data or full refresh, for the name EditText.
            if ((dirtyFlags & 0x70l) != 0) {

                    if (data != null) {
                            // read data.name
                            dataName = data.getName();
                    }
                    updateRegistration(4, dataName);


                    if (dataName != null) {
                            // read data.name.get()
                            dataNameGet = dataName.get();
                    }
            }
        }
        // the name is only checked when the id card number is filled in
        if ((dirtyFlags & 0x2000l) != 0) {

                // The name is read again here because this branch can run when only idCardNo
                // changed (bit 0x8), in which case the 0x70 section was skipped.
                if (data != null) {
                        // read data.name
                        dataName = data.getName();
                }
                updateRegistration(4, dataName);


                if (dataName != null) {
                        // read data.name.get()
                        dataNameGet = dataName.get();
                }


                // read TextUtils.isEmpty(data.name.get())
                dataNameEmpty = TextUtils.isEmpty(dataNameGet);
        }
        // Example: an idCardNo of "" sets 0x4000, so the name block is skipped and dataNameEmpty
        // stays false, but the OR is still true and sets 0x100. Only when both are filled is 0x80
        // set, which lets the mobile check run.
        if ((dirtyFlags & 0x7bl) != 0) {

                // read TextUtils.isEmpty(data.idCardNo.get()) || TextUtils.isEmpty(data.name.get())
                dataIdCardNoOrNameEmpty = dataIdCardNoEmpty || dataNameEmpty;
                if (dataIdCardNoOrNameEmpty) {
                        dirtyFlags |= 0x100l;
                }
                else {
                        dirtyFlags |= 0x80l;
                }
        }
        // the mobile is only checked when id card number and name are filled in
        if ((dirtyFlags & 0x80l) != 0) {

                // The mobile is read again for the same reason, because the change may have come
                // from idCardNo or name alone.
                if (data != null) {
                        // read data.mobile
                        dataMobile = data.getMobile();
                }
                updateRegistration(0, dataMobile);


                if (dataMobile != null) {
                        // read data.mobile.get()
                        dataMobileGet = dataMobile.get();
                }


                // read TextUtils.isEmpty(data.mobile.get())
                dataMobileEmpty = TextUtils.isEmpty(dataMobileGet);
        }
        if ((dirtyFlags & 0x7bl) != 0) {

                // read ... || TextUtils.isEmpty(data.mobile.get())
                dataIdCardNoNameOrMobileEmpty = dataIdCardNoOrNameEmpty || dataMobileEmpty;
                // 0x200 means idCardNo, name and mobile are all filled, and only then is the
                // profession read.
                if (dataIdCardNoNameOrMobileEmpty) {
                        dirtyFlags |= 0x400l;
                }
                else {
                        dirtyFlags |= 0x200l;
                }
        }
        // the profession is only checked when all other fields are filled in
        if ((dirtyFlags & 0x200l) != 0) {
                // The profession is read and registered under id 1 only in this branch, so until
                // the first three fields are filled, a profession field is not observed through
                // this pass.
                ObservableField<String> dataProfession = null;

                if (data != null) {
                        // read data.profession
                        dataProfession = data.getProfession();
                }
                updateRegistration(1, dataProfession);


                // read TextUtils.isEmpty(data.profession.get())
                dataProfessionEmpty = TextUtils.isEmpty(dataProfession != null ? dataProfession.get() : null);
        }
        // Example: with name "A", idCardNo "1", mobile "2" and profession "x", bits 0x2000, 0x80,
        // 0x200 and 0x800 are set, anyEmpty is false, and the button gets alpha 1.0 and is
        // enabled. Any empty field gives 0.3 and disabled.
        if ((dirtyFlags & 0x7bl) != 0) {

                // read ... || TextUtils.isEmpty(data.profession.get())
                boolean anyEmpty = dataIdCardNoNameOrMobileEmpty || dataProfessionEmpty;
                if (anyEmpty) {
                        dirtyFlags |= 0x1000l;
                }
                else {
                        dirtyFlags |= 0x800l;
                }
                addAlpha = anyEmpty ? 0.3f : 1.0f;
                addEnabled = !anyEmpty;
        }
        // batch finished
        if ((dirtyFlags & 0x7bl) != 0) {

                // api target 11
                if(getBuildSdkInt() >= 11) {

                        // View.setAlpha exists only from API 11, hence the version check; the
                        // enabled state below is set on every API level.
                        this.add.setAlpha(addAlpha);
                }
                this.add.setEnabled(addEnabled);
        }
        if ((dirtyFlags & 0x60l) != 0) {

                // If data was null, the listener stays null and any click listener on add is
                // removed.
                this.add.setOnClickListener(dataSureAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x70l) != 0) {
                // api target 1

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataNameGet);
        }
        // Only invalidateAll sets 0x40, so the watchers are installed on that path (normally once,
        // from the constructor); setData alone never reinstalls them.
        if ((dirtyFlags & 0x40l) != 0) {
                // api target 1

                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView4androidTextAttrChanged);
        }
        // 0x68 covers idCardNo, data or full refresh.
        if ((dirtyFlags & 0x68l) != 0) {
                // api target 1

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataIdCardNoGet);
        }
        // Uses the mobile value read in the 0x61 section, or in the chain's mobile check.
        if ((dirtyFlags & 0x61l) != 0) {
                // api target 1

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataMobileGet);
        }
        // 0x64 refreshes the nickname EditText.
        if ((dirtyFlags & 0x64l) != 0) {
                // api target 1

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataNickNameGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that clicks are forwarded to, replaced on each data change.
         */
        private OpenWalletModel value;
        public OnClickListenerImpl setValue(OpenWalletModel value) {
            this.value = value;
            // Returns null for a null model, so the button gets no listener rather than one whose
            // value is null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model's sure method.
            this.value.sure(arg0);
        }
    }

    public ActivityOpenWalletBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root's view tree and fills 13 slots: tagged views and the ids in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityOpenWalletBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable local fields (ids 0 to 4). The views are not passed in
        // slot order: slot 8 comes before 7, and 10 before 9.
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.Spinner) bindings[12]
            );
        // Clears the layout tags that mapBindings used to find these views.
        this.add.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatEditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatEditText) bindings[4];
        this.mboundView4.setTag(null);
        // Attaches this binding to root, so a later lookup on that view returns it.
        setRootTag(root);
        // Sets the full-refresh flag and schedules the first pass.
        invalidateAll();
    }
}
