// Stand-in for the data-binding runtime's ObservableArrayList (databinding-runtime is not served):
// an ArrayList that tells its callbacks of each change.
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * addAll with an index and removeRange are not overridden in this stub, so they change the list
 * without telling callbacks, unlike the data-binding runtime's ObservableArrayList, which reports
 * both as ranges.
 */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private final List<OnListChangedCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        inserted(size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        inserted(index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int start = size();
        boolean added = super.addAll(collection);
        if (added) inserted(start, size() - start);
        return added;
    }

    @Override
    public void clear() {
        int count = size();
        super.clear();
        if (count != 0) removed(0, count);
    }

    @Override
    public T remove(int index) {
        T value = super.remove(index);
        removed(index, 1);
        return value;
    }

    @Override
    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index < 0) return false;
        remove(index);
        return true;
    }

    @Override
    public T set(int index, T object) {
        T value = super.set(index, object);
        for (OnListChangedCallback c : callbacks) c.onItemRangeChanged(this, index, 1);
        return value;
    }

    private void inserted(int start, int count) {
        for (OnListChangedCallback c : callbacks) c.onItemRangeInserted(this, start, count);
    }

    private void removed(int start, int count) {
        for (OnListChangedCallback c : callbacks) c.onItemRangeRemoved(this, start, count);
    }
}
