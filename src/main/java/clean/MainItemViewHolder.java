/*
 * Subclasses call exactly one of initRow or initNormalRow from their constructor. Each looks up
 * the views of one layout and leaves the other set of view fields null. bind records the card, so
 * the shared rowClick can forward taps to the card's meta. bindNormalRow flattens a summary's
 * groups and keeps up to six files for the preview grid. It also compares the summary size with
 * the size stored on the item to detect freed space, which drives the clean animation and a
 * running total.
 */
package clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.baselib.utils.SizeUtils;
import com.miletix.filesgo.R;
import com.miletix.filesgo.utils.FileListUtils;
import com.scanengine.clean.files.ui.listitem.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the home card rows. It keeps the file previews (items, adapter) and the bindings shared
 * by rows of the same shape: initRow for home_bottom_common_item (title, icon, subtitle, button)
 * and initNormalRow/bindNormalRow for item_main_base_normal (size, preview grid, clean animation).
 * A tap on a row reaches the card's meta.
 */
public class MainItemViewHolder extends ItemViewHolder {

    /** The home's receiver of card taps. */
    public interface Callback extends ItemMeta.Entry {
    }

    /**
     * The preview cap is also the grid's column count, so every preview fits on one row.
     */
    private static final int MAX_PREVIEW = 6;
    protected final Context context;
    /**
     * The list handed to adapter; bindNormalRow clears and refills it in place.
     */
    protected final List<FileItem> items = new ArrayList<>();
    protected final PreviewAdapter adapter = new PreviewAdapter();
    /**
     * Set by bind and read by rowClick, so a tap always reaches the card bound most recently.
     */
    protected CleanItemData card;
    /**
     * Set only by initRow; it stays null in rows built with initNormalRow.
     */
    protected TextView rowSubtitle;
    private TextView rowSize;
    private LottieAnimationView rowAnim;
    private FrameLayout rowDoneFrame;
    private TextView rowDelSize;
    private TextView rowCleaned;
    private View rowRoot;
    /**
     * Bytes freed on this holder across all its binds. Holders are recycled, so the total belongs
     * to the holder, not to one card.
     */
    private long rowCleanedTotal = 0;

