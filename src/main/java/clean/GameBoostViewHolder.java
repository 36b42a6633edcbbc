package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * Home row for APK files (card 37): file count and size of its summary.
 */
public class GameBoostViewHolder extends MainItemViewHolder {

    public GameBoostViewHolder(Context context, View itemView) {
        super(context, itemView);
        initRow(R.string.home_apk_title, R.drawable.home_list_apk);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        showSubtitle(rowSubtitle, ((ApkFileItem) data).apkFile, R.string.home_bottom_subtitle);
    }
}
