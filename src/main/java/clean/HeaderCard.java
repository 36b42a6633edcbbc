/*
 * The caller sets the public enabled flag and then calls setCacheItem, which redraws the two texts
 * from that flag and from HomeFragment.totalJunkSize.
 */
package clean;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baselib.utils.SizeUtils;
import com.miletix.filesgo.R;

/**
 * First header page: "scanning" while the scan runs, then the junk total once it is enabled.
 */
public class HeaderCard extends BaseFragment {
    /**
     * Read on every refresh. Changing it alone does nothing on screen until setCacheItem runs or a
     * new view is created.
     */
    public boolean enabled = false;
    private TextView sizeText;
    private TextView labelText;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_header_card, container, false);
        sizeText = view.findViewById(R.id.header_size);
        labelText = view.findViewById(R.id.header_label);
        // Fills the new view at once, so a header rebuilt after the flag changed shows the current
        // state.
        refresh();
        return view;
    }

    /** Called when a scan starts (null, disabled) and when it ends (enabled). */
    public void setCacheItem(CacheItem item) {
        refresh();
    }

    private void refresh() {
        // There is nothing to update before the view exists; onCreateContentView refreshes once it
        // does.
        if (sizeText == null) {
            return;
        }
        if (enabled) {
            sizeText.setText(SizeUtils.formatSize(HomeFragment.totalJunkSize));
            labelText.setText(R.string.home_header_junk);
        } else {
            sizeText.setText("");
            labelText.setText(R.string.string_wechat_voice_wait);
        }
    }
}
