// Stand-in for ObjectBox's Box (ObjectBox is not served here): the rows of one entity, keyed by
// id, kept in memory and written to one file of the store's directory on every put.
package io.objectbox;

import com.google.gson.internal.UnsafeAllocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;

public class Box<T> {

    private final BoxStore store;
    private final EntityInfo<T> info;
    private final File file;
    private HashMap<Long, HashMap<Integer, Object>> rows = new HashMap<>();
    private long lastId;

    @SuppressWarnings("unchecked")
    Box(BoxStore store, EntityInfo<T> info, File dir) {
        this.store = store;
        this.info = info;
        this.file = dir == null ? null : new File(dir, info.getDbName() + ".box");
        if (file != null && file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                rows = (HashMap<Long, HashMap<Integer, Object>>) in.readObject();
            } catch (Exception e) {
                // An unreadable file is silently dropped here and the box starts empty, unlike
                // ObjectBox, where a store that cannot be opened fails with an exception.
                rows = new HashMap<>();
            }
        }
        for (Long id : rows.keySet()) {
            lastId = Math.max(lastId, id);
        }
    }

    public synchronized long put(T entity) {
        return info.getCursorFactory().createCursor(new Transaction(), 0, store).put(entity);
    }

    synchronized long storeRow(long keyOrId, HashMap<Integer, Object> row) {
        long id = keyOrId != 0 ? keyOrId : ++lastId;
        lastId = Math.max(lastId, id);
        rows.put(id, row);
        if (file != null) {
            // Each put rewrites this entity's whole row map to its own file by Java serialization
            // outside any transaction, unlike ObjectBox, which writes the object inside a database
            // transaction.
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(rows);
            } catch (Exception e) {
                throw new RuntimeException("Could not write " + file, e);
            }
        }
        return id;
    }

    public synchronized T get(long id) {
        HashMap<Integer, Object> row = rows.get(id);
        return row == null ? null : toEntity(id, row);
    }

    private T toEntity(long id, HashMap<Integer, Object> row) {
        try {
            T entity = newInstance(info.getEntityClass());
            for (Property<T> p : info.getAllProperties()) {
                Object value = p.isId ? (Object) id : row.get(p.id);
                if (value == null && !row.containsKey(p.id)) {
                    continue;
                }
                Field field = findField(entity.getClass(), p.name);
                field.setAccessible(true);
                field.set(entity, convert(value, p.type));
            }
            return entity;
        } catch (Exception e) {
            throw new RuntimeException("Could not read " + info.getEntityName() + " " + id, e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number n = (Number) value;
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == long.class || type == Long.class) return n.longValue();
        if (type == short.class || type == Short.class) return n.shortValue();
        if (type == byte.class || type == Byte.class) return n.byteValue();
        if (type == float.class || type == Float.class) return n.floatValue();
        if (type == boolean.class || type == Boolean.class) return n.longValue() != 0;
        return n.doubleValue();
    }

    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static <T> T newInstance(Class<T> cls) throws Exception {
        try {
            Constructor<T> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (NoSuchMethodException e) {
            return UnsafeAllocator.create().newInstance(cls);
        }
    }
}
