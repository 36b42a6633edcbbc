/*
 * The constructor sets the title and icon once; each bind reads the JunkItem's total size.
 */
package clean;

import android.content.Context;
import android.view.View;

import com.baselib.utils.SizeUtils;
import com.miletix.filesgo.R;

/**
 * Home row for junk (card 1): the junk total, or scanning while it is unknown.
 */
public class CacheViewHolder extends MainItemViewHolder {

    public CacheViewHolder(Context context, View itemView) {
        super(context, itemView);
        initRow(R.string.home_junk_title, R.drawable.home_list_cache);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        long total = ((JunkItem) data).totalSize;
        // A negative total means not yet known and shows string_wechat_voice_wait. Zero or more is
        // formatted as a size, so 0 shows a size, not the waiting text.
        rowSubtitle.setText(total < 0 ? context.getString(R.string.string_wechat_voice_wait) : SizeUtils.formatSize(total));
    }
}
