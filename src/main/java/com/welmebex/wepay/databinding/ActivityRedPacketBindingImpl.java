/*
 * Keeps a RedPacketModel and the red packet form's views in sync both ways: model ObservableField
 * values are pushed into edit texts and labels, and text watchers write each edit back into the
 * matching field. Every change sets bits in mDirtyFlags (setData sets 0x200, invalidateAll sets
 * 0x400, onFieldChange sets one bit per registered field). requestRebind then leads to
 * executeBindings, which takes and clears the flags under the lock, rereads only the flagged
 * fields and updates the affected views. isSingle chooses which of two view groups is shown, and
 * each button is enabled at full opacity only while its inputs are non-empty and isClick is false.
 */
package com.welmebex.wepay.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welmebex.wepay.BR;
import com.welmebex.wepay.R;

/**
 * Dirty bit layout used by onFieldChange and executeBindings: 0x1 isClick (registration 0), 0x2
 * isSingle, 0x4 singleAmount, 0x8 remark, 0x10 allAmountText, 0x20 amount, 0x40 num, 0x80
 * targetWalletId, 0x100 isClick again (registration 8), 0x200 the data variable, 0x400 full
 * invalidation. Bits from 0x800 upward are set only on the local copy inside executeBindings, to
 * record which branch of a condition was taken.
 */
