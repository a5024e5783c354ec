/*
 * Connects the main screen's layout to a MainModel: it shows the model's observable amount string
 * in one text view and sends taps on fifteen views to the matching MainModel methods. A long
 * bitmask, mDirtyFlags, records what changed (the amount, the model, or everything). Setters and
 * change callbacks set bits and ask for a rebind. executeBindings later takes and clears the mask
 * under a lock and updates only the views whose inputs changed. Each click target has its own
 * small listener class holding the current model, and one instance of each is kept and pointed at
 * each new model.
 */
package com.welmebex.wepay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welmebex.wepay.BR;
import com.welmebex.wepay.R;

/**
 * Binds the main layout to a MainModel held in the inherited mData field; views with ids come from
 * the base class fields, and views without ids are kept here.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {

    /**
     * Stays null because the layout has no included binding layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array, so mapBindings can find these views by id even
     * though this class never sets anything on them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 17 to 24 sit after the tagged bound views, which take slots 0 to 16, so the two
        // ranges never collide inside the 25-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 17);
        sViewsWithIds.put(R.id.red_toolbar_name, 18);
        sViewsWithIds.put(R.id.ll_head, 19);
        sViewsWithIds.put(R.id.ll_recharge, 20);
        sViewsWithIds.put(R.id.iv, 21);
        sViewsWithIds.put(R.id.recharge, 22);
        sViewsWithIds.put(R.id.withdraw, 23);
        sViewsWithIds.put(R.id.ll_bill, 24);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * This and the other mboundView fields hold views that the code reaches only through their
     * bindings slots (0 to 5 and 10), not through base class fields.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.Button mboundView10;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    // listeners
    @Nullable
    private com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl mWithdrawClickListener;
    /**
     * Each listener field starts null, is created the first time a non-null model is bound, and is
     * reused for later models instead of being rebuilt on each pass.
     */
    @Nullable
    private com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl1 mOrderRefundClickListener;
    @Nullable
    private com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl2 mSettingsClickListener;
    @Nullable
    private com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl3 mReceiveClickListener;
    @Nullable
    private com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl4 mBillClickListener;
    @Nullable
    private com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl5 mServicesClickListener;
    @Nullable
    private com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl6 mRedPacketClickListener;
    @Nullable
    private com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl7 mMyCardClickListener;
    @Nullable
    private com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl8 mOrderPayClickListener;
    @Nullable
    private com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl9 mSendClickListener;
    @Nullable
    private com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl10 mTransferClickListener;
    @Nullable
    private com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl11 mAccountClickListener;
    @Nullable
    private com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl12 mCheckPasswordClickListener;
    @Nullable
    private com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl13 mRechargeClickListener;
    @Nullable
    private com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl14 mDeleteCerClickListener;

    // bit 0: data.amount, bit 1: data, bit 2: invalidate all
    private long mDirtyFlags = -1L;

    /**
     * Public entry point: mapBindings walks the inflated view tree once and fills the array that
     * the private constructor unpacks.
     */
    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 25 is the bindings array size, covering tagged slots 0 to 16 plus the id-mapped
        // slots 17 to 24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding may register; it matches the
        // single slot 0 used for data.amount in updateRegistration and onFieldChange. Each cast
        // must match the view type in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 1
            ,(android.widget.Button) bindings[16]
            ,(android.widget.Button) bindings[15]
            ,(android.widget.ImageView) bindings[21]
            ,(android.widget.LinearLayout) bindings[24]
            ,(android.widget.LinearLayout) bindings[19]
            ,(android.widget.LinearLayout) bindings[20]
            ,(android.widget.Button) bindings[13]
            ,(android.widget.Button) bindings[14]
            ,(android.widget.Button) bindings[12]
            ,(android.widget.TextView) bindings[22]
            ,(android.widget.TextView) bindings[18]
            ,(android.widget.RelativeLayout) bindings[6]
            ,(android.widget.RelativeLayout) bindings[7]
            ,(android.widget.RelativeLayout) bindings[8]
            ,(android.widget.RelativeLayout) bindings[9]
            ,(android.widget.Button) bindings[11]
            ,(androidx.appcompat.widget.Toolbar) bindings[17]
            ,(android.widget.TextView) bindings[23]
            );
        // Clearing the tag removes the marker that mapBindings used to find each bound view, so
        // the view's tag no longer holds binding data.
        this.btnCheckPassword.setTag(null);
        this.deleteCer.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.Button) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.orderPay.setTag(null);
        this.orderRefund.setTag(null);
        this.receive.setTag(null);
        this.rlAccount.setTag(null);
        this.rlCard.setTag(null);
        this.rlSettings.setTag(null);
        this.rlValueAdded.setTag(null);
        this.send.setTag(null);
        // Attaches this binding to the root view so that later lookups starting from the root
        // return this instance.
        setRootTag(root);
        // Setting the invalidate-all bit here makes the first executeBindings pass touch every
        // bound view, even before setData is ever called.
        invalidateAll();
    }

    /**
     * Forces a full refresh: the next pass rereads the amount and rewires every click listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than ORed in, because bit 2 alone passes both the
                // 0x7 and 0x6 checks in executeBindings, so the other bits would add nothing.
                mDirtyFlags = 0x4L;
        }
        // Only schedules executeBindings through the base class; the views are not updated within
        // this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet been pushed to the views; the lock keeps the
            // read consistent with writers on other threads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter used when the variable is set by id rather than through setData.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.data is the only variable this layout declares. Any other id returns false so the
        // caller can tell the variable does not belong here. A value of the wrong type passed with
        // BR.data throws ClassCastException.
        if (BR.data == variableId) {
            setData((com.welmebex.wepay.ui.viewModel.MainModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Swapping the model sets bit 1 (0x2). That bit passes both masks in executeBindings, so the
     * next pass rereads the amount and rewires all fifteen listeners to the new model.
     */
    @Override
    public void setData(@Nullable com.welmebex.wepay.ui.viewModel.MainModel Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells anyone observing this binding's data property that it changed, before the views
        // themselves are refreshed.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }


    /**
     * Called by the base class when a registered observable reports a change; localFieldId is the
     * slot that was given to updateRegistration.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only one registered, for data.amount. Any other slot falls through
                // and returns false, so no rebind is requested.
                return onChangeDataAmount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Marks the amount as changed so that only the text view is refreshed on the next pass.
     */
    private boolean onChangeDataAmount(androidx.databinding.ObservableField<java.lang.String> DataAmount, int fieldId) {
        // ObservableField.set reports its change with BR._all, so that id is the only one that
        // marks bit 0; other ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // Returning true makes the base class schedule a rebind for this change.
            return true;
        }
        return false;
    }

    /**
     * Pushes the pending changes to the views; the base class runs it after requestRebind, and the
     * dirty bits decide which blocks below run.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and reset together under the lock. A change that arrives during this
        // pass then sets fresh bits for a later pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataAmountGet = null;
        // The model is read once into a local, so every step in this pass uses the same instance
        // even if setData runs at the same time.
        com.welmebex.wepay.ui.viewModel.MainModel data = mData;
        com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl dataWithdrawAndroidViewViewOnClickListener = null;
        androidx.databinding.ObservableField<java.lang.String> dataAmount = null;
        com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl1 dataOrderRefundAndroidViewViewOnClickListener = null;
        com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl2 dataSettingsAndroidViewViewOnClickListener = null;
        com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl3 dataReceiveAndroidViewViewOnClickListener = null;
        com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl4 dataBillAndroidViewViewOnClickListener = null;
        com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl5 dataServicesAndroidViewViewOnClickListener = null;
        com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl6 dataRedPacketAndroidViewViewOnClickListener = null;
        com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl7 dataMyCardAndroidViewViewOnClickListener = null;
        com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl8 dataOrderPayAndroidViewViewOnClickListener = null;
        com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl9 dataSendAndroidViewViewOnClickListener = null;
        com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl10 dataTransferAndroidViewViewOnClickListener = null;
        com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl11 dataAccountAndroidViewViewOnClickListener = null;
        com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl12 dataCheckPasswordAndroidViewViewOnClickListener = null;
        com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl13 dataRechargeAndroidViewViewOnClickListener = null;
        com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl14 dataDeleteCerAndroidViewViewOnClickListener = null;

        // Mask 0x7 matches an amount change, a model swap or invalidate-all, because the amount
        // must be reread in every case. For example, a pass after setData alone sees 0x2 & 0x7 =
        // 0x2, so it enters this block.
        if ((dirtyFlags & 0x7L) != 0) {



                if (data != null) {
                    // read data::amount
                    dataAmount = data.getAmount();
                }
                // Moves the slot 0 observer to the current amount field and drops any observer on
                // a previous field. When the model or its field is null, dataAmount is null and
                // the slot is simply unregistered.
                updateRegistration(0, dataAmount);


                // When there is no field, dataAmountGet stays null and that null is what reaches
                // the text view.
                if (dataAmount != null) {
                    // read data::amount.get()
                    dataAmountGet = dataAmount.get();
                }
        }
        // Mask 0x6 leaves out bit 0, so a change to the amount alone skips this block. For
        // example, 0x1 & 0x6 = 0, and the listeners stay as they are.
        if ((dirtyFlags & 0x6L) != 0) {



                // When data is null, every listener local stays null, so the setters below remove
                // all fifteen click listeners.
                if (data != null) {
                    // read data::withdraw
                    dataWithdrawAndroidViewViewOnClickListener = (((mWithdrawClickListener == null) ? (mWithdrawClickListener = new com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl()) : mWithdrawClickListener).setValue(data));
                    // read data::orderRefund
                    dataOrderRefundAndroidViewViewOnClickListener = (((mOrderRefundClickListener == null) ? (mOrderRefundClickListener = new com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl1()) : mOrderRefundClickListener).setValue(data));
                    // read data::settings
                    dataSettingsAndroidViewViewOnClickListener = (((mSettingsClickListener == null) ? (mSettingsClickListener = new com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl2()) : mSettingsClickListener).setValue(data));
                    // read data::receive
                    dataReceiveAndroidViewViewOnClickListener = (((mReceiveClickListener == null) ? (mReceiveClickListener = new com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl3()) : mReceiveClickListener).setValue(data));
                    // read data::bill
                    dataBillAndroidViewViewOnClickListener = (((mBillClickListener == null) ? (mBillClickListener = new com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl4()) : mBillClickListener).setValue(data));
                    // read data::services
                    dataServicesAndroidViewViewOnClickListener = (((mServicesClickListener == null) ? (mServicesClickListener = new com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl5()) : mServicesClickListener).setValue(data));
                    // read data::redPacket
                    dataRedPacketAndroidViewViewOnClickListener = (((mRedPacketClickListener == null) ? (mRedPacketClickListener = new com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl6()) : mRedPacketClickListener).setValue(data));
                    // read data::myCard
                    dataMyCardAndroidViewViewOnClickListener = (((mMyCardClickListener == null) ? (mMyCardClickListener = new com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl7()) : mMyCardClickListener).setValue(data));
                    // read data::orderPay
                    dataOrderPayAndroidViewViewOnClickListener = (((mOrderPayClickListener == null) ? (mOrderPayClickListener = new com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl8()) : mOrderPayClickListener).setValue(data));
                    // read data::send
                    dataSendAndroidViewViewOnClickListener = (((mSendClickListener == null) ? (mSendClickListener = new com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl9()) : mSendClickListener).setValue(data));
                    // read data::transfer
                    dataTransferAndroidViewViewOnClickListener = (((mTransferClickListener == null) ? (mTransferClickListener = new com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl10()) : mTransferClickListener).setValue(data));
                    // read data::account
                    dataAccountAndroidViewViewOnClickListener = (((mAccountClickListener == null) ? (mAccountClickListener = new com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl11()) : mAccountClickListener).setValue(data));
                    // read data::checkPassword
                    dataCheckPasswordAndroidViewViewOnClickListener = (((mCheckPasswordClickListener == null) ? (mCheckPasswordClickListener = new com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl12()) : mCheckPasswordClickListener).setValue(data));
                    // read data::recharge
                    dataRechargeAndroidViewViewOnClickListener = (((mRechargeClickListener == null) ? (mRechargeClickListener = new com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl13()) : mRechargeClickListener).setValue(data));
                    // read data::deleteCer
                    dataDeleteCerAndroidViewViewOnClickListener = (((mDeleteCerClickListener == null) ? (mDeleteCerClickListener = new com.welmebex.wepay.databinding.ActivityMainBindingImpl.OnClickListenerImpl14()) : mDeleteCerClickListener).setValue(data));
                }
        }
        // Runs under the same condition as the block above, including a null model, so stale
        // listeners are cleared rather than left pointing at an old model.
        if ((dirtyFlags & 0x6L) != 0) {

            this.btnCheckPassword.setOnClickListener(dataCheckPasswordAndroidViewViewOnClickListener);
            this.deleteCer.setOnClickListener(dataDeleteCerAndroidViewViewOnClickListener);
            // Of the id-less views, this one gets transfer, and mboundView2 to mboundView5 get
            // recharge, withdraw, bill and redPacket in that order.
            this.mboundView10.setOnClickListener(dataTransferAndroidViewViewOnClickListener);
            this.mboundView2.setOnClickListener(dataRechargeAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(dataWithdrawAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(dataBillAndroidViewViewOnClickListener);
            this.mboundView5.setOnClickListener(dataRedPacketAndroidViewViewOnClickListener);
            this.orderPay.setOnClickListener(dataOrderPayAndroidViewViewOnClickListener);
            this.orderRefund.setOnClickListener(dataOrderRefundAndroidViewViewOnClickListener);
            this.receive.setOnClickListener(dataReceiveAndroidViewViewOnClickListener);
            this.rlAccount.setOnClickListener(dataAccountAndroidViewViewOnClickListener);
            this.rlCard.setOnClickListener(dataMyCardAndroidViewViewOnClickListener);
            this.rlSettings.setOnClickListener(dataSettingsAndroidViewViewOnClickListener);
            this.rlValueAdded.setOnClickListener(dataServicesAndroidViewViewOnClickListener);
            this.send.setOnClickListener(dataSendAndroidViewViewOnClickListener);
        }
        // The text is rewritten whenever the amount might differ, for a field change as well as
        // for a model swap.
        if ((dirtyFlags & 0x7L) != 0) {

            // TextViewBindingAdapter.setText compares the new text with the shown text and skips
            // the update when they are equal.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataAmountGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that taps are forwarded to; it is replaced by setValue on each rebind that has
         * a model.
         */
        private com.welmebex.wepay.ui.viewModel.MainModel value;
        /**
         * Returns this for a non-null model and null otherwise, so the caller installs either a
         * working listener or no listener at all.
         */
        public OnClickListenerImpl setValue(com.welmebex.wepay.ui.viewModel.MainModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this listener is installed, because setValue returns this
            // only for a non-null model.
            value.withdraw(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding taps on orderRefund to
     * MainModel.orderRefund.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.MainModel value;
        public OnClickListenerImpl1 setValue(com.welmebex.wepay.ui.viewModel.MainModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.orderRefund(arg0);
        }
    }
    /**
     * Same pattern, used for rlSettings and forwarding to MainModel.settings.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.MainModel value;
        public OnClickListenerImpl2 setValue(com.welmebex.wepay.ui.viewModel.MainModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.settings(arg0);
        }
    }
    /**
     * Same pattern, used for receive and forwarding to MainModel.receive.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.MainModel value;
        public OnClickListenerImpl3 setValue(com.welmebex.wepay.ui.viewModel.MainModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.receive(arg0);
        }
    }
    /**
     * Same pattern, used for mboundView4 and forwarding to MainModel.bill.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.MainModel value;
        public OnClickListenerImpl4 setValue(com.welmebex.wepay.ui.viewModel.MainModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.bill(arg0);
        }
    }
    /**
     * Same pattern, used for rlValueAdded and forwarding to MainModel.services.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.MainModel value;
        public OnClickListenerImpl5 setValue(com.welmebex.wepay.ui.viewModel.MainModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.services(arg0);
        }
    }
    /**
     * Same pattern, used for mboundView5 and forwarding to MainModel.redPacket.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.MainModel value;
        public OnClickListenerImpl6 setValue(com.welmebex.wepay.ui.viewModel.MainModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.redPacket(arg0);
        }
    }
    /**
     * Same pattern, used for rlCard and forwarding to MainModel.myCard.
     */
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.MainModel value;
        public OnClickListenerImpl7 setValue(com.welmebex.wepay.ui.viewModel.MainModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.myCard(arg0);
        }
    }
    /**
     * Same pattern, used for orderPay and forwarding to MainModel.orderPay.
     */
    public static class OnClickListenerImpl8 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.MainModel value;
        public OnClickListenerImpl8 setValue(com.welmebex.wepay.ui.viewModel.MainModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.orderPay(arg0);
        }
    }
    /**
     * Same pattern, used for send and forwarding to MainModel.send.
     */
    public static class OnClickListenerImpl9 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.MainModel value;
        public OnClickListenerImpl9 setValue(com.welmebex.wepay.ui.viewModel.MainModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.send(arg0);
        }
    }
    /**
     * Same pattern, used for mboundView10 and forwarding to MainModel.transfer.
     */
    public static class OnClickListenerImpl10 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.MainModel value;
        public OnClickListenerImpl10 setValue(com.welmebex.wepay.ui.viewModel.MainModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.transfer(arg0);
        }
    }
    /**
     * Same pattern, used for rlAccount and forwarding to MainModel.account.
     */
    public static class OnClickListenerImpl11 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.MainModel value;
        public OnClickListenerImpl11 setValue(com.welmebex.wepay.ui.viewModel.MainModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.account(arg0);
        }
    }
    /**
     * Same pattern, used for btnCheckPassword and forwarding to MainModel.checkPassword.
     */
    public static class OnClickListenerImpl12 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.MainModel value;
        public OnClickListenerImpl12 setValue(com.welmebex.wepay.ui.viewModel.MainModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.checkPassword(arg0);
        }
    }
    /**
     * Same pattern, used for mboundView2 and forwarding to MainModel.recharge.
     */
    public static class OnClickListenerImpl13 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.MainModel value;
        public OnClickListenerImpl13 setValue(com.welmebex.wepay.ui.viewModel.MainModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.recharge(arg0);
        }
    }
    /**
     * Same pattern, used for deleteCer and forwarding to MainModel.deleteCer.
     */
    public static class OnClickListenerImpl14 implements android.view.View.OnClickListener{
        private com.welmebex.wepay.ui.viewModel.MainModel value;
        public OnClickListenerImpl14 setValue(com.welmebex.wepay.ui.viewModel.MainModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The tapped view is passed through unchanged, so the model method can tell which view
            // fired.
            value.deleteCer(arg0);
        }
    }
}
