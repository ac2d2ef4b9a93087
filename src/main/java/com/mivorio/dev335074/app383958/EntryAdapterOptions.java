package com.mivorio.dev335074.app383958;

/**
 * Options of the entry list adapter; the entry list uses the defaults.
 */
public final class EntryAdapterOptions {
}
