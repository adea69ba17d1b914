// Stand-in for ObjectBox's IdGetter (ObjectBox is not served here).
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
