/*
 * Shows a chat-files card whose subtitle comes from a VideoItem's videoFile summary. The title,
 * button text and icon are fixed when the holder is created.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.R;

public class WhatsAppCacheViewHolder extends MainItemViewHolder implements View.OnClickListener {
    private RelativeLayout rootView;
    private TextView titleText;
    private TextView subtitleText;
    private TextView buttonText;
    private ImageView iconView;
    private VideoItem data;
    private final int viewType = 5;
    private boolean expanded = false;

    public WhatsAppCacheViewHolder(Context context, View itemView) {
        super(context, itemView);

        rootView = itemView.findViewById(R.id.root);
        rootView.setOnClickListener(this);

        this.titleText = itemView.findViewById(com.miletix.filesgo.R.id.home_bottom_list_item_title);
        this.subtitleText = itemView.findViewById(com.miletix.filesgo.R.id.home_bottom_list_item_subtitle);
        this.buttonText = itemView.findViewById(com.miletix.filesgo.R.id.home_bottom_list_item_btn);
        this.buttonText.setText(this.context.getString(com.miletix.filesgo.R.string.string_view_clean_now));
        this.buttonText.setText(this.context.getString(com.miletix.filesgo.R.string.string_view_clean_now));

        titleText.setText(this.context.getString(com.miletix.filesgo.R.string.string_whatsapp_files));
        iconView = itemView.findViewById(com.miletix.filesgo.R.id.home_bottom_list_item_img);
        iconView.setImageDrawable(DrawableLoader.load(com.miletix.filesgo.R.drawable.home_list_whatsapp));
    }


    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        items.clear();
        // Unlike the other holders, bind has no type or null check. It must get a non-null
        // VideoItem, or the cast or the videoFile read throws.
        this.data = (VideoItem) data;
        // showSubtitle formats the summary with the shared home bottom subtitle string, as the
        // video card does.
        showSubtitle(subtitleText, this.data.videoFile, com.miletix.filesgo.R.string.home_bottom_subtitle);
    }

    @Override
    public void onClick(View v) {
        // Taps on the root view reach here, and they are ignored when the item or its meta is
        // null.
        if (data != null && data.meta != null) {
            data.meta.onCardClick(data);
        }
    }
}
