/*
 * Each bind resets the container because holders are recycled: old ad views are removed and the
 * height is set again before the new ad, if any, is attached.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baselib.utils.DensityUtils;
import com.miletix.filesgo.R;

/**
 * Home row of a loaded native ad (type 23): the ad is shown in a container adHeight dp high, and
 * the row stays empty once the ad is no longer usable.
 */
public class AdViewHolder extends ItemViewHolder {
    private final Context context;
    private final ViewGroup container;

    public AdViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        container = itemView.findViewById(R.id.item_ad_container);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        // Any other data type gets only the base binding and leaves the container as it was.
        if (!(data instanceof AdItem)) {
            return;
        }
        AdItem item = (AdItem) data;
        // The ad counts as usable only when nativeAd is non-null and its e() returns true.
        // Otherwise the container goes back to wrap_content with no children, so the row
        // collapses.
        boolean usable = item.nativeAd != null && item.nativeAd.e();
        // adHeight is in dp and is converted to pixels for the layout params.
        container.getLayoutParams().height = usable
                ? DensityUtils.dp2px(context, item.adHeight) : ViewGroup.LayoutParams.WRAP_CONTENT;
        container.removeAllViews();
        if (usable) {
            item.nativeAd.a(container);
        }
    }
}
