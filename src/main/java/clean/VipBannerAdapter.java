/*
 * Pager adapter for a looping banner with two extra pages. Page 0 shows the last item, the last
 * page shows the first item, and pages in between show item position-1. For example, items [0,1]
 * give four pages showing types 1, 0, 1, 0. Each item value chooses how its page looks, and the
 * unlock flags choose the button text. Pages are reused through a pool filled by destroyItem and
 * drained by instantiateItem. Clicks report the real item index to the listener.
 */
package clean;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.miletix.filesgo.R;

import java.util.LinkedList;
import java.util.List;

public class VipBannerAdapter extends PagerAdapter {
    private List<Integer> items;
    private OnPageClickListener listener;
    /**
     * Pages removed by destroyItem wait here until instantiateItem takes one again.
     */
    private LinkedList<View> recycledViews = new LinkedList<>();
    private boolean adUnlocked;
    private boolean wechatUnlocked;

    public VipBannerAdapter(List<Integer> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // The items list must be non-empty. With no items the count is 2, and page 0 would call
        // items.get(-1).
        return items.size() + 2; // two dummy items
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // A reused view keeps its old colours and icons. Values other than 0 and 1 fall to the
        // default case, which sets none of them.
        if (recycledViews.size() > 0) {
            view = recycledViews.removeFirst();
        } else {
            view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_vip_layout, container, false);
        }
        TextView payTv = view.findViewById(R.id.tv_go_to_pay);
        TextView titleTv = view.findViewById(com.quanmin.master.R.id.tv_title);
        String title = "";
        int bgRes = R.drawable.ic_vip_wechat_banner;
        String btText = "立即续费";
        // For example, with three items the count is 5. Page 0 shows items[2], page 4 shows
        // items[0], and page 2 shows items[1].
        int type = position == 0 ? items.get(items.size() - 1) : position == getCount() - 1 ? items.get(0)
            : items.get(position - 1);
        payTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_ad_more, 0);
        switch (type) {
            case 0:
                payTv.setText(!wechatUnlocked ? "立即开通" : btText);
                titleTv.setTextColor(Color.parseColor("#FFEDCA"));
                titleTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vip_wecaht, 0, 0, 0);
                payTv.setTextColor(Color.parseColor("#FFEDCA"));
                payTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_ad_more, 0);

                title = "微信语音导出";

                break;
            case 1:
                bgRes = R.drawable.ic_vip_ad_banner;
                payTv.setText(!adUnlocked ? "立即开通" : btText);
                titleTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vip_ad, 0, 0, 0);
                titleTv.setTextColor(Color.parseColor("#9A5118"));
                payTv.setTextColor(Color.parseColor("#9A5118"));
                payTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_wechat_more, 0);
                title = "免广告";
                break;
            default:
                break;
        }
        // The listener is read when the page is built, so a listener set later reaches only pages
        // built afterwards.
        if (listener != null) view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is mapped back the same way as the type. With two items, page 0
                // reports 1, page 3 reports 0, and page 1 reports 0.
                if (listener != null) {
                    // convert to normal item index
                    int p = position == 0 ? items.size() - 1 : position == getCount() - 1 ? 0
                        : position - 1;
                    listener.onPageClick(VipBannerAdapter.this, p);
                }
            }
        });
        ((TextView) view.findViewById(com.quanmin.master.R.id.tv_title)).setText(title);
        view.findViewById(R.id.cl_root).setBackgroundResource(bgRes);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged. This is what
        // lets setUnlockState update the button text.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The view goes back into the pool for reuse, so views are recycled rather than inflated
        // again.
        recycledViews.add(view);
    }

    public List<Integer> getItems() {
        return items;
    }

    public int getItem(int index) {
        return items.get(index);
    }

    public void setUnlockState(boolean adUnlocked, boolean wechatUnlocked) {
        this.adUnlocked = adUnlocked;
        this.wechatUnlocked = wechatUnlocked;
        // The new flags take effect only when pages are rebuilt, which this notify triggers.
        notifyDataSetChanged();
    }

    public interface OnPageClickListener {
        void onPageClick(VipBannerAdapter adapter, int position);
    }
}
