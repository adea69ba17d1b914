package tv.athena.widget.recyclerview;

/**
 * Callback types that let one adapter choose a layout and a binding variable per item, for lists
 * that mix item kinds.
 */
public class RecyclerViewBindingAdapter {
    /**
     * 多部件中的 ViewDataBinding id provider
     *
     * @param <T> item数据的类型
     */
    @FunctionalInterface
    public interface MultiVariableIdProvider<T> {
        /**
         * 根据当前 item 与 position 生成 ViewDataBinding 所绑定的 id
         *
         * @return ViewDataBinding 所绑定的 id
         */
        Integer invoke(T t, Integer position);
    }

    /**
     * 多部件中的布局是由布局资源id提供的provider
     *
     * @param <T> item数据的类型
     */
    @FunctionalInterface
    public interface MultiLayoutResIdProvider<T> {
        /**
         * 根据当前item与position判断这个item所属的id
         *
         * @return 当前 item 所使用的布局资源 id
         */
        Integer invoke(T t, Integer position);
    }
}
