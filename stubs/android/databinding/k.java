/*
 * Stand-in for the data-binding runtime's binding base class, which no registry here serves. It
 * holds the row's root view; a subclass takes each variable through a(id, value).
 */
package android.databinding;

import android.view.View;

public abstract class k {
    private final View root;

    protected k(View root) {
        this.root = root;
    }

    public final View getRoot() {
        return root;
    }

    /** Sets the variable with the given id; false when the binding has no such variable. */
    public abstract boolean a(int variableId, Object value);
}
