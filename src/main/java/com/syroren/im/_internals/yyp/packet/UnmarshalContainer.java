/*
 * Static helpers that read size-prefixed collections from an Unpack: each reads a Uint32 count,
 * then that many entries, adding them to the caller's container without clearing it. The map
 * readers reuse the list and string-map readers for their nested values, and a count of zero adds
 * nothing.
 */
package com.syroren.im._internals.yyp.packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class UnmarshalContainer {
    public static void unmarshalColUint64(Unpack unpack, Collection<Uint64> container){
        Uint32 size = unpack.popUint32();
        for (int i = 0; i < size.intValue(); i++) {
            Uint64 item = unpack.popUint64();
            container.add(item);
        }
    }

    public static void unmarshalMapStringString(Unpack unpack, Map<String, String> map){
        Uint32 size = unpack.popUint32();
        for (int i = 0; i < size.intValue(); i++) {
            String innerKey = unpack.popString();
            String value = unpack.popString();
            // A repeated key overwrites the earlier value, so the map can end up smaller than the
            // count.
            map.put(innerKey, value);
        }
    }

    public static void unmarshalMapStringListUint64(Unpack unpack, HashMap<String, ArrayList<Uint64>> map) {
        Uint32 size = unpack.popUint32();
        for (int i = 0; i < size.intValue(); i++) {
            String key = unpack.popString();
            ArrayList<Uint64> list = new ArrayList<>();
            unmarshalColUint64(unpack, list);
            map.put(key, list);
        }
    }

    public static void unmarshalMapUint64NestMapStringString(Unpack dec, Map<Uint64, Map<String, String>> map) {
        Uint32 size = dec.popUint32();
        // E.g. a count of 2 reads two Uint64 keys, each followed by its own counted string map.
        for (int i = 0; i < size.intValue(); i++) {
            Uint64 key = dec.popUint64();
            Map<String, String> value = new HashMap<>();
            unmarshalMapStringString(dec, value);
            map.put(key, value);
        }
    }
}
