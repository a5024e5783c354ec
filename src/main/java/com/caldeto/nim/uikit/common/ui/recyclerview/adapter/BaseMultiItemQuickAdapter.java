/*
 * A RecyclerView adapter for items of several kinds. Subclasses map each item to a view type
 * through getViewType and register a layout and a RecyclerViewHolder class for each type with
 * addItemType. The base adapter inflates that layout. convert then finds or makes the
 * RecyclerViewHolder for the item's type and key, and that holder binds the item, so the same item
 * always reuses the same binder instance.
 */
package com.caldeto.nim.uikit.common.ui.recyclerview.adapter;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.caldeto.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.caldeto.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for items of several kinds: each view type has a layout and a RecyclerViewHolder class,
 * and each item (by its key) gets its own instance of that class, which binds it.
 */
public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * View type to layout id. Every type returned by getViewType must be registered here before
     * rows are created.
     */
    private SparseArray<Integer> layouts = new SparseArray<>();

    private SparseArray<Class<? extends RecyclerViewHolder>> holderClasses = new SparseArray<>();

    /**
     * Binder instances keyed by "type/itemKey". Entries are kept for reuse and are not removed
     * here.
     */
    private Map<String, RecyclerViewHolder> holders = new HashMap<>();

    public BaseMultiItemQuickAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, data);
    }

    /**
     * Registering the same type again replaces both its layout and its binder class.
     */
    protected void addItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> viewHolderClass) {
        layouts.put(type, layoutResId);
        holderClasses.put(type, viewHolderClass);
    }

    public T getItem(int position) {
        // Returns null for an out-of-range position instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void addData(List<T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        // Notifies only the appended range, starting at the old size. For example, 5 items plus 3
        // new ones reports inserts at positions 5 to 7.
        notifyItemRangeInserted(start, newData.size());
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected int getLayoutId(int viewType) {
        // The type must have been registered; an unregistered type gives null here.
        return layouts.get(viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(K helper, T item, int position, boolean isScrolling) {
        int type = helper.getItemViewType();
        // The key joins the type and the item key. For example, type 2 and key "abc" give "2/abc",
        // so one item shown under two types gets two binders.
        String key = type + "/" + getItemKey(item);
        RecyclerViewHolder holder = holders.get(key);
        if (holder == null) {
            // The first bind of a key creates a binder by reflection, and later binds reuse it.
            holder = newHolder(holderClasses.get(type));
            holders.put(key, holder);
        }
        holder.convert(helper, item, position, isScrolling);
    }

    /**
     * The holder class's constructor that takes this adapter.
     */
    private RecyclerViewHolder newHolder(Class<? extends RecyclerViewHolder> clazz) {
        try {
            // Only public constructors are searched.
            for (Constructor<?> c : clazz.getConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                // Accepts the first constructor with a single parameter that this adapter is an
                // instance of, such as the subclass itself or a supertype of it.
                if (types.length == 1 && types[0].isInstance(this)) {
                    return (RecyclerViewHolder) c.newInstance(this);
                }
            }
        } catch (Exception e) {
            // Reflection failures, for example an abstract class or a constructor that throws, are
            // wrapped with the class name.
            throw new IllegalStateException(clazz.getName(), e);
        }
        // Reached when no public constructor takes this adapter.
        throw new IllegalStateException("no constructor taking the adapter in " + clazz.getName());
    }

    protected abstract int getViewType(T item);

    /**
     * Must be stable for an item, because it chooses which cached binder is used.
     */
    protected abstract String getItemKey(T item);
}
