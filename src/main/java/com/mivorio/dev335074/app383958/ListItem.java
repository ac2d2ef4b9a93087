/*
 * Holds the values a row binding reads, filled in through Builder; the fields are package-private
 * so builders and bindings in this package set and read them directly.
 */
package com.mivorio.dev335074.app383958;

import java.util.Date;

/**
 * What one list row shows, and who handles its clicks.
 */
public class ListItem {
    CharSequence title;
    CharSequence description;
    Date date;
    /**
     * False by default, which makes bindDate hide the date even when one is set.
     */
    boolean showDate;
    int layoutId;
    ItemClickHandler clickListener;
    ItemLongClickHandler longClickListener;
    int accentColor;

    /**
     * Each setter writes straight into one ListItem and returns the builder for chaining, so build
     * hands back that same instance rather than a copy, and setter calls made after build still
     * change it.
     */
    public static class Builder {
        protected final ListItem item;

        public Builder() {
            this(new ListItem());
        }

        /**
         * Lets a subclass builder supply its own ListItem subtype so the shared setters fill that
         * instance.
         */
        protected Builder(ListItem item) {
            this.item = item;
        }

        public Builder title(CharSequence title) {
            item.title = title;
            return this;
        }

        public Builder description(CharSequence description) {
            item.description = description;
            return this;
        }

        public Builder date(Date date) {
            item.date = date;
            return this;
        }

        public Builder showDate(boolean showDate) {
            item.showDate = showDate;
            return this;
        }

        public Builder layoutId(int layoutId) {
            item.layoutId = layoutId;
            return this;
        }

        public Builder clickListener(ItemClickHandler clickListener) {
            item.clickListener = clickListener;
            return this;
        }

        public Builder longClickListener(ItemLongClickHandler longClickListener) {
            item.longClickListener = longClickListener;
            return this;
        }

        public Builder accentColor(int accentColor) {
            item.accentColor = accentColor;
            return this;
        }

        public ListItem build() {
            return item;
        }
    }
}
