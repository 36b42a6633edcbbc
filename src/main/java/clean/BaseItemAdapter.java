/*
 * Keeps the caller's list itself, not a copy, so changes to that list appear after the matching
 * notify call. Every row is created as a plain AdapterViewHolder cast to VH, so any VH subclass
 * would fail with ClassCastException where the holder is used as that type.
 */
package clean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * List adapter over one row layout: bindItem shows an item in its row; views registered through the
 * holder's addOnClickListener report taps to the child-click listener.
 */
public abstract class BaseItemAdapter<T, VH extends AdapterViewHolder> extends RecyclerView.Adapter<VH> {
    protected final int layoutResId;
    protected final List<T> data;
    private OnItemChildClickListener childClickListener;

    public BaseItemAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    protected abstract void bindItem(VH holder, T item);

    /**
     * Subclasses may override this to choose a layout per view type; by default every type uses
     * layoutResId.
     */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // The holder keeps this adapter so that its click listeners can find the child-click
        // listener later.
        return (VH) new AdapterViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // getItemCount is 0 for null data, so this is never reached with a null list.
        bindItem(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        // AdapterViewHolder reads it at tap time, so setting it after rows are bound still takes
        // effect; null turns the taps off.
        childClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return childClickListener;
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseItemAdapter adapter, View view, int position);
    }
}
