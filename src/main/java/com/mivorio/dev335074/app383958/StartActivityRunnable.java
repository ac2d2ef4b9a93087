/*
 * Holds a context and an intent so that the activity launch is delayed until run is called, and
 * then happens on the calling thread.
 */
package com.mivorio.dev335074.app383958;

import android.content.Context;
import android.content.Intent;

public final class StartActivityRunnable
  implements Runnable
{
  private final Context context;
  private final Intent intent;
  
  public StartActivityRunnable(Context context, Intent intent)
  {
    this.context = context;
    this.intent = intent;
  }
  
  @Override
  public final void run()
  {
    context.startActivity(intent);
  }
}
