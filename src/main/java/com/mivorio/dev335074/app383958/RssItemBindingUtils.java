package com.mivorio.dev335074.app383958;

import android.text.Html;
import android.widget.TextView;

/**
 * Feed summaries are HTML: they are shown as the text they render to, without their pictures.
 */
public class RssItemBindingUtils extends ItemBindingUtils {

    @Override
    public void bindDescription(TextView view, CharSequence description) {
        // toString drops the spans and pictures, and trim removes the line breaks that block tags
        // leave at the ends.
        super.bindDescription(view, description == null ? null
                : Html.fromHtml(description.toString(), EntryCursorAdapter.imageGetter, null).toString().trim());
    }
}
