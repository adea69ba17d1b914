// Stand-in for ObjectBox's EntityInfo (ObjectBox is not served here): the schema a generated
// entity class describes itself with.
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public interface EntityInfo<T> {
    Class<T> getEntityClass();

    int getEntityId();

    String getEntityName();

    Property<T>[] getAllProperties();

    Property<T> getIdProperty();

    String getDbName();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
