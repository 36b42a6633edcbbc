/*
 * getView finds the view by id on every call, with no caching. addOnClickListener reads the
 * adapter's listener and the row position when the tap happens, not when the listener is
 * registered. So a listener set later, or a row that has moved since binding, still reports
 * correctly.
 */
package clean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseItemAdapter: finds the row's views by id and forwards taps on registered views
 * to the adapter's child-click listener with the row position.
 */
public class AdapterViewHolder extends RecyclerView.ViewHolder {
    private final BaseItemAdapter adapter;

    public AdapterViewHolder(View itemView, BaseItemAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // This is an unchecked cast: a wrong type throws ClassCastException where the caller
        // assigns the result, and an unknown id returns null.
        return (V) itemView.findViewById(id);
    }

    /**
     * Throws if the id is not found (NullPointerException) or if the view is not a TextView.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    /**
     * Each call replaces any earlier click listener on those views; with no ids it does nothing.
     */
    public void addOnClickListener(int... ids) {
        for (int id : ids) {
            getView(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseItemAdapter.OnItemChildClickListener listener = adapter.getOnItemChildClickListener();
                    if (listener != null) {
                        // The position is read at tap time, so it follows rows that moved after
                        // binding. It is NO_POSITION (-1) while the row is being removed.
                        listener.onItemChildClick(adapter, v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
