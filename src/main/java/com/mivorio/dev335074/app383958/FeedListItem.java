package com.mivorio.dev335074.app383958;

import com.bumptech.glide.load.Key;

/**
 * A list row of a feed entry: adds its picture and its media picture, each with the Glide cache
 * signature and the icon shown when there is none.
 */
public class FeedListItem extends ListItem {
    String imageUrl;
    Key imageSignature;
    int imageFallback;
    String mediaUrl;
    Key mediaSignature;
    int mediaFallback;

    public static class Builder extends ListItem.Builder {
        public Builder() {
            super(new FeedListItem());
        }

        public Builder image(String url, Key signature, int fallback) {
            // The constructor hands a FeedListItem to super, so the cast holds.
            FeedListItem feedItem = (FeedListItem) item;
            feedItem.imageUrl = url;
            feedItem.imageSignature = signature;
            feedItem.imageFallback = fallback;
            return this;
        }

        public Builder mediaImage(String url, Key signature, int fallback) {
            FeedListItem feedItem = (FeedListItem) item;
            feedItem.mediaUrl = url;
            feedItem.mediaSignature = signature;
            feedItem.mediaFallback = fallback;
            return this;
        }

        @Override
        public FeedListItem build() {
            // Returns the builder's own item, so later setter calls change an item that was
            // already built.
            return (FeedListItem) item;
        }
    }
}
