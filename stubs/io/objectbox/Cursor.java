// Stand-in for ObjectBox's Cursor (ObjectBox is not served here). A generated cursor hands an
// entity's values over in collect calls as (property id, value) pairs; id 0 marks an unused slot.
// The call flagged PUT_FLAG_COMPLETE stores the gathered row and returns its id.
package io.objectbox;

import java.util.HashMap;

public abstract class Cursor<T> {

    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 2;

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStore;
    private HashMap<Integer, Object> row = new HashMap<>();

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
    }

    public abstract long put(T entity);

    private void begin(int flags) {
        if ((flags & PUT_FLAG_FIRST) != 0) {
            row = new HashMap<>();
        }
    }

    private void slot(int propertyId, Object value) {
        if (propertyId != 0) {
            row.put(propertyId, value);
        }
    }

    /**
     * ObjectBox's collect calls are native and write through the cursor handle; in this stub the
     * handle is ignored, and the gathered map goes to the entity's Box only on the complete call.
     */
    private long finish(long keyOrId, int flags) {
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return keyOrId;
        }
        long id = boxStore.boxFor(entityInfo.getEntityClass()).storeRow(keyOrId, row);
        row = new HashMap<>();
        return id;
    }

    protected long collect400000(long cursor, long keyOrId, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idStr4, String valueStr4) {
        begin(flags);
        slot(idStr1, valueStr1);
        slot(idStr2, valueStr2);
        slot(idStr3, valueStr3);
        slot(idStr4, valueStr4);
        return finish(keyOrId, flags);
    }

    protected long collect313311(long cursor, long keyOrId, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3, int idInt1, int valueInt1,
                                 int idInt2, int valueInt2, int idInt3, int valueInt3,
                                 int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        begin(flags);
        slot(idStr1, valueStr1);
        slot(idStr2, valueStr2);
        slot(idStr3, valueStr3);
        slot(idBA1, valueBA1);
        slot(idLong1, valueLong1);
        slot(idLong2, valueLong2);
        slot(idLong3, valueLong3);
        slot(idInt1, (long) valueInt1);
        slot(idInt2, (long) valueInt2);
        slot(idInt3, (long) valueInt3);
        slot(idFloat1, (double) valueFloat1);
        slot(idDouble1, valueDouble1);
        return finish(keyOrId, flags);
    }

    protected long collect004000(long cursor, long keyOrId, int flags,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3, int idLong4, long valueLong4) {
        begin(flags);
        slot(idLong1, valueLong1);
        slot(idLong2, valueLong2);
        slot(idLong3, valueLong3);
        slot(idLong4, valueLong4);
        return finish(keyOrId, flags);
    }
}
