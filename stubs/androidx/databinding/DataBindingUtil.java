// Stand-in for the data-binding runtime's DataBindingUtil (databinding-runtime is not served):
// inflates the layout and wraps its root in a binding.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class DataBindingUtil {
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        // Any layout gets a bare binding here, unlike the library's generated classes.
        return (T) new ViewDataBinding(inflater.inflate(layoutId, parent, attachToParent)) { };
    }
}
