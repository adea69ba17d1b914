/*
 * Keeps two indexes of the same codecs, and register fills both. Decode and isNotExistCodec look
 * up by data type; encode and getDataType look up by model class through codecOf. Concurrent maps
 * let registration and lookups run on different threads.
 */
package com.syroren.im._internals.shared;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Codecs by data type (for decoding) and by model class (for encoding). A model with no codec, or a
 * codec that throws, gives null.
 */
public class CodecManager<Type, Data, Model> {
    public interface Codec<Type, Data, Model> {
        Type getDataType();

        Class<? extends Model> getModelClass();

        Data encode(Model model) throws Throwable;

        Model decode(Data data) throws Throwable;
    }

    private final Map<Type, Codec<Type, Data, Model>> byType = new ConcurrentHashMap<>();
    private final Map<Class, Codec<Type, Data, Model>> byClass = new ConcurrentHashMap<>();

    /**
     * A later codec with the same data type or the same model class replaces the earlier one only
     * in that index, so the two indexes can then point at different codecs.
     */
    public void register(Codec<Type, Data, Model> codec) {
        byType.put(codec.getDataType(), codec);
        byClass.put(codec.getModelClass(), codec);
    }

    public boolean isNotExistCodec(Type type) {
        return type == null || !byType.containsKey(type);
    }

    /**
     * Walks from the model's own class up through its superclasses and takes the first one
     * registered; interfaces are not searched. With a codec registered only for Base, a model of
     * class Sub extends Base gets Base's codec.
     */
    private Codec<Type, Data, Model> codecOf(Model model) {
        if (model == null) {
            return null;
        }
        for (Class c = model.getClass(); c != null; c = c.getSuperclass()) {
            Codec<Type, Data, Model> codec = byClass.get(c);
            if (codec != null) {
                return codec;
            }
        }
        return null;
    }

    public Type getDataType(Model model) {
        Codec<Type, Data, Model> codec = codecOf(model);
        return codec == null ? null : codec.getDataType();
    }

    public Data encode(Model model) {
        Codec<Type, Data, Model> codec = codecOf(model);
        if (codec == null) {
            Log.e("CodecManager", Trace.once().method("encode").info("no codec for", model));
            return null;
        }
        // Throwable is caught, so even an Error thrown inside the codec ends as a logged line and
        // null.
        try {
            return codec.encode(model);
        } catch (Throwable t) {
            Log.e("CodecManager", Trace.once().method("encode").info("error", t.getMessage()));
            return null;
        }
    }

    public Model decode(Type type, Data data) {
        Codec<Type, Data, Model> codec = type == null ? null : byType.get(type);
        if (codec == null) {
            Log.e("CodecManager", Trace.once().method("decode").info("no codec for", type));
            return null;
        }
        try {
            return codec.decode(data);
        } catch (Throwable t) {
            Log.e("CodecManager", Trace.once().method("decode").info("error", t.getMessage()));
            return null;
        }
    }
}
