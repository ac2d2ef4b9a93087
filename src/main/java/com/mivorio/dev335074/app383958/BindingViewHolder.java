/*
 * One row of the cursor adapter: onBindViewHolder calls bind with a freshly built item, and the
 * holder passes itself to that item's listeners when its root view is clicked or long clicked.
 */
package com.mivorio.dev335074.app383958;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds a row's binding; clicks and long clicks go to the handlers of the item bound last.
 */
public class BindingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    final android.databinding.k binding;
    private ListItem item;

    public BindingViewHolder(android.databinding.k binding) {
        super(binding.getRoot());
        this.binding = binding;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    void bind(ListItem item) {
        this.item = item;
        binding.a(BindingCursorAdapter.ITEM_VARIABLE, item);
    }

    @Override
    public void onClick(View view) {
        if (item != null && item.clickListener != null) {
            item.clickListener.onItemClick(view, this);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // False, so the long click is not consumed, when there is no item, no long-click listener,
        // or the listener returns false.
        return item != null && item.longClickListener != null && item.longClickListener.onItemLongClick(view, this);
    }
}
