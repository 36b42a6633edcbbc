/*
 * Splits one list of SectionEntry into two view types by isHeader. getItemViewType gives 1 for a
 * header and 0 otherwise, getLayoutId maps that type to a layout, and bindItem sends each entry to
 * convertHeader or convert. Subclasses only supply those two methods.
 */
package clean;

import java.util.List;

/**
 * Adapter over headers and items: headers use the header layout and convertHeader, items the item
 * layout and convert.
 */
public abstract class SectionAdapter extends BaseItemAdapter<SectionEntry, AdapterViewHolder> {
    /**
     * 0 is the item view type, so headers need a distinct non-zero value.
     */
    private static final int TYPE_HEADER = 1;
    private final int headerLayoutResId;

    public SectionAdapter(int layoutResId, int headerLayoutResId, List<SectionEntry> data) {
        super(layoutResId, data);
        this.headerLayoutResId = headerLayoutResId;
    }

    protected abstract void convertHeader(AdapterViewHolder holder, SectionEntry item);

    protected abstract void convert(AdapterViewHolder holder, Object item);

    @Override
    public int getItemViewType(int position) {
        return data.get(position).isHeader() ? TYPE_HEADER : 0;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == TYPE_HEADER ? headerLayoutResId : layoutResId;
    }

    @Override
    protected void bindItem(AdapterViewHolder holder, SectionEntry item) {
        if (item.isHeader()) {
            convertHeader(holder, item);
        } else {
            // Items are passed on as Object; subclasses cast them to their own entry class.
            convert(holder, item);
        }
    }
}
