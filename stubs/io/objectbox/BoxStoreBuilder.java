// Stand-in for ObjectBox's BoxStoreBuilder (ObjectBox is not served here): collects the model
// and the entities, and places the store under the app's files directory.
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BoxStoreBuilder {

    private final byte[] model;
    private final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();
    private File directory;

    public BoxStoreBuilder(byte[] model) {
        if (model == null) {
            throw new IllegalArgumentException("Model may not be null");
        }
        this.model = model;
    }

    public BoxStoreBuilder entity(EntityInfo<?> entityInfo) {
        entities.put(entityInfo.getEntityClass(), entityInfo);
        return this;
    }

    public BoxStoreBuilder androidContext(Object context) {
        directory = new File(((Context) context).getFilesDir(), "objectbox");
        return this;
    }

    /**
     * Without androidContext rows stay in memory only, unlike ObjectBox.
     */
    public BoxStore build() {
        return new BoxStore(entities, directory);
    }
}
