/*
 * Binds an AntivirusItem card on the main list to the current virus-scan status. bind stores the
 * item and calls updateStatus. updateStatus reads the status and the pending threat count and
 * folds them into one displayed status. It picks the count text, description, colors and two icons
 * for that status, and writes the result back to the item's scanResult and scanType before it
 * updates the views. Taps on the root view or the action button go to the item's meta through
 * onCardClick.
 */
package clean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baselib.utils.DateUtils;
import com.miletix.filesgo.R;
import com.miletix.filesgo.utils.ThreatUtils;

import java.util.Locale;

public class AntivirusViewHolder extends ItemViewHolder implements View.OnClickListener {
    private TextView threadCountText;
    private TextView descText;
    private ImageView iconView;
    private TextView titleText;
    private Context context;
    private TextView actionView;
    private AntivirusItem data;
    private final int safeValue = 0;
    /**
     * scanType uses -1 for unset and 0 (safeValue) for the safe value.
     */
    private final int unsetValue = -1;
    private int lastState = unsetValue;

    /**
     * Looks up the card's views once. The root view and the action button both use this holder as
     * their click listener, so a tap on either reaches onClick. The button text is set here, and
     * updateStatus only changes its visibility.
     */
    public AntivirusViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        threadCountText = itemView.findViewById(R.id.item_av_thread_count);
        descText = itemView.findViewById(R.id.item_av_des);
        iconView = itemView.findViewById(com.nox.R.id.icon);
        titleText = itemView.findViewById(R.id.item_virus_title);

