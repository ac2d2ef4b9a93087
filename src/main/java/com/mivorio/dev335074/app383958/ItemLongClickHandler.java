package com.mivorio.dev335074.app383958;

import android.view.View;

/**
 * Gets long clicks on a list row together with that row's holder.
 */
public interface ItemLongClickHandler {
    /**
     * Returns whether the long click was handled.
     */
    boolean onItemLongClick(View view, BindingViewHolder holder);
}
