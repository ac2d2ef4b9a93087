/*
 * Receives a row's click along with its view and view holder.
 */
package com.mivorio.dev335074.app383958;

import android.view.View;

public interface ItemClickHandler {
    void onItemClick(View view, BindingViewHolder holder);
}
