/*
 * Binding adapter whose item layout and bound variable can differ per item. When the two providers
 * are set, they pick these from the item and its position; otherwise the default ids apply.
 * getViewType returns the layout id itself as the view type, so items that share a layout share a
 * type.
 */
package tv.athena.widget.recyclerview;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import org.jetbrains.annotations.NotNull;

import tv.athena.widget.recyclerview.adapter.BaseBindingAdapter;

final class MultiItemBindingAdapter
        extends BaseBindingAdapter {
    /**
     * These fields are set from outside after construction. Each provider is optional and is
     * checked independently of the other.
     */
    RecyclerViewBindingAdapter.MultiLayoutResIdProvider layoutResIdProvider;
    RecyclerViewBindingAdapter.MultiVariableIdProvider variableIdProvider;
    int defaultLayoutResId;
    int defaultVariableId;

    @Override
    public int getViewType(Object item, int position) {
        // With no provider, every item uses defaultLayoutResId, so the list has a single item
        // layout.
        if (layoutResIdProvider != null) {
            return layoutResIdProvider.invoke(item, position);
        } else {
            return defaultLayoutResId;
        }
    }

    @Override
    public void onBindItem(@NotNull View view, @NotNull ViewDataBinding binding, Object item, int position) {
        if (variableIdProvider != null) {
            // The provider's Integer is unboxed here, so a null return throws
            // NullPointerException. Without a provider, defaultVariableId is used for every item.
            binding.setVariable(variableIdProvider.invoke(item, position), item);
        } else {
            binding.setVariable(defaultVariableId, item);
        }
        // Applies the bindings now rather than on the next frame, so the view holds this item's
        // values before it is measured.
        binding.executePendingBindings();
    }
}
