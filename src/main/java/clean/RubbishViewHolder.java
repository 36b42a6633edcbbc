/*
 * Home list row whose subtitle is rebuilt on every bind from the DocItem's docFile summary through
 * showSubtitle; the title and icon are set once in the constructor.
 */
package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * Home row for documents (card 38): file count and size of its summary.
 */
public class RubbishViewHolder extends MainItemViewHolder {

    public RubbishViewHolder(Context context, View itemView) {
        super(context, itemView);
        initRow(R.string.home_doc_title, R.drawable.home_list_doc);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        // bind assumes data is a DocItem; any other type throws ClassCastException.
        showSubtitle(rowSubtitle, ((DocItem) data).docFile, R.string.home_bottom_subtitle);
    }
}
