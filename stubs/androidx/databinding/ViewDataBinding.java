// Stand-in for the data-binding runtime's ViewDataBinding (databinding-runtime is not served): the
// binding of an inflated layout with no generated variables, so setVariable binds nothing.
package androidx.databinding;

import android.view.View;

public class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** Whether the layout has the variable: layouts here declare none. */
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /**
     * Empty here; the library runs pending bindings.
     */
    public void executePendingBindings() {
    }
}
