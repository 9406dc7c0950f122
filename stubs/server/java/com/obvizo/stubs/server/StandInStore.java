// Stand-in for the app's backend (test class path only): what clients post (comments, form answers,
// uploads, messages, accounts...) kept in memory by collection name until StandInServer.reset().
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class StandInStore {

    private static final Map<String, List<ObjectNode>> COLLECTIONS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private StandInStore() {
    }

    /** Keeps the object at the end of the collection; one without an "id" is given a new one. */
    public static ObjectNode add(String collection, ObjectNode object) {
        if (!object.hasNonNull("id")) {
            object.put("id", String.valueOf(NEXT_ID.getAndIncrement()));
        }
        List<ObjectNode> list = COLLECTIONS.computeIfAbsent(collection, k -> new ArrayList<>());
        synchronized (list) {
            list.add(object);
        }
        return object;
    }

    /** A copy of the collection in the order added (empty when nothing was posted). */
    public static List<ObjectNode> list(String collection) {
        List<ObjectNode> list = COLLECTIONS.get(collection);
        if (list == null) {
            return new ArrayList<>();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    static void clear() {
        COLLECTIONS.clear();
    }
}
