/*
 * Holds a feed row's views, fills them from the item through the activity's ItemBindingUtils, and
 * keeps the picture's height in proportion to its width. The ratio arrives as a separate variable,
 * and the image's layout listener reads it on each layout change.
 */
package com.mivorio.dev335074.app383958;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binding of the list_square_title_desc_date_01 row: takes the row's FeedListItem and variable 54,
 * the "width:height" ratio that the row's picture keeps.
 */
public class ListSquareTitleDescDate01Binding extends android.databinding.k {
    static final int RATIO_VARIABLE = 54;

    final ImageView image;
    final TextView title;
    final TextView description;
    final TextView date;
    private int ratioWidth;
    private int ratioHeight;

    public ListSquareTitleDescDate01Binding(View root) {
        super(root);
        image = (ImageView) root.findViewById(R.id.image);
        title = (TextView) root.findViewById(R.id.title);
        description = (TextView) root.findViewById(R.id.description);
        date = (TextView) root.findViewById(R.id.date);
        image.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The height is width times the ratio's height over its width, in integer
                // arithmetic: a 320-pixel-wide picture with ratio 16:9 gets 320 * 9 / 16 = 180.
                // While ratioWidth is still 0, the current height is kept.
                int height = ratioWidth > 0 ? (right - left) * ratioHeight / ratioWidth : view.getLayoutParams().height;
                if (height != view.getLayoutParams().height) {
                    view.getLayoutParams().height = height;
                    // The new height is requested in a posted task, so the relayout happens after
                    // the current layout pass.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            image.requestLayout();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean a(int variableId, Object value) {
        if (variableId == BindingCursorAdapter.ITEM_VARIABLE) {
            FeedListItem item = (FeedListItem) value;
            // The root view's context must be a MivorioActivity.
            ItemBindingUtils utils = ((MivorioActivity) getRoot().getContext()).getItemBindingUtils();
            utils.bindTitle(title, item.title, item.accentColor);
            utils.bindDescription(description, item.description);
            utils.bindDate(date, item.date, item.showDate);
            utils.bindImage(image, item.imageUrl, item.imageSignature, item.imageFallback);
            return true;
        }
        if (variableId == RATIO_VARIABLE) {
            // The value must be a String of two integers around a colon, such as "4:3" or " 4 : 3
            // "; the spaces around each number are trimmed.
            String[] ratio = ((String) value).split(":");
            ratioWidth = Integer.parseInt(ratio[0].trim());
            ratioHeight = Integer.parseInt(ratio[1].trim());
            return true;
        }
        // false tells the caller that this binding does not take the variable.
        return false;
    }
}
