/*
 * Builds the home row for one card type: the constructor sets the title, icon and button through
 * initRow, and bind writes the count-and-size subtitle.
 */
package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * Home row for QQ files (card 31): file count and size of its summary.
 */
public class DuplicateFileViewHolder extends MainItemViewHolder {

    public DuplicateFileViewHolder(Context context, View itemView) {
        super(context, itemView);
        initRow(R.string.home_qq_title, R.drawable.home_list_qq);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        // The cast requires the bound item to be a ResultItem whose resultFile is not null.
        showSubtitle(rowSubtitle, ((ResultItem) data).resultFile, R.string.home_bottom_subtitle);
    }
}
