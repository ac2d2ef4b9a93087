package com.mivorio.dev335074.app383958;

/**
 * App-wide colour overrides; 0 means the theme's own colour is used.
 */
public final class AppTheme {
    /**
     * Public and mutable; 0 keeps the theme's colour, and any other value replaces it.
     */
    public static int primaryColor = 0;

    private AppTheme() {
    }
}
