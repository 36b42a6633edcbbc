/*
 * Builds the downloads row: initRow sets the title, icon and button, and bind fills the subtitle
 * from the item's downloadFile summary.
 */
package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * Home row for downloads (card 36): file count and size of its summary.
 */
public class HomeBottomViewHolder extends MainItemViewHolder {

    public HomeBottomViewHolder(Context context, View itemView) {
        super(context, itemView);
        initRow(R.string.home_download_title, R.drawable.home_list_download);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        // The cast requires a DownloadItem whose downloadFile is not null.
        showSubtitle(rowSubtitle, ((DownloadItem) data).downloadFile, R.string.home_bottom_subtitle);
    }
}
