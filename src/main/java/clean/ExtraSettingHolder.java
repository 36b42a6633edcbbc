/*
 * Sends a tap on a settings row to the listener carried by its ExtraSettingItem; the item field
 * comes from the SettingItemHolder base.
 */
package clean;

import android.view.View;

/**
 * Holder of an extra settings row: a tap goes to the row's extra listener.
 */
public class ExtraSettingHolder extends SettingItemHolder {

    public ExtraSettingHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onClick() {
        ExtraSettingItem extra = (ExtraSettingItem) item;
        // A tap does nothing when no item is bound or the item has no listener.
        if (extra != null && extra.extraListener != null) {
            extra.extraListener.onExtraClick(extra);
        }
    }

    public interface OnExtraClickListener {
        void onExtraClick(ExtraSettingItem item);
    }
}