    private final View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only BaseItem cards carry a meta; any other card, or a null meta, turns the tap into
            // a no-op.
            if (card instanceof BaseItem && ((BaseItem) card).meta != null) {
                ((BaseItem) card).meta.onCardClick(card);
            }
        }
    };

    public MainItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void bind(CleanItemData data) {
        card = data;
    }

    protected void initRow(int titleRes, int iconRes) {
        ((TextView) itemView.findViewById(R.id.home_bottom_list_item_title)).setText(titleRes);
        ((ImageView) itemView.findViewById(R.id.home_bottom_list_item_img)).setImageDrawable(DrawableLoader.load(iconRes));
        rowSubtitle = itemView.findViewById(R.id.home_bottom_list_item_subtitle);
        TextView button = itemView.findViewById(R.id.home_bottom_list_item_btn);
        button.setText(R.string.string_view_clean_now);
        // The button and the row root share one listener, so a tap on either reaches the card's
        // meta.
        button.setOnClickListener(rowClick);
        itemView.findViewById(R.id.root).setOnClickListener(rowClick);
    }

    protected void initNormalRow(int titleRes, int iconRes) {
        ((TextView) itemView.findViewById(R.id.item_main_title)).setText(titleRes);
        ((ImageView) itemView.findViewById(R.id.item_main_icon)).setImageResource(iconRes);
        itemView.findViewById(R.id.item_last_time).setVisibility(View.GONE);
        RecyclerView recyclerView = itemView.findViewById(R.id.item_main_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, MAX_PREVIEW));
        recyclerView.setAdapter(adapter);
        rowSize = itemView.findViewById(R.id.item_main_size);
        rowAnim = itemView.findViewById(R.id.clean_done_anim);
        rowDoneFrame = itemView.findViewById(R.id.clean_done_frame);
        rowDelSize = itemView.findViewById(R.id.del_size);
        rowCleaned = itemView.findViewById(R.id.cleaned_item_size);
        rowRoot = itemView.findViewById(R.id.root);
        rowRoot.setOnClickListener(rowClick);
        itemView.findViewById(R.id.item_notify_clean).setOnClickListener(rowClick);
    }

    /** Previews the largest files, shows the size, and plays the clean animation when it dropped. */
    protected void bindNormalRow(BaseItem item, ScanResult.ScanSummary summary) {
        items.clear();
        List<FileItem> files = new ArrayList<>();
        // Each summary entry is a group, and its children are added to the flat list.
        for (FileItem group : summary.items) {
            files.addAll(group.children);
        }
        // The order that prepare leaves decides which files make up the first six.
        FileListUtils.prepare(files);
        for (FileItem file : files.subList(0, Math.min(MAX_PREVIEW, files.size()))) {
            file.viewType = 8;
            items.add(file);
        }
        // setItems stores the reference, so the adapter and items are the same list from here on.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        rowSize.setText(SizeUtils.formatSize(summary.size));
        // item.size holds the size seen at the last bind. If it was 50 MB and the summary now says
        // 30 MB, del is 20 MB, the total grows by 20 MB and the animation plays. A first bind
        // (item.size 0) or a larger size never animates.
        long del = item.size - summary.size;
        if (item.size > 0 && del > 0) {
            rowCleanedTotal += del;
            showCleanAnimation(del, rowAnim, rowRoot, rowDelSize, rowDoneFrame, item.getType(), rowCleaned, rowCleanedTotal);
        }
        // Stored after the comparison so the next bind compares against this value. It lives on
        // the item, so it survives holder recycling.
        item.size = summary.size;
    }

    protected List<FileItem> getItemList(ScanResult.ScanSummary summary) {
        // A null summary gives a null list instead of throwing.
        return summary == null ? null : summary.items;
    }

    /** "N files, size" of a summary, through the given format string. */
    public void showSubtitle(TextView view, ScanResult.ScanSummary summary, int formatRes) {
        // summary must not be null: its total fills the first format argument and its formatted
        // size the second.
        view.setText(context.getString(formatRes, summary.total, SizeUtils.formatSize(summary.size)));
    }

    /** Shows the freed size over the row and plays the done animation, then hides it again. */
    public void showCleanAnimation(long del, LottieAnimationView anim, View root, TextView delText,
                                   final FrameLayout frame, int type, TextView cleanedText, long totalCleaned) {
        delText.setText(context.getString(R.string.home_clean_del, SizeUtils.formatSize(del)));
        cleanedText.setText(context.getString(R.string.home_cleaned_total, SizeUtils.formatSize(totalCleaned)));
        frame.setVisibility(View.VISIBLE);
        // Drops listeners left from earlier plays, so rebinding does not stack end handlers on the
        // same animation view.
        anim.removeAllAnimatorListeners();
        anim.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the freed-size overlay once the animation finishes.
                frame.setVisibility(View.GONE);
            }
        });
        anim.playAnimation();
    }

    /** Grid of file previews: name (or the file count of a group) and size. */
    public static class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty, so getItemCount works before setItems is called.
         */
        private List<FileItem> list = new ArrayList<>();

        public void setItems(List<FileItem> items) {
            list = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is a small, centred TextView built in code, with no layout file.
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(10);
            view.setSingleLine(false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FileItem item = list.get(position);
            TextView view = (TextView) holder.itemView;
            // An entry with children shows the group label with its child count; otherwise it
            // shows the last segment of its path.
            String name = item.children != null
                    ? view.getContext().getString(R.string.home_preview_group, item.children.size())
                    : new File(item.path).getName();
            view.setText(name + "\n" + SizeUtils.formatSize(item.size));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
