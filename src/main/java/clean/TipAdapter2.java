/*
 * Binds a sectioned tip list. Header rows are bound by bindTitle and normal rows by bindTip, so
 * both kinds of entry in the list must be TipItem or the casts fail. Each tip row shows an icon,
 * content and description. The add button is hidden once the tip is marked added, and it is
 * registered as a child click target so the adapter can report taps on it.
 */
package clean;

import android.view.View;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.main.tip.TipItem;

import java.util.List;

public class TipAdapter2 extends SectionAdapter {
    @Override
    protected void convertHeader(AdapterViewHolder adapterViewHolder, SectionEntry item) {
        bindTitle(adapterViewHolder, (TipItem) item);
    }

    @Override
    protected void convert(AdapterViewHolder adapterViewHolder, Object item) {
        bindTip(adapterViewHolder, (TipItem) item);
    }

    public TipAdapter2(int layoutResId, int headerLayoutResId, List list) {
        super(layoutResId, headerLayoutResId, list);
    }
    protected void bindTitle(AdapterViewHolder holder, TipItem result) {
        holder.setText(R.id.tv_tip_title, result.title);
    }

    protected void bindTip(AdapterViewHolder holder, TipItem result) {
        holder.setImageResource(R.id.iv_tip, result.tip.getIconRes());
        holder.setText(R.id.tv_tip_content, result.tip.getContent());
        holder.setText(R.id.tv_tip_desc, result.tip.getDescription());
        // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not a
        // tip is already added.
        holder.getView(R.id.btn_add).setVisibility(result.tip.isAdded() ? View.INVISIBLE : View.VISIBLE);
        // Registering btn_add is needed for the adapter's child click callback to fire on this
        // button.
        holder.addOnClickListener(new int[]{R.id.btn_add});
    }
}
