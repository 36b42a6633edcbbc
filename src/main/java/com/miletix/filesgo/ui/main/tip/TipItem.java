/*
 * Wraps either a header title or a Tip so that one list can mix both kinds; isHeader tells them
 * apart by whether tip is null. The getters forward to the Tip and so apply only to tip entries.
 * Tip itself keeps its four values unchanged after construction.
 */
package com.miletix.filesgo.ui.main.tip;

import clean.SectionEntry;

/**
 * A tip list entry: a section header with a title, or a tip (icon, content, description, added).
 */
public class TipItem implements SectionEntry {
    public String title;
    public Tip tip;

    public TipItem(String title) {
        this.title = title;
    }

    public TipItem(Tip tip) {
        this.tip = tip;
    }

    @Override
    public boolean isHeader() {
        return tip == null;
    }

    /**
     * Only for a tip entry: on a header, tip is null and this throws NullPointerException.
     */
    public int getIcon() {
        return tip.getIconRes();
    }

    public String getContent() {
        return tip.getContent();
    }

    public String getDesc() {
        return tip.getDescription();
    }

    public boolean isAdded() {
        return tip.isAdded();
    }

    public static class Tip {
        private final int iconRes;
        private final String content;
        private final String description;
        private final boolean added;

        public Tip(int iconRes, String content, String description, boolean added) {
            this.iconRes = iconRes;
            this.content = content;
            this.description = description;
            this.added = added;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getContent() {
            return content;
        }

        public String getDescription() {
            return description;
        }

        public boolean isAdded() {
            return added;
        }
    }
}
