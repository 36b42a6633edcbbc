/*
 * Binds tip rows: each TipItem supplies the icon, content and description, and the add button is
 * hidden once the tip is added.
 */
package clean;

import android.view.View;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.main.tip.TipItem;

import java.util.List;

public class TipAdapter extends BaseItemAdapter<TipItem, AdapterViewHolder> {

    public TipAdapter(int layoutResId, List<TipItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void bindItem(AdapterViewHolder holder, TipItem item) {
        holder.setImageResource(R.id.iv_tip, item.getIcon());
        holder.setText(R.id.tv_tip_content, item.getContent());
        holder.setText(R.id.tv_tip_desc, item.getDesc());
        // INVISIBLE rather than GONE keeps the button's space, so added and not-added rows keep
        // the same layout.
        holder.getView(R.id.btn_add).setVisibility(item.isAdded() ? View.INVISIBLE : View.VISIBLE);
        holder.addOnClickListener(new int[]{R.id.btn_add});
    }
}
