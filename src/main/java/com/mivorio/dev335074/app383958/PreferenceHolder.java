package com.mivorio.dev335074.app383958;

/**
 * Holds no members of its own.
 */
final class PreferenceHolder
{
}