public class ActivityRedPacketBindingImpl extends ActivityRedPacketBinding  {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no binding expressions, each mapped to its slot in the bindings
     * array. They take slots 16 to 26, after the tagged views in slots 0 to 15.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_receiver, 16);
        sViewsWithIds.put(R.id.rl_red_packet_remark, 17);
        sViewsWithIds.put(R.id.tv_remark, 18);
        sViewsWithIds.put(R.id.tv, 19);
        sViewsWithIds.put(R.id.tv_symbol, 20);
        sViewsWithIds.put(R.id.tv_amount, 21);
        sViewsWithIds.put(R.id.symbol, 22);
        sViewsWithIds.put(R.id.red_num, 23);
        sViewsWithIds.put(R.id.tv_num, 24);
        sViewsWithIds.put(R.id.rl_red_packet_remark2, 25);
        sViewsWithIds.put(R.id.tv_remark2, 26);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mboundView10 and mboundView3 both show and edit data.remark, so typing in either one updates
     * the other on the next rebind.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView10;
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView3;
    // listeners
    private OnClickListenerImpl mDataSureAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener amountandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the amount view's text changes and copies the current text into data.amount.
        // It does nothing if no model is set or the model's amount field is null.
        @Override
        public void onChange() {
            // Inverse of data.amount.get()
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(amount);
            // Takes mData into a local so the null check and the write use the same model
            // instance.
            com.welmebex.wepay.ui.viewModel.RedPacketModel data = mData;
            if (data != null) {
                androidx.databinding.ObservableField<java.lang.String> dataAmount = data.getAmount();
                if (dataAmount != null) {
                    // The set reports a change that reaches onFieldChange as bit 0x20, so the next
                    // rebind pushes this same text back. TextViewBindingAdapter.setText leaves the
                    // view alone when the text is unchanged.
                    dataAmount.set(textString);
                }
            }
        }
    };
    /**
     * Works like the amount listener, but for mboundView10, and writes into data.remark.
     * mboundView3's listener writes to the same field.
     */
    private androidx.databinding.InverseBindingListener mboundView10androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.remark.get()
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView10);
            com.welmebex.wepay.ui.viewModel.RedPacketModel data = mData;
            if (data != null) {
                androidx.databinding.ObservableField<java.lang.String> dataRemark = data.getRemark();
                if (dataRemark != null) {
                    dataRemark.set(textString);
                }
            }
        }
    };
    /**
     * Works like the amount listener, but copies mboundView2's text into data.targetWalletId.
     */
    private androidx.databinding.InverseBindingListener mboundView2androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.targetWalletId.get()
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView2);
            com.welmebex.wepay.ui.viewModel.RedPacketModel data = mData;
            if (data != null) {
                androidx.databinding.ObservableField<java.lang.String> dataTargetWalletId = data.getTargetWalletId();
                if (dataTargetWalletId != null) {
                    dataTargetWalletId.set(textString);
                }
            }
        }
    };
    /**
     * Copies mboundView3's text into data.remark, the same field mboundView10 feeds. Whichever
     * view was edited last sets the value that both views show after the rebind.
     */
    private androidx.databinding.InverseBindingListener mboundView3androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.remark.get()
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3);
            com.welmebex.wepay.ui.viewModel.RedPacketModel data = mData;
            if (data != null) {
                androidx.databinding.ObservableField<java.lang.String> dataRemark = data.getRemark();
                if (dataRemark != null) {
                    dataRemark.set(textString);
                }
            }
        }
    };
    /**
     * Works like the amount listener, but copies the num view's text into data.num.
     */
    private androidx.databinding.InverseBindingListener numandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.num.get()
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(num);
            com.welmebex.wepay.ui.viewModel.RedPacketModel data = mData;
            if (data != null) {
                androidx.databinding.ObservableField<java.lang.String> dataNum = data.getNum();
                if (dataNum != null) {
                    dataNum.set(textString);
                }
            }
        }
    };
    /**
     * Works like the amount listener, but copies the singleAmount view's text into
     * data.singleAmount.
     */
    private androidx.databinding.InverseBindingListener singleAmountandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.singleAmount.get()
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(singleAmount);
            com.welmebex.wepay.ui.viewModel.RedPacketModel data = mData;
            if (data != null) {
                androidx.databinding.ObservableField<java.lang.String> dataSingleAmount = data.getSingleAmount();
                if (dataSingleAmount != null) {
                    dataSingleAmount.set(textString);
                }
            }
        }
    };

    /**
     * mapBindings walks the root view and fills a 27-slot array. It puts the tagged views in slots
     * 0 to 15 and the id-mapped views from sViewsWithIds in slots 16 to 26.
     */
    public ActivityRedPacketBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityRedPacketBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of observable field registrations, matching local ids 0 to 8 used by
        // updateRegistration and onFieldChange. The remaining arguments hand the superclass its
        // view fields, taken from the mapped slots.
        super(bindingComponent, root, 9
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.Button) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[23]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[20]
            );
        // Clears the binding tags that mapBindings used to locate each tagged view.
        this.amount.setTag(null);
        this.cardView.setTag(null);
        this.luck.setTag(null);
        this.luckCardView.setTag(null);
        // The root and three edit texts are held in private fields of this class instead of being
        // passed to the super constructor.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (androidx.appcompat.widget.AppCompatEditText) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatEditText) bindings[3];
        this.mboundView3.setTag(null);
        this.num.setTag(null);
        this.one.setTag(null);
        this.rlAllAmount.setTag(null);
        this.rlAmount.setTag(null);
        this.rlNum.setTag(null);
        this.rlTargetWalletId.setTag(null);
        this.singleAmount.setTag(null);
        this.symbol2.setTag(null);
        // Attaches this binding to the root view, so the view can later be looked up back to its
        // binding.
        setRootTag(root);
        // Schedules the first full bind. Bit 0x400 makes executeBindings install the text watchers
        // and set every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags instead of ORing them. 0x400 is part of every field mask that
        // executeBindings checks, so this single bit forces every read and every view update, plus
        // the watcher setup.
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, meaning a change has been recorded that
     * executeBindings has not yet applied.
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
     * Only BR.data is accepted; any other id returns false and changes nothing. A non-null object
     * of another type passed for BR.data fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((com.welmebex.wepay.ui.viewModel.RedPacketModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.welmebex.wepay.ui.viewModel.RedPacketModel Data) {
        // The model is stored before bit 0x200 is set, so the rebind that follows reads the new
        // model. Passing null is allowed: the views then receive null text, the non-single layout
        // and a null click listener.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // Notifies observers of this binding's own data property that the model was replaced.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the local id that executeBindings gave to updateRegistration. Ids 0 and 8
        // both watch data.isClick(): id 0 feeds the enabled states and id 8 feeds the alpha
        // values.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsClick((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeDataIsSingle((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeDataSingleAmount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeDataRemark((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeDataAllAmountText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeDataAmount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeDataNum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeDataTargetWalletId((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeDataIsClick1((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below reacts only to BR._all, which ObservableField.set reports. It marks its
     * field's bit and returns true so a rebind is requested; any other field id is ignored and
     * returns false.
     */
    private boolean onChangeDataIsClick(androidx.databinding.ObservableField<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds mask 0x602, which recomputes both visibility values.
     */
    private boolean onChangeDataIsSingle(androidx.databinding.ObservableField<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 feeds the singleAmount text mask 0x604, and also the luck button masks, because its
     * emptiness decides that button's state.
     */
    private boolean onChangeDataSingleAmount(androidx.databinding.ObservableField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataRemark(androidx.databinding.ObservableField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAllAmountText(androidx.databinding.ObservableField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAmount(androidx.databinding.ObservableField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 feeds both the num text (0x640) and the luck button masks 0x645 and 0x744, since
     * num emptiness also decides that button's state.
     */
    private boolean onChangeDataNum(androidx.databinding.ObservableField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTargetWalletId(androidx.databinding.ObservableField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * The second isClick registration (local id 8) marks 0x100. That bit feeds the alpha masks
     * 0x720 and 0x744, not the enabled masks 0x621 and 0x645.
     */
    private boolean onChangeDataIsClick1(androidx.databinding.ObservableField<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in three passes. First it reads the model fields whose bits are set.
     * Then it combines them into visibility, enabled and alpha values. Last it writes only to the
     * views whose masks match.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags under the same lock the setters use. A change arriving
        // during this pass therefore sets a fresh bit and requests another rebind instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local snapshot of the model, so every read in this pass uses one instance.
        com.welmebex.wepay.ui.viewModel.RedPacketModel Data = mData;
        int dataIsSingleViewVISIBLEViewGONE = 0;
        int dataIsSingleViewGONEViewVISIBLE = 0;
        java.lang.String dataSingleAmountGet = null;
        boolean textUtilsIsEmptyDataSingleAmountGet = false;
        java.lang.String dataRemarkGet = null;
        java.lang.String dataAllAmountTextGet = null;
        java.lang.String dataAmountGet = null;
        boolean textUtilsIsEmptyDataAmountGet = false;
        androidx.databinding.ObservableField<java.lang.String> dataNum = null;
        java.lang.String dataNumGet = null;
        java.lang.String dataTargetWalletIdGet = null;
        OnClickListenerImpl androidViewViewOnClickListenerValue = null;
        OnClickListenerImpl androidViewViewOnClickListener = null;

        // 0x7ff covers all eleven field, data and invalidate bits, which are the only bits that
        // can be set on entry.
        if ((dirtyFlags & 0x7ffL) != 0) {


            if ((dirtyFlags & 0x602L) != 0) {
                    androidx.databinding.ObservableField<java.lang.Boolean> dataIsSingle = null;

                    if (Data != null) {
                        // read data.isSingle()
                        dataIsSingle = Data.isSingle();
                    }
                    // Re-registers local id 0x1's neighbour, id 1, each time: when the model
                    // changes, listening moves from the old isSingle field to the new one.
                    updateRegistration(1, dataIsSingle);

                    // A null field or a null value unboxes to false, so with no model the
                    // non-single group is shown.
                    boolean dataIsSingleGet = androidx.databinding.ViewDataBinding.safeUnbox(dataIsSingle != null ? dataIsSingle.get() : null);
                if((dirtyFlags & 0x602L) != 0) {
                    if(dataIsSingleGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }

                    // read data.isSingle() ? View.VISIBLE : View.GONE
                    dataIsSingleViewVISIBLEViewGONE = ((dataIsSingleGet) ? (View.VISIBLE) : (View.GONE));

                // isSingle true yields VISIBLE for the single group and GONE for the other group;
                // false swaps the two.
                if((dirtyFlags & 0x602L) != 0) {
                    if(!dataIsSingleGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                    // read data.isSingle() ? View.GONE : View.VISIBLE
                    dataIsSingleViewGONEViewVISIBLE = ((dataIsSingleGet) ? (View.GONE) : (View.VISIBLE));
            }
            // Mask 0x745 also includes the isClick bits and num. The luck button's state needs
            // singleAmount's emptiness whenever any of its inputs changes.
            if ((dirtyFlags & 0x745L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> dataSingleAmount = null;

                    if (Data != null) {
                        // read data.singleAmount
                        dataSingleAmount = Data.getSingleAmount();
                    }
                    updateRegistration(2, dataSingleAmount);


                    if (dataSingleAmount != null) {
                        // read data.singleAmount.get()
                        dataSingleAmountGet = dataSingleAmount.get();
                    }

                    // read TextUtils.isEmpty(data.singleAmount.get())
                    textUtilsIsEmptyDataSingleAmountGet = TextUtils.isEmpty(dataSingleAmountGet);
                // A non-empty singleAmount sets 0x8000000, which later allows num to be checked.
                // An empty one sets 0x10000000, and num is never checked because the result is
                // already known.
                if((dirtyFlags & 0x745L) != 0) {
                    if(textUtilsIsEmptyDataSingleAmountGet) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
            }
            // The same remark value is later written to both remark edit texts.
            if ((dirtyFlags & 0x608L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> dataRemark = null;

                    if (Data != null) {
                        // read data.remark
                        dataRemark = Data.getRemark();
                    }
                    updateRegistration(3, dataRemark);


                    if (dataRemark != null) {
                        // read data.remark.get()
                        dataRemarkGet = dataRemark.get();
                    }
            }
            // allAmountText is only displayed, in the symbol2 label; it takes no part in any
            // button state.
            if ((dirtyFlags & 0x610L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> dataAllAmountText = null;

                    if (Data != null) {
                        // read data.allAmountText
                        dataAllAmountText = Data.getAllAmountText();
                    }
                    updateRegistration(4, dataAllAmountText);


                    if (dataAllAmountText != null) {
                        // read data.allAmountText.get()
                        dataAllAmountTextGet = dataAllAmountText.get();
                    }
            }
            // Amount emptiness is computed for the one button under mask 0x721, because both its
            // enabled state (0x621) and its alpha (0x720) depend on it.
            if ((dirtyFlags & 0x721L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> dataAmount = null;

                    if (Data != null) {
                        // read data.amount
                        dataAmount = Data.getAmount();
                    }
                    updateRegistration(5, dataAmount);


                    if (dataAmount != null) {
                        // read data.amount.get()
                        dataAmountGet = dataAmount.get();
                    }

                    // read TextUtils.isEmpty(data.amount.get())
                    textUtilsIsEmptyDataAmountGet = TextUtils.isEmpty(dataAmountGet);
                // A non-empty amount sets 0x800, which allows isClick to be read through
                // registration 0 for the enabled state.
                if((dirtyFlags & 0x621L) != 0) {
                    if(textUtilsIsEmptyDataAmountGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // A non-empty amount sets 0x80000, which allows isClick to be read through
                // registration 8 for the alpha.
                if((dirtyFlags & 0x720L) != 0) {
                    if(textUtilsIsEmptyDataAmountGet) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
            }
            // The num text is read here for display. Its emptiness is checked only further down,
            // when singleAmount is non-empty.
            if ((dirtyFlags & 0x640L) != 0) {

                    if (Data != null) {
                        // read data.num
                        dataNum = Data.getNum();
                    }
                    updateRegistration(6, dataNum);


                    if (dataNum != null) {
                        // read data.num.get()
                        dataNumGet = dataNum.get();
                    }
            }
            // targetWalletId is two-way bound to mboundView2 and used for nothing else.
            if ((dirtyFlags & 0x680L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> dataTargetWalletId = null;

                    if (Data != null) {
                        // read data.targetWalletId
                        dataTargetWalletId = Data.getTargetWalletId();
                    }
                    updateRegistration(7, dataTargetWalletId);


                    if (dataTargetWalletId != null) {
                        // read data.targetWalletId.get()
                        dataTargetWalletIdGet = dataTargetWalletId.get();
                    }
            }
            // The click listener depends only on the model, so it is refreshed only on setData or
            // a full invalidation. One cached OnClickListenerImpl is reused and pointed at the
            // current model.
            if ((dirtyFlags & 0x600L) != 0) {

                    if (Data != null) {
                        // read data::sure
                        androidViewViewOnClickListenerValue = (mDataSureAndroidViewViewOnClickListener == null) ? (mDataSureAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mDataSureAndroidViewViewOnClickListener;
                        // setValue returns null for a null model, which leaves the listener null.
                        androidViewViewOnClickListener = androidViewViewOnClickListenerValue.setValue(Data);
                    }
            }
        }
        // read data.isClick() only while the amount is not empty
        androidx.databinding.ObservableField<java.lang.Boolean> dataIsClick = null;
        java.lang.Boolean dataIsClickGet = null;
        boolean safeUnboxDataIsClickGet = false;
        // Runs only when amount is non-empty (0x800). With an empty amount the one button is
        // disabled regardless of isClick, so isClick is not needed.
        if ((dirtyFlags & 0x800L) != 0) {

                if (Data != null) {
                    // read data.isClick()
                    dataIsClick = Data.isClick();
                }
                updateRegistration(0, dataIsClick);


                if (dataIsClick != null) {
                    // read data.isClick().get()
                    dataIsClickGet = dataIsClick.get();
                }
                // A null isClick field or value counts as false, which leaves the button enabled.
                safeUnboxDataIsClickGet = androidx.databinding.ViewDataBinding.safeUnbox(dataIsClickGet);
        }
        // read TextUtils.isEmpty(data.num.get()) only while the single amount is not empty
        boolean textUtilsIsEmptyDataNumGet = false;
        // Runs only when singleAmount is non-empty (0x8000000). num is read again here, and
        // registration 6 is refreshed with the same field.
        if ((dirtyFlags & 0x8000000L) != 0) {

                if (Data != null) {
                    // read data.num
                    dataNum = Data.getNum();
                }
                updateRegistration(6, dataNum);


                if (dataNum != null) {
                    // read data.num.get()
                    dataNumGet = dataNum.get();
                }
                textUtilsIsEmptyDataNumGet = TextUtils.isEmpty(dataNumGet);
        }
        androidx.databinding.ObservableField<java.lang.Boolean> dataIsClick1 = null;
        java.lang.Boolean dataIsClick1Get = null;
        boolean safeUnboxDataIsClick1Get = false;
        // The same isClick read as above, but through registration 8 and gated by the
        // non-empty-amount bit for the alpha (0x80000).
        if ((dirtyFlags & 0x80000L) != 0) {

                if (Data != null) {
                    // read data.isClick()
                    dataIsClick1 = Data.isClick();
                }
                updateRegistration(8, dataIsClick1);


                if (dataIsClick1 != null) {
                    // read data.isClick().get()
                    dataIsClick1Get = dataIsClick1.get();
                }
                safeUnboxDataIsClick1Get = androidx.databinding.ViewDataBinding.safeUnbox(dataIsClick1Get);
        }
        boolean oneEnabled = false;
        // Example: amount "" gives false. Amount "5" with isClick false gives true. Amount "5"
        // with isClick true gives false.
        if ((dirtyFlags & 0x621L) != 0) {

                // read !(TextUtils.isEmpty(data.amount.get()) ? true : data.isClick().get())
                oneEnabled = !((textUtilsIsEmptyDataAmountGet) ? (true) : (safeUnboxDataIsClickGet));
        }
        float oneAlpha = 0;
        // Uses the same expression as the enabled state, without the negation, but takes isClick
        // from registration 8.
        if ((dirtyFlags & 0x720L) != 0) {

                // read TextUtils.isEmpty(data.amount.get()) ? true : data.isClick().get()
                boolean oneDisabled = ((textUtilsIsEmptyDataAmountGet) ? (true) : (safeUnboxDataIsClick1Get));
            if((dirtyFlags & 0x720L) != 0) {
                if(oneDisabled) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
                // A disabled button is drawn at 0.3 opacity and an enabled one at 1. For example,
                // amount "" gives 0.3.
                oneAlpha = ((oneDisabled) ? (0.3f) : (1f));
        }
        boolean luckInputEmpty = false;
        // luckInputEmpty is true when singleAmount or num is empty. For example, singleAmount "2"
        // with num "" gives true, and singleAmount "" short-circuits to true without num being
        // checked.
        if ((dirtyFlags & 0x745L) != 0) {

                // read TextUtils.isEmpty(data.singleAmount.get()) ? true : TextUtils.isEmpty(data.num.get())
                luckInputEmpty = ((textUtilsIsEmptyDataSingleAmountGet) ? (true) : (textUtilsIsEmptyDataNumGet));
            // Non-empty inputs set 0x20000, which allows the isClick read for the enabled state.
            // Mask 0x645 leaves out 0x100 because that read uses registration 0.
            if((dirtyFlags & 0x645L) != 0) {
                if(luckInputEmpty) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            // This is the alpha counterpart: mask 0x744 uses registration 8's bit 0x100 instead of
            // 0x1, and non-empty inputs set 0x200000.
            if((dirtyFlags & 0x744L) != 0) {
                if(luckInputEmpty) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
        }
        // Reads isClick for the luck button's enabled state only when both luck inputs are
        // non-empty.
        if ((dirtyFlags & 0x20000L) != 0) {

                if (Data != null) {
                    // read data.isClick()
                    dataIsClick = Data.isClick();
                }
                updateRegistration(0, dataIsClick);
                // A null field or value unboxes to false, leaving the luck button enabled.
                safeUnboxDataIsClickGet = androidx.databinding.ViewDataBinding.safeUnbox(dataIsClick != null ? dataIsClick.get() : dataIsClickGet);
        }
        if ((dirtyFlags & 0x200000L) != 0) {

                if (Data != null) {
                    // read data.isClick()
                    dataIsClick1 = Data.isClick();
                }
                updateRegistration(8, dataIsClick1);
                safeUnboxDataIsClick1Get = androidx.databinding.ViewDataBinding.safeUnbox(dataIsClick1 != null ? dataIsClick1.get() : dataIsClick1Get);
        }
        boolean luckEnabled = false;
        if ((dirtyFlags & 0x645L) != 0) {

                // Example: singleAmount "2", num "3" and isClick false give true. Any empty input,
                // or isClick true, gives false.
                luckEnabled = !((luckInputEmpty) ? (true) : (safeUnboxDataIsClickGet));
        }
        float luckAlpha = 0;
        // Computes the luck button's alpha from the same inputs, with isClick taken through
        // registration 8.
        if ((dirtyFlags & 0x744L) != 0) {

                boolean luckDisabled = ((luckInputEmpty) ? (true) : (safeUnboxDataIsClick1Get));
            if((dirtyFlags & 0x744L) != 0) {
                if(luckDisabled) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
                // For example, num "" gives luckDisabled true and therefore an alpha of 0.3.
                luckAlpha = ((luckDisabled) ? (0.3f) : (1f));
        }
        // batch finished
        if ((dirtyFlags & 0x620L) != 0) {

            // Mask 0x620 excludes the isClick bits, so a change in click state alone does not
            // rewrite the amount text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amount, dataAmountGet);
        }
        // Text watchers are installed only on a full invalidation (0x400), which the constructor
        // triggers. Later rebinds keep them, and they call the inverse listeners above on each
        // edit.
        if ((dirtyFlags & 0x400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.amount, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, amountandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView10, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView10androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.num, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, numandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.singleAmount, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, singleAmountandroidTextAttrChanged);
        }
        // When isSingle is true, cardView, one and rlTargetWalletId are shown while luck,
        // luckCardView, rlAllAmount, rlAmount and rlNum are hidden; false reverses each of these.
        if ((dirtyFlags & 0x602L) != 0) {

            this.cardView.setVisibility(dataIsSingleViewVISIBLEViewGONE);
            this.luck.setVisibility(dataIsSingleViewGONEViewVISIBLE);
            this.luckCardView.setVisibility(dataIsSingleViewGONEViewVISIBLE);
            this.one.setVisibility(dataIsSingleViewVISIBLEViewGONE);
            this.rlAllAmount.setVisibility(dataIsSingleViewGONEViewVISIBLE);
            this.rlAmount.setVisibility(dataIsSingleViewGONEViewVISIBLE);
            this.rlNum.setVisibility(dataIsSingleViewGONEViewVISIBLE);
            this.rlTargetWalletId.setVisibility(dataIsSingleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x744L) != 0) {

            // View.setAlpha requires API level 11 or later, so older builds keep the default
            // opacity.
            if(getBuildSdkInt() >= 11) {
                this.luck.setAlpha(luckAlpha);
            }
        }
        if ((dirtyFlags & 0x645L) != 0) {

            this.luck.setEnabled(luckEnabled);
        }
        // Both buttons share one listener, which is null when no model is set.
        if ((dirtyFlags & 0x600L) != 0) {

            this.luck.setOnClickListener(androidViewViewOnClickListener);
            this.one.setOnClickListener(androidViewViewOnClickListener);
        }
        // Both remark views take the same value.
        if ((dirtyFlags & 0x608L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, dataRemarkGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataRemarkGet);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataTargetWalletIdGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.num, dataNumGet);
        }
        if ((dirtyFlags & 0x720L) != 0) {

            if(getBuildSdkInt() >= 11) {
                this.one.setAlpha(oneAlpha);
            }
        }
        if ((dirtyFlags & 0x621L) != 0) {

            this.one.setEnabled(oneEnabled);
        }
        // Mask 0x604 leaves out num and isClick, so those changes do not rewrite the singleAmount
        // text.
        if ((dirtyFlags & 0x604L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.singleAmount, dataSingleAmountGet);
        }
        // symbol2 shows allAmountText as a label only; it has no text watcher.
        if ((dirtyFlags & 0x610L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.symbol2, dataAllAmountTextGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that clicks are forwarded to, set by setValue from executeBindings.
         */
        private com.welmebex.wepay.ui.viewModel.RedPacketModel value;
        public OnClickListenerImpl setValue(com.welmebex.wepay.ui.viewModel.RedPacketModel value) {
            this.value = value;
            // Returns null for a null model, so the caller installs no listener; otherwise returns
            // this same instance.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click, with its view, to the model's sure method.
            value.sure(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
