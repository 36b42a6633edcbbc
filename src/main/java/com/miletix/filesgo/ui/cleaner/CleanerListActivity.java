/*
 * Builds a list screen on BaseRecyclerViewActivity. onCreate sets the title, adds an action button
 * beside it, binds the rows to check-box holders and calls loadRows. The button collects picked
 * rows and hands them to act; loadRows and act are the hooks subclasses override. summary is set
 * only by the default loadRows and read by act and drop, so a subclass that fills rows itself
 * leaves it null.
 */
package com.miletix.filesgo.ui.cleaner;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.recycler.BaseRecyclerViewActivity;
import com.scanengine.clean.files.ui.listitem.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import clean.CleanItemData;
import clean.ItemListAdapter;
import clean.ItemViewHolder;
import clean.ScanResult;
import clean.ViewHolderFactory;

/**
 * The one cleaner screen: a list of pickable rows and an action button in the title bar. By
 * default the rows are the files of ScanResult's current summary; the action deletes the picked
 * files, shrinks that summary in place, makes it the latest summary and returns RESULT_OK.
 * Subclasses add their title, and may fill the rows or act on them otherwise.
 */
public abstract class CleanerListActivity extends BaseRecyclerViewActivity {

    /** A pickable row: a file (key is its path) or another thing to act on (ref). */
    public static class Row implements CleanItemData {
        public final String label;
        public final String key;
        public final Object ref;
        public boolean picked;

        public Row(String label, String key, Object ref, boolean picked) {
            this.label = label;
            this.key = key;
            this.ref = ref;
            this.picked = picked;
        }

        @Override
        public int getType() {
            // Every row has the same view type, so the factory below always builds a check box.
            return 0;
        }
    }

    /**
     * Typed as CleanItemData for the adapter, but every entry is a Row, which the click handler
     * and RowHolder cast to.
     */
    protected final List<CleanItemData> rows = new ArrayList<>();
    /**
     * Null when there is no current scan or a subclass fills the rows itself.
     */
    protected ScanResult.ScanSummary summary;
    protected Button actionView;

    protected abstract int titleRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(titleRes());
        actionView = new Button(this);
        actionView.setText(R.string.cards_clean);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked flags were set by RowHolder as boxes were toggled, so this reads the
                // rows rather than the views.
                List<Row> picked = new ArrayList<>();
                for (CleanItemData data : rows) {
                    if (((Row) data).picked) {
                        picked.add((Row) data);
                    }
                }
                // A tap with nothing picked does nothing, so act always gets at least one row.
                if (!picked.isEmpty()) {
                    act(picked);
                }
            }
        });
        ((ViewGroup) titleView.getParent()).addView(actionView);
        recyclerView.setAdapter(new ItemListAdapter(this, rows, new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                return new RowHolder(new CheckBox(context));
            }
        }));
        loadRows();
    }

    /** Fills the rows with the files of the current summary. */
    protected void loadRows() {
        summary = ScanResult.getInstance().getCurrent();
        // A null current summary leaves the list empty.
        if (summary == null) {
            return;
        }
        // Only the second level is listed: each group's children become rows, the groups do not.
        for (FileItem group : summary.items) {
            for (FileItem file : group.children) {
                addFile(file.path, file.size, file);
            }
        }
    }

    protected void addFile(String path, long size, Object ref) {
        // The label is the file name, two spaces, then the size as Formatter shows it. The key is
        // the full path act deletes.
        rows.add(new Row(new File(path).getName() + "  " + Formatter.formatFileSize(this, size),
                path, ref, false));
    }

    protected void showRows() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /** Deletes the picked files, drops them from the current summary and returns RESULT_OK. */
    protected void act(List<Row> picked) {
        for (Row row : picked) {
            File file = new File(row.key);
            // A file deleted now or already gone leaves the summary. One that still exists after a
            // failed delete stays counted.
            if (file.delete() || !file.exists()) {
                drop(row.key);
            }
        }
        // The shrunk summary becomes the latest even if some deletes failed.
        if (summary != null) {
            ScanResult.getInstance().setLatestSummary(summary);
        }
        setResult(RESULT_OK);
        finish();
    }

    private void drop(String path) {
        if (summary == null) {
            return;
        }
        // Every group is walked with no early exit, so a path listed in several groups is removed
        // from each.
        for (Iterator<FileItem> groups = summary.items.iterator(); groups.hasNext(); ) {
            FileItem group = groups.next();
            for (Iterator<FileItem> files = group.children.iterator(); files.hasNext(); ) {
                FileItem file = files.next();
                if (path.equals(file.path)) {
                    files.remove();
                    // Sizes and total shrink with each removal. Removing a 300-byte file from a
                    // 1000-byte group of a 5000-byte, 4-file summary leaves 700, 4700 and 3.
                    group.size -= file.size;
                    summary.size -= file.size;
                    summary.total--;
                }
            }
            // A group left with no children is removed through its iterator, so no empty group
            // stays in the summary.
            if (group.children.isEmpty()) {
                groups.remove();
            }
        }
    }

    static class RowHolder extends ItemViewHolder {
        private final CheckBox box;

        RowHolder(CheckBox box) {
            super(box);
            this.box = box;
        }

        @Override
        public void bind(CleanItemData data) {
            final Row row = (Row) data;
            // Holders are reused, so the listener is cleared first. Otherwise setChecked would
            // fire the previous row's listener and change that row's flag.
            box.setOnCheckedChangeListener(null);
            box.setText(row.label);
            box.setChecked(row.picked);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean checked) {
                    row.picked = checked;
                }
            });
        }
    }
}
