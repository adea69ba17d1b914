// Stand-in for ObjectBox's BoxStore (ObjectBox is not served here): hands out one Box per
// registered entity class; the boxes keep their files in the store's directory.
package io.objectbox;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BoxStore {

    private final Map<Class<?>, EntityInfo<?>> entities;
    private final File directory;
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(Map<Class<?>, EntityInfo<?>> entities, File directory) {
        this.entities = entities;
        this.directory = directory;
        if (directory != null) {
            directory.mkdirs();
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            EntityInfo<T> info = (EntityInfo<T>) entities.get(entityClass);
            if (info == null) {
                throw new IllegalArgumentException(entityClass + " is not a known entity");
            }
            box = new Box<>(this, info, directory);
            boxes.put(entityClass, box);
        }
        return box;
    }
}
