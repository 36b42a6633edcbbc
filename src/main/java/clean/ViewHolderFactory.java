/*
 * Lets a list create its row holders, with viewType deciding which holder is returned.
 */
package clean;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the holder for a row type.
 */
public interface ViewHolderFactory {
    RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);
}
