package com.mivorio.dev335074.app383958;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;

import java.util.Date;

/**
 * What a row binding calls to show an item's text, date and picture; an empty text hides its view.
 */
public class ItemBindingUtils {

    public void bindTitle(TextView view, CharSequence title, int accentColor) {
        bindText(view, title);
        // The accent colour is applied even when the title is empty and hidden.
        view.setTextColor(accentColor);
    }

    public void bindDescription(TextView view, CharSequence description) {
        bindText(view, description);
    }

    public void bindDate(TextView view, Date date, boolean showDate) {
        // The time is relative to the moment of binding. A null date or showDate false hides the
        // view.
        bindText(view, showDate && date != null ? DateUtils.getRelativeTime(date, new Date()) : null);
    }

    /**
     * Loads the picture with Glide under the item's signature; without a url, or when the load
     * fails, the fallback icon shows.
     */
    public void bindImage(ImageView view, String url, Key signature, int fallback) {
        if (TextUtils.isEmpty(url)) {
            // Clears any pending load into this recycled view so it cannot replace the fallback
            // later.
            Glide.clear(view);
            view.setImageResource(fallback);
        } else {
            Glide.with(view.getContext()).load(url).signature(signature)
                    .placeholder(fallback).error(fallback).into(view);
        }
    }

    protected final void bindText(TextView view, CharSequence text) {
        view.setText(text);
        // GONE rather than INVISIBLE, so an empty field takes no space in the row.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