        actionView = itemView.findViewById(R.id.item_notify_clean);
        View v = itemView.findViewById(com.kwad.sdk.R.id.root);
        v.setOnClickListener(this);
        actionView.setOnClickListener(this);
        actionView.setText(this.context.getResources().getString(R.string.av_app_name));
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        // A null or non-AntivirusItem leaves the previous data and views as they were; the
        // instanceof test on its own already rejects null.
        if (data == null || !(data instanceof AntivirusItem)) {
            return;
        }
        this.data = (AntivirusItem) data;
        updateStatus();
    }

    @Override
    public void onClick(View v) {
        if (data != null && data.meta != null) {
            data.meta.onCardClick(data);
        }
    }

    /**
     * Starts from not-scanned defaults in black and gray and overwrites them for each status. A
     * status outside 0 to 6 falls to default and keeps these values, so it shows not-scanned text
     * without the red used by case 0, and it leaves scanType untouched.
     */
    private void updateStatus() {
        int ic = R.drawable.item_main_virus;
        int markIcon = R.drawable.icon_mark_virus1;
        String countText = context.getString(R.string.string_not_scanned);
        String descText = context.getString(R.string.string_your_device_is_at_risk);
        int textColor = context.getResources().getColor(R.color.color_list_text_black);
        int descColor = context.getResources().getColor(R.color.color_list_text_gray);

        int status = VirusScanStatus.getStatus(context);

        final int lastScanCount = ThreatUtils.getPendingThreatCount(context);
        // The count adds VirusScanStatus's threat count to the pending count from ThreatUtils, so
        // 2 + 1 shows 3 THREATS in cases 3 and 4.
        final int threatCount = VirusScanStatus.getThreatCount() + lastScanCount;

        if (actionView != null) {
            // Holders are reused, so the button is made visible on every update, and only the safe
            // branch hides it again.
            actionView.setVisibility(View.VISIBLE);
        }

        // A safe state with threats still pending is shown as threats
        if ((status == 1 || status == 2 || status == 5)
                && lastScanCount > 0) {
            // For example, status 2 with 3 pending threats and a scan count of 0 becomes status 4
            // and shows 3 THREATS in red.
            status = 4;
        }

        // The item keeps the adjusted status, not the raw one, so it matches what the card shows.
        data.scanResult = status;

        switch (status) {
            case 1:
            case 2:
            case 5:
                countText = context.getString(com.syvidor.applock.R.string.string_safe)
                        .toUpperCase(Locale.US);
                descText = context.getString(R.string.string_all_threats_has_been_cleared);
                ic = R.drawable.item_main_virus4;
                markIcon = R.drawable.icon_mark_virus3;
                if (actionView != null) {
                    actionView.setVisibility(View.GONE);
                }
                // scanType is only rewritten while it holds the unset or safe value, and any other
                // value is left as it is. Here it becomes safe, while every other handled status
                // puts it back to unset.
                if (data.scanType == unsetValue || data.scanType == safeValue) {
                    data.scanType = safeValue;
                }
                break;
            case 3:
            case 4:
                // Exactly one threat uses the singular string and any other count uses the plural.
                // Both are upper-cased with Locale.US, so the text does not depend on the device
                // locale.
                countText = threatCount == 1 ?
                        String.format(Locale.US, "%1$s %2$s", "" + threatCount,
                                context.getString(R.string.string_threat)).toUpperCase(Locale.US) :
                        String.format(Locale.US, "%1$s %2$s", "" + threatCount,
                                context.getString(R.string.string_threats)).toUpperCase(Locale.US);
                descText = context.getString(R.string.string_your_device_is_at_risk);
                textColor = context.getResources().getColor(R.color.color_ff0007);
                descColor = context.getResources().getColor(R.color.color_ff0007);
                ic = R.drawable.item_main_virus3;
                markIcon = R.drawable.icon_mark_virus2;
                if (data.scanType == unsetValue || data.scanType == safeValue) {
                    data.scanType = unsetValue;
                }
                break;
            case 0:
                countText = context.getString(R.string.string_not_scanned);
                descText = context.getString(R.string.string_your_device_is_at_risk);
                textColor = context.getResources().getColor(R.color.color_ff0007);
                descColor = context.getResources().getColor(R.color.color_ff0007);
                ic = R.drawable.item_main_virus;
                markIcon = R.drawable.icon_mark_virus1;
                if (data.scanType == unsetValue || data.scanType == safeValue) {
                    data.scanType = unsetValue;
                }
                break;
            case 6:
                // Counts the days from the last recorded scan time to now and formats them into
                // the unscanned-days string, so a scan 4 days ago puts 4 in that string.
                final int days = DateUtils.daysBetween(VirusScanStatus.getLastScanTime(),
                        System.currentTimeMillis());
                countText = String.format(Locale.US,
                        context.getString(R.string.string_x_days_unscanned), "" + days);
                descText = context.getString(R.string.string_your_device_is_at_risk);
                textColor = context.getResources().getColor(R.color.color_ff0007);
                descColor = context.getResources().getColor(R.color.color_ff0007);
                ic = R.drawable.item_main_virus2;
                markIcon = R.drawable.icon_mark_virus1;
                if (data.scanType == unsetValue || data.scanType == safeValue) {
                    data.scanType = unsetValue;
                }
                break;
            default:
                break;
        }

        if (threadCountText != null) {
            // Status 6 gets the smaller dimension and every other status the larger. Both branches
            // set a size, so a reused holder never keeps the size from an earlier status.
            // getDimensionPixelOffset returns pixels, which is why the unit is COMPLEX_UNIT_PX.
            if (6 == status) {
                threadCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelOffset(com.cleanapp.av.R.dimen.qb_sp_20));
            } else {
                threadCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelOffset(com.cleanapp.av.R.dimen.qb_sp_30));
            }
            threadCountText.setText(countText);
            threadCountText.setTextColor(textColor);
        }
        if (this.descText != null) {
            this.descText.setText(descText);
            this.descText.setTextColor(descColor);
        }

        if (iconView != null) {
            iconView.setImageResource(ic);
        }

        if (titleText != null) {
            // The mark icon goes at the start of the title at its intrinsic size; in right-to-left
            // layouts the start is the right side.
            Drawable drawable = context.getDrawable(markIcon);
            titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }

    }
}
