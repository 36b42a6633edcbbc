/*
 * Creates main-list view holders from a view type number. createViewHolder first inflates the
 * layout that getLayoutResId picks for the type, then wraps it in the holder class mapped to the
 * same type. Each holder's view lookups therefore depend on the two switches staying in step.
 * Several types share one layout, and any unmapped type falls back to the default layout and
 * MainDefaultViewHolder.
 */
package clean;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

public class MainViewHolderFactory implements ViewHolderFactory {
    /**
     * When set to true, each holder creation logs its view type under TAG.
     */
    private boolean DEBUG = false;
    private static final String TAG = "MainViewHolderFactory";

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        if(DEBUG)Log.d(TAG, ": " + viewType);
        // attachToRoot is false because RecyclerView adds the item view to the parent itself. The
        // parent is still passed so the layout's params resolve against it.
        View itemView = LayoutInflater.from(context).inflate(getLayoutResId(viewType), parent, false);
        // A new type needs a case here and, unless the default layout fits, one in getLayoutResId.
        // For example, type 21 inflates item_main_base_normal and gets a SystemCacheViewHolder.
        switch (viewType) {
            case 0:
                return new MainDefaultViewHolder(context, itemView);
            case 1:
                return new CacheViewHolder(context, itemView);
            case 2:
                return new CacheScanViewHolder(context, itemView);
            case 3:
                return new VirusViewHolder(context, itemView);
            case 4:
                return new AntivirusViewHolder(context, itemView);
            case 5:
                return new AppLockViewHolder(context, itemView);
            case 6:
                return new NotificationViewHolder(context, itemView);
            case 7:
                return new WeChatCacheViewHolder(context, itemView);
            case 10:
                return new NotificationCleanViewHolder(context, itemView);
            case 13:
                return new MemoryBoosterViewHolder(context, itemView);
            case 21:
                return new SystemCacheViewHolder(context, itemView);
            case 23:
                return new AdViewHolder(context, itemView);
            case 24:
                return new LocalAdViewHolder(context, itemView);

            case 30:
                return new PrivateItemViewHolder(context, itemView);
            case 31:
                return new DuplicateFileViewHolder(context, itemView);
            case 32:
                return new WhatsAppCacheViewHolder(context, itemView);
            case 33:
                return new HoldOnViewHolder(context, itemView);
            case 34:
                return new VideoCleanViewHolder(context, itemView);
            case 35:
                return new AppUpdateViewHolder(context, itemView);
            case 36:
                return new HomeBottomViewHolder(context, itemView);
            case 37:
                return new GameBoostViewHolder(context, itemView);
            case 38:
                return new RubbishViewHolder(context, itemView);
            case 39:
                return new AvWrapViewHolder(context, itemView);
            case 40:
                return new AppCenterViewHolder(context, itemView);
            case 41:
                return new LargeFileViewHolder(context, itemView);

            // Any other number, including a negative one, gets the default holder, which matches
            // the default layout.
            default:
                return new MainDefaultViewHolder(context, itemView);
        }
    }

    /**
     * Maps a view type to its layout resource. Types 3 and 4 share the virus layout, 7, 10, 13 and
     * 21 share the base normal layout, and 30 to 41 share the bottom common layout.
     */
    public int getLayoutResId(int viewType) {
        switch (viewType) {
            case 23:
                return R.layout.item_main_ad;
            case 24:
                return R.layout.item_main_local_ad;
            case 0:
                return R.layout.layout_main_item;
            case 1:
                return R.layout.item_main_cache;
            case 2:
                return R.layout.item_main_cache_scan;
            case 3:
            case 4:
                return R.layout.item_main_virus;
            case 5:
                return R.layout.item_main_app_lock;
            case 6:
                return R.layout.item_main_noti;
            case 7:
            case 10:
            case 13:
            case 21:
                return R.layout.item_main_base_normal;

            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
                return R.layout.home_bottom_common_item;
            default:
                return R.layout.layout_main_item;
        }
    }
}
