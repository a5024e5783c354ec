package com.caldeto.userapp.main.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.caldeto.userapp.main.listener.OnFootClickListener;
import com.caldeto.userapp.main.viewholder.SmartViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 类描述：带尾部视图的列表适配器，同时可作为 ListAdapter 使用
 */
public abstract class FootBaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> implements ListAdapter {


    /**
     * View types for the extra last row and for data rows. getViewTypeCount returns 2 to match
     * them, since ListView needs every type to be below that count.
     */
    public final static int TYPE_FOOT   = 0;
    public final static int TYPE_NORMAL = 1;

    private       View mFootView;

    protected AdapterView.OnItemClickListener mListener;

    /**
     * Highest position already faded in. At -1, row 0 still animates; rows at or below this value
     * appear without animation.
     */
    private int mLastPosition = -1;

    /**
     * 是否打开第一次启动的显示动画
     */
    private boolean mOpenAnimationEnable = true;

    /**
     * 观察者
     */
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    /**
     * 布局id
     */
    private final int mLayoutId;

    /**
     * 列表数据
     */
    private final List<T> mList;


    private OnFootClickListener mOnFootClickListener = null;

    public void setFootView(View mFootView) {
        this.mFootView = mFootView;
    }

    /**
     * Init without a list to support empty adapter creation.
     * You must use {@link #refresh(Collection)} to reset the backing list.
     */
    public FootBaseRecyclerAdapter(int layoutId) {
        // Also answers ListAdapter.hasStableIds, which is inherited from RecyclerView.Adapter
        // together with getItemId.
        setHasStableIds(false);
        mList = new ArrayList<T>();
        mLayoutId = layoutId;
    }

    /**
     * Init using a {@link java.util.Collection} as backing list.
     */
    public FootBaseRecyclerAdapter(Collection<T> list, int layoutId) {
        setHasStableIds(false);
        // The collection is copied, so later changes to the caller's collection do not reach the
        // adapter. A null collection throws.
        mList = new ArrayList<T>(list);
        mLayoutId = layoutId;
    }

    public FootBaseRecyclerAdapter(Collection<T> list, int layoutId,
                                   AdapterView.OnItemClickListener listener) {
        setHasStableIds(false);
        setOnItemClickListener(listener);
        mList = new ArrayList<T>(list);
        mLayoutId = layoutId;
    }

    /**
     * 默认为出现时渐显
     */
    private void addAnimate(SmartViewHolder holder, int position) {
        // Example: after rows 0 to 9 appear, mLastPosition is 9. Scrolling back to row 3 shows it
        // at once, while row 10 still fades in.
        if (mOpenAnimationEnable && mLastPosition < position) {
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).start();
            mLastPosition = position;
        }
    }



    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The foot holder gets no item listener. Without a foot view, no position reports
        // TYPE_FOOT.
        if (mFootView != null && viewType==TYPE_FOOT)
            return new SmartViewHolder(mFootView, null);
        else
            return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, final int position){
        if (holder.itemView == mFootView) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnFootClickListener!=null)
                        mOnFootClickListener.onItemClick(view,holder.getAdapterPosition());
                }
            });
            return;
        }

        // The extra last row has no data. When no foot view is set it is bound here with a null
        // model, so subclasses must accept null.
        T data = null;
        if (position < mList.size()) {
            data = mList.get(position);
        }
        onBindViewHolder(holder, data, position);
    }


    /**
     * 回调
     * @param holder 界面holder
     * @param model 具体的数据
     * @param position
     */
    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);


    @Override
    public int getItemCount() {
        // One slot is always reserved for the foot row, even when no foot view is set.
        return mList.size() + 1;
    }

    @Override
    public void onViewAttachedToWindow(SmartViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        addAnimate(holder, holder.getLayoutPosition());
    }

    /**
     * 设置是否打开动画效果
     * @param enable
     */
    public void setOpenAnimationEnable(boolean enable) {
        mOpenAnimationEnable = enable;
    }

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /**
     * Notifies the attached observers that the underlying data has been changed
     * and any View reflecting the data set should refresh itself.
     */
    public void notifyListDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    /**
     * Notifies the attached observers that the underlying data is no longer valid
     * or available.
     */
    public void notifyDataSetInvalidated() {
        mDataSetObservable.notifyInvalidated();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SmartViewHolder holder;
        if(convertView != null) {// old view找出holder
            holder = (SmartViewHolder) convertView.getTag();
        } else {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            convertView = holder.itemView;
            convertView.setTag(holder);
        }
        holder.setPosition(position);
        onBindViewHolder(holder, position);
        addAnimate(holder, position);
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mFootView==null)
            return TYPE_NORMAL;
        if (position==mList.size())
            return TYPE_FOOT;
        else
            return TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 是否可以点击
     * @param position position
     * @return boolean
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * 是否可以点击
     * @return boolean
     */
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * 判断是否为空
     * @return boolean
     */
    @Override
    public boolean isEmpty() {
        // Counts data rows only, so an adapter showing just the foot row reads as empty.
        return getCount()==0;
    }

    /**
     * 获取item
     * @param position pos
     * @return Object
     */
    @Override
    public Object getItem(int position) {
        // The foot position lies past the list, so List.get throws for it.
        return mList.get(position);
    }

    /**
     * 获取item总数
     * @return int
     */
    @Override
    public int getCount() {
        // The ListAdapter count leaves out the foot row, so ListView never asks for that row.
        return mList.size();
    }

    /**
     * 获取item
     * @param position pos
     * @return <T>
     */
    public T get(int position) {
        return mList.get(position);
    }

    /**
     * Sets the listener that will be called when a Adapter item is clicked.
     * @param listener listener
     */
    public FootBaseRecyclerAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public void setFootClickListener(OnFootClickListener listener){
        mOnFootClickListener = listener;
    }

    /**
     * Replaces the list of items with another list and clears any existing ones.
     */
    public FootBaseRecyclerAdapter<T> refresh(Collection<T> list) {
        mList.clear();
        mList.addAll(list);
        // RecyclerView observers and observers registered through registerDataSetObserver are
        // separate, so both must be notified.
        notifyDataSetChanged();
        notifyListDataSetChanged();
        // Reset so the new list fades in again from row 0.
        mLastPosition = -1;
        return this;
    }

    /**
     * 加载更多
     */
    public FootBaseRecyclerAdapter<T> loadMore(Collection<T> list) {
        // mLastPosition is kept, so only the appended rows fade in.
        mList.addAll(list);
        notifyDataSetChanged();
        notifyListDataSetChanged();

        return this;
    }

    /**
     * 插入到列表头部
     */
    public FootBaseRecyclerAdapter<T> insert(Collection<T> list) {
        mList.addAll(0,list);
        // Existing rows and the foot row shift down by list.size(). With 10 rows, adding 3 puts
        // old row 0 at 3 and the foot row at 13.
        notifyItemRangeInserted(0,list.size());
        notifyListDataSetChanged();
        return this;
    }

}
