/*
 * Handles a boolean preference change from a settings fragment by inverting the new value into a
 * disabled flag and passing it, with the fragment's activity, to AnalyticsHelper.
 */
package com.mivorio.dev335074.app383958;

import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

final class PreferenceHolder
  implements Preference.OnPreferenceChangeListener
{
  final PreferenceFragmentCompat fragment;
  
  PreferenceHolder(PreferenceFragmentCompat fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    // newValue must be a Boolean; a null value fails on unboxing and any other type fails the
    // cast.
    boolean disabled = !(Boolean) newValue;
    AnalyticsHelper.handlePreferenceChange(fragment.getActivity(), disabled);
    // Returning true lets the preference store the new value.
    return true;
  }
}
