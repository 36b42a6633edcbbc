/*
 * Shows a chat-files card for a PhotoItem. The card has a grid of at most three preview entries,
 * the photoFile's formatted size, and a clean animation plus an analytics event when that size has
 * dropped since the last bind. Entries of the four photo types merge into one photo group and the
 * four video types into one video group, while other entries are listed as they are. The groups
 * take whatever preview slots are left. The item's size field holds the previous size between
 * binds.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.baselib.utils.SizeUtils;
import com.kwad.sdk.R;
import com.scanengine.clean.files.ui.listitem.FileItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeChatCacheViewHolder extends MainItemViewHolder implements View.OnClickListener {
    private final TextView sizeText;
    private RecyclerView recyclerView;
    private PhotoItem data;
    /**
     * Serves as the grid span and as the cap on preview entries, counting individual entries and
     * groups together.
     */
    private final int maxItems = 3;
    /**
     * Static, so the total grows across every instance of this holder for as long as the class
     * stays loaded, unlike the per-holder total in SystemCacheViewHolder.
     */
    public static long totalCleaned = 0;
    private LottieAnimationView doneAnim;
    private FrameLayout doneFrame;
    private TextView deleteSizeText;

    private LinearLayout rootView;
    private TextView cleanedSizeText;

    public WeChatCacheViewHolder(Context context, View itemView) {
        super(context, itemView);
        rootView = itemView.findViewById(R.id.root);
        rootView.setOnClickListener(this);
        View notifyClean = itemView.findViewById(com.miletix.filesgo.R.id.item_notify_clean);
        notifyClean.setOnClickListener(this);
        TextView tvLastTime = itemView.findViewById(com.miletix.filesgo.R.id.item_last_time);
        TextView title = itemView.findViewById(com.miletix.filesgo.R.id.item_main_title);
        sizeText = itemView.findViewById(com.miletix.filesgo.R.id.item_main_size);
        ImageView icon = itemView.findViewById(com.miletix.filesgo.R.id.item_main_icon);
        icon.setImageResource(com.miletix.filesgo.R.drawable.icon_mark_wechat);
        recyclerView = itemView.findViewById(com.miletix.filesgo.R.id.item_main_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, maxItems));
        recyclerView.setAdapter(adapter);

        title.setText(this.context.getString(com.miletix.filesgo.R.string.string_we_chat_files));
        tvLastTime.setVisibility(View.GONE);
        deleteSizeText = itemView.findViewById(com.miletix.filesgo.R.id.del_size);
        doneAnim = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_anim);
        doneFrame = itemView.findViewById(com.miletix.filesgo.R.id.clean_done_frame);
        cleanedSizeText = itemView.findViewById(com.miletix.filesgo.R.id.cleaned_item_size);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        items.clear();
        if (data == null || !(data instanceof PhotoItem)) {
            return;
        }
        this.data = (PhotoItem) data;
        // With a null list nothing is previewed, since both groups stay at size 0.
        List<FileItem> list = getItemList(this.data.photoFile);
        int count = 0;

        // Photo and video entries are merged into one group each
        FileItem photoGroup = new FileItem();
        FileItem videoGroup = new FileItem();

        if (list != null) {
            entries:
            for (FileItem entry : list) {
                // Null entries, entries without children and entries of size 0 or less are skipped
                // and take no slot.
                if(entry == null ||entry.children == null || entry.children.size() == 0 || entry.size<=0)
                    continue;
                entry.viewType = 4;
                switch (entry.type){
                    case 131:
                    case 142:
                    case 141:
                    case 150:
                        // The group's size is the sum of its entries, so entries of 40 and 60 give
                        // 100. Its type is 150 whichever photo type fed it.
                        photoGroup.type = 150;
                        photoGroup.size += entry.size;
                        photoGroup.viewType = 4;

                        if(photoGroup.children == null){
                            photoGroup.children = new ArrayList<>();
                        }

                        List<FileItem> photoFiles = entry.children;
                        if(photoFiles != null && photoFiles.size() > 0) {
                            Iterator<FileItem> iter = photoFiles.iterator();
                            while(iter.hasNext()) {
                                FileItem item = iter.next();
                                // Files of size 0 or less are removed from the entry's own
                                // children list, not just left out of the group, so the source
                                // list changes too.
                                if(item.size <= 0){
                                    iter.remove();
                                    continue;
                                }
                                // Type 131 is tagged as chat photo, 142 as captured photo, and 141
                                // and 150 as saved photo.
                                item.tag = entry.type == 131 ? "CHAT_PHOTO" :
                                        entry.type == 142 ? "CAPTURED_PHOTO" :
                                                "SAVE_PHOTO";
                            }
                        }

                        photoGroup.children.addAll(photoFiles);

                        break;
                    case 138:
                    case 140:
                    case 139:
                    case 151:
                        videoGroup.type = 151;
                        videoGroup.size += entry.size;
                        videoGroup.viewType = 4;

                        if(videoGroup.children == null){
                            videoGroup.children = new ArrayList<>();
                        }

                        List<FileItem> videoFiles = entry.children;
                        if(videoFiles != null && videoFiles.size() > 0) {
                            Iterator<FileItem> iter = videoFiles.iterator();
                            while(iter.hasNext()) {
                                FileItem item = iter.next();
                                if(item.size <= 0){
                                    iter.remove();
                                    continue;
                                }
                                // Same rule as for photos: 138 is chat, 140 is captured, and 139
                                // and 151 are saved.
                                item.tag = entry.type == 138 ? "CHAT_VIDEO" :
                                        entry.type == 140 ? "CAPTURED_VIDEO" :
                                                "SAVE_VIDEO";
                            }
                        }

                        videoGroup.children.addAll(videoFiles);

                        break;
                    default:
                        // When the cap is already reached, the next individual entry ends the
                        // whole loop, so any photo or video entries after it are not merged. Take
                        // entries A, B, C, then a photo entry P, then D: A, B and C fill the three
                        // slots, P is merged, and D ends the loop. The photo group is then not
                        // shown, since no slot is left.
                        if(count >= maxItems)
                            break entries;
                        items.add(entry);
                        count++;
                        break;
                }
            }
        }

        // Groups go after the individual entries, photo before video, so with two individual
        // entries only the photo group fits.
        if(count < maxItems && photoGroup.size>0){
            items.add(photoGroup);
            count++;
        }

        if(count < maxItems && videoGroup.size>0)
            items.add(videoGroup);

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        if (this.data.photoFile != null) {
            sizeText.setText(SizeUtils.formatSize(this.data.photoFile.size));
        }
        if (this.data.photoFile != null) {
            sizeText.setText(SizeUtils.formatSize(this.data.photoFile.size));
            if (this.data.size > 0) {
                final long del = this.data.size - this.data.photoFile.size;
                // For a drop from 900 recorded to 600 now, 300 goes to analytics and is added to
                // the static total, and the animation plays with both values.
                if (del > 0) {
                    Analytics.track("WeChat_Deep_Cleaning_Capacity", "Home", del);
                    totalCleaned += del;
                    showCleanAnimation(del, doneAnim, rootView, deleteSizeText, doneFrame, data.getType(), cleanedSizeText, totalCleaned);
                }
                // Both branches record the current size, so the next bind compares against it and
                // each drop is shown only once.
                this.data.size = this.data.photoFile.size;
            } else {
                this.data.size = this.data.photoFile.size;
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (data != null && data.meta != null) {
            data.meta.onCardClick(data);
        }
    }
}
