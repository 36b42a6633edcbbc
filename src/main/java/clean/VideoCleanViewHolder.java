/*
 * Shows a video-cleaner card whose subtitle comes from a SecurityItem's securityFile summary. Each
 * bind compares the item's stored size with the new summary size and reports any drop to
 * Analytics. It then stores the new size for the next comparison.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.R;

public class VideoCleanViewHolder extends MainItemViewHolder implements View.OnClickListener {
    private RelativeLayout rootView;

    private TextView titleText;
    private TextView subtitleText;
    private TextView buttonText;
    private ImageView iconView;
    private SecurityItem data;
    private final int count = 4;
    private long totalCleaned = 0;

    /**
     * The title, button text and icon are fixed here, and bind only changes the subtitle.
     */
    public VideoCleanViewHolder(Context context, View itemView) {
        super(context, itemView);

        rootView = itemView.findViewById(R.id.root);
        rootView.setOnClickListener(this);

        this.titleText = itemView.findViewById(com.miletix.filesgo.R.id.home_bottom_list_item_title);
        this.subtitleText = itemView.findViewById(com.miletix.filesgo.R.id.home_bottom_list_item_subtitle);
        this.buttonText = itemView.findViewById(com.miletix.filesgo.R.id.home_bottom_list_item_btn);
        this.buttonText.setText(this.context.getString(com.miletix.filesgo.R.string.string_view_clean_now));

        titleText.setText(com.miletix.filesgo.R.string.string_video_cleaner);
        iconView = itemView.findViewById(com.miletix.filesgo.R.id.home_bottom_list_item_img);
        iconView.setImageDrawable(DrawableLoader.load(com.miletix.filesgo.R.drawable.home_list_video));
    }


    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        items.clear();
        if (data == null || !(data instanceof SecurityItem)) {
            return;
        }
        this.data = (SecurityItem) data;
        // A SecurityItem bound here must have a non-null securityFile, because its size is read
        // without a check.
        ScanResult.ScanSummary result = this.data.securityFile;
        final long del = this.data.size - result.size;
        // With 800 recorded and 300 now, del is 500 and is tracked. An unchanged or larger size
        // tracks nothing, and so does a stored size of 0.
        if (del > 0) {
            Analytics.track("Video_Cleaning_Capacity", "Home", del);
        }
        this.data.size = result.size;
        showSubtitle(subtitleText, result, com.miletix.filesgo.R.string.home_bottom_subtitle);
    }

    @Override
    public void onClick(View v) {
        if (data != null && data.meta != null) {
            data.meta.onCardClick(data);
        }
    }
}
