/*
 * Shows a system-cache card for a ChatItem. The card has a grid of up to six files from the first
 * group of its chatFile, the chatFile's formatted size, and a clean animation whenever that size
 * has dropped since the last bind. The item's own size field carries the previous size between
 * binds. The holder adds each drop to its running totalCleaned, which it passes to
 * showCleanAnimation.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.baselib.utils.SizeUtils;
import com.miletix.filesgo.ui.main.MainRecyclerView;
import com.miletix.filesgo.utils.FileListUtils;
import com.kwad.sdk.R;
import com.scanengine.clean.files.ui.listitem.FileItem;

import java.util.List;

public class SystemCacheViewHolder extends MainItemViewHolder implements View.OnClickListener {
    private ChatItem data;
    private final TextView sizeText;
    private MainRecyclerView recyclerView;
    /**
     * Serves as the grid span and as the cap on preview files, so up to six files fit on one row.
     */
    private final int maxItems = 6;
    private boolean expanded = false;
    private LottieAnimationView doneAnim;
    private FrameLayout doneFrame;
    private TextView deleteSizeText;
    private LinearLayout rootView;
    private TextView cleanedSizeText;
    /**
     * Running sum of every drop this holder instance has seen.
     */
    private long totalCleaned = 0;

    public SystemCacheViewHolder(Context context, View itemView) {
        super(context, itemView);
        rootView = itemView.findViewById(R.id.root);
        rootView.setOnClickListener(this);
        View notifyClean = itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean);
        notifyClean.setOnClickListener(this);
        TextView tvLastTime = itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);
        TextView title = itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        sizeText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        recyclerView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, maxItems));
        recyclerView.setAdapter(adapter);

        title.setText(this.context.getString(com.miletix.filesgo.R.string.string_system_cache));
        tvLastTime.setVisibility(View.GONE);
        deleteSizeText = itemView.findViewById(com.miletix.filesgo.R.id.del_size);
        doneAnim = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        doneFrame = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_frame);
        cleanedSizeText = itemView.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        // Cleared before the type check so files from an earlier bind are never carried into this
        // one.
        items.clear();
        if (data == null || !(data instanceof ChatItem)) {
            return;
        }
        this.data = (ChatItem) data;
        // With no chatFile or no groups, this bind sets no adapter items and does not update the
        // size text.
        if (this.data.chatFile == null || this.data.chatFile.items == null || this.data.chatFile.items.size() < 1) {
            return;
        }
        // Only the first group's children are previewed.
        List<FileItem> temp = this.data.chatFile.items.get(0).children;
        FileListUtils.prepare(temp);
        int count = 0;
        if (temp != null) {
            for (FileItem item : temp) {
                // The loop keeps going past the cap without adding anything, so 10 children give 6
                // preview entries, each marked with view type 8.
                if (count < maxItems) {
                    item.viewType = 8;
                    items.add(item);
                    count++;
                }
            }
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        if (this.data.chatFile != null) {
            sizeText.setText(SizeUtils.formatSize(this.data.chatFile.size));
        }
        if (this.data.chatFile != null) {
            sizeText.setText(SizeUtils.formatSize(this.data.chatFile.size));
            // A recorded size of zero or less only records the new size. With 500 MB recorded and
            // 200 MB now, del is 300 MB, totalCleaned grows by that amount and the animation
            // plays.
            if (this.data.size > 0) {
                final long del = this.data.size - this.data.chatFile.size;
                if (del > 0) {
                    totalCleaned += del;
                    showCleanAnimation(del, doneAnim, rootView, deleteSizeText, doneFrame, data.getType(), cleanedSizeText, totalCleaned);
                }
                // Storing the new size keeps the same drop from animating again, and a growth
                // becomes the base for the next drop.
                this.data.size = this.data.chatFile.size;
            } else {
                this.data.size = this.data.chatFile.size;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the root and on the clean button both land here, and the item's meta decides
        // what a tap opens.
        if (data != null && data.meta != null) {
            data.meta.onCardClick(data);
        }
    }
}
