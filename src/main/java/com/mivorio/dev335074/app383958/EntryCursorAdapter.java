/*
 * Turns each row of an entries cursor into a FeedListItem for a data-binding list, and sends row
 * clicks and long clicks to the caller's listeners together with the cursor getCursorAt gives for
 * that position. createItem reads the media_link, thumb, title, summary and pubdate columns,
 * choosing the image URL from the showImages and useMediaLink flags and keying image caching on
 * pubdate. calculateDiff passes old and new cursors to EntryDiffCallback so DiffUtil computes list
 * changes, and bindVariables pushes the aspect ratio into every row binding. The row accent is the
 * theme's colorPrimary unless setAccentColor replaces it or AppTheme.primaryColor is non-zero.
 */
package com.mivorio.dev335074.app383958;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.util.DiffUtil;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.StringSignature;

import java.util.Date;

public final class EntryCursorAdapter
  extends BindingCursorAdapter
  implements ItemLongClickHandler, ItemClickHandler
{
  /**
   * One static transparent drawable shared by every adapter instance, so an inline image inside a
   * title takes up no visible space.
   */
  protected static ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);
  // Replaces inline images in titles with a transparent drawable
  static Html.ImageGetter imageGetter = new Html.ImageGetter()
  {
    @Override
    public final Drawable getDrawable(String source)
    {
      return EntryCursorAdapter.placeholder;
    }
  };
  /**
   * Used only while AppTheme.primaryColor is 0; otherwise the global colour wins in createItem.
   */
  private int accentColor;
  private String aspectRatio;
  private ItemClickListener clickListener;
  private int fallbackIcon;
  protected int gravity = Gravity.CENTER;
  protected int imageHeight = 0;
  protected int imageWidth = 0;
  private ItemLongClickListener longListener;
  /**
   * Layout id given to every built item; the constructor fixes it to the square title, description
   * and date row.
   */
  protected int mContentId;
  protected boolean selected;
  private boolean showDate;
  protected boolean showImages;
  /**
   * When true and images are shown, a non-empty media_link replaces the thumb column as the row
   * image.
   */
  protected boolean useMediaLink;
  
  public EntryCursorAdapter(Context context, ItemClickListener clickListener, ItemLongClickListener longListener, boolean showImages, String aspectRatio)
  {
    super(new EntryAdapterOptions());
    this.clickListener = clickListener;
    this.longListener = longListener;
    mContentId = R.layout.list_square_title_desc_date_01;
    this.showImages = showImages;
    selected = false;
    showDate = false;
    // Resolved once here from the given context; a later theme change is not picked up unless
    // setAccentColor is called.
    accentColor = ThemeUtils.resolveColor(context, R.attr.colorPrimary);
    fallbackIcon = R.drawable.ic_rss_feed_black_48dp;
    this.aspectRatio = aspectRatio;
  }
  
  /**
   * Turns the publication date into a Glide signature, so a changed date produces a different
   * cache key for the same URL. A null or empty date falls back to Glide's shared empty signature.
   */
  private static Key toSignature(String value)
  {
    if ((value != null) && (!value.equals(""))) {
      return new StringSignature(value);
    }
    return EmptySignature.obtain();
  }
  
  @Override
  protected final DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int oldSize, int newSize)
  {
    EntryDiffCallback callback = new EntryDiffCallback(oldCursor, newCursor, oldSize, newSize);
    // Passing false skips move detection, so a reordered row shows up as a removal plus an
    // insertion.
    return DiffUtil.calculateDiff(callback, false);
  }
  
  public final void setAccentColor(int accentColor)
  {
    this.accentColor = accentColor;
  }
  
  @Override
  public final ListItem createItem(Cursor cursor)
  {
    // Stays null for a null cursor, which is what the method then returns.
    FeedListItem item = null;
    if (cursor != null)
    {
      String imageUrl;
      String mediaLink;
      // With images off both URLs stay null, so each item carries only the fallback icon.
      if (showImages)
      {
        mediaLink = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
        // Example: media_link "a.jpg" with useMediaLink true gives imageUrl "a.jpg"; an empty
        // media_link falls through to thumb.
        if ((useMediaLink) && (mediaLink != null) && (!mediaLink.equals(""))) {
          imageUrl = mediaLink;
        } else {
          imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
        }
      }
      else
      {
        imageUrl = null;
        mediaLink = null;
      }
      int mediaFallback = fallbackIcon;
      int imageFallback = fallbackIcon;
      // No tag handler is passed, so HTML tags that fromHtml does not support are dropped.
      Spanned title = Html.fromHtml(cursor.getString(cursor.getColumnIndexOrThrow("title")), imageGetter, null);
      String summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
      // A summary that repeats the title or is empty is dropped
      String description = summary != null
          ? !summary.equals(title.toString()) && !summary.equals("") ? summary.replaceAll("^\\s+", "") : null : summary;
      String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
      // A null or empty pubdate gives a null date without calling the parser.
      Date date = (pubDate != null) && (!pubDate.equals("")) ? DateUtils.parseDate(pubDate) : null;
      // The casts return the inherited setters' result to the FeedListItem builder.
      item = ((FeedListItem.Builder) ((FeedListItem.Builder)
          new FeedListItem.Builder().title(title)
          .description(description)
          .date(date))
          .image(imageUrl, toSignature(pubDate), imageFallback)
          .mediaImage(mediaLink, toSignature(pubDate), mediaFallback)
          .showDate(showDate)
          .layoutId(mContentId)
          .longClickListener(this)
          .clickListener(this)
          .accentColor(AppTheme.primaryColor != 0 ? AppTheme.primaryColor : accentColor))
          .build();
    }
    return item;
  }
  
  @Override
  protected final void bindVariables(android.databinding.k binding)
  {
    // Every row's binding receives the aspect ratio its picture keeps.
    binding.a(ListSquareTitleDescDate01Binding.RATIO_VARIABLE, aspectRatio);
  }
  
  @Override
  public final boolean onItemLongClick(View view, BindingViewHolder holder)
  {
    int position = holder.getAdapterPosition();
    Cursor cursor = getCursorAt(position);
    boolean handled;
    if (longListener != null)
    {
      longListener.onItemLongClick(cursor, position);
      handled = true;
    }
    else
    {
      handled = false;
    }
    return handled;
  }
  
  @Override
  public final void onItemClick(View view, BindingViewHolder holder)
  {
    int position = holder.getAdapterPosition();
    Cursor cursor = getCursorAt(position);
    if (clickListener != null)
    {
      clickListener.onItemClick(cursor, position);
    }
  }
  
  /**
   * Receives the cursor for the long-pressed row and its adapter position.
   */
  public interface ItemLongClickListener
  {
    void onItemLongClick(Cursor cursor, int position);
  }
  
  /**
   * Receives the cursor for the tapped row and its adapter position.
   */
  public interface ItemClickListener
  {
    void onItemClick(Cursor cursor, int position);
  }
}
