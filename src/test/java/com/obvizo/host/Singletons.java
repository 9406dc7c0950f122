package com.obvizo.host;

import androidx.core.content.FileProvider;

import com.obvizo.redux.BaseStoreManagement;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Robolectric keeps the app's static fields from one test to the next: a test that needs a fresh
 * start (nothing downloaded yet) drops the singleton instances of the classes given.
 */
public final class Singletons {

    private Singletons() {
    }

    public static void reset(Class<?>... types) {
        try {
            for (Class<?> type : types) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                            && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * FileProvider keeps the folders of the first app that used it, and each test's app has its own
     * cache folder: drops them, so that a picker's camera file is found in this test's folder.
     */
    public static void fileProvider() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives each store a new action queue: a side effect of an earlier test that waits for the main
     * looper (withContext(Dispatchers.Main)) waits for ever once that test ended, and holds the queue.
     */
    public static void stores(BaseStoreManagement<?, ?>... stores) {
        try {
            Field executor = BaseStoreManagement.class.getDeclaredField("mExecutor");
            executor.setAccessible(true);
            for (BaseStoreManagement<?, ?> store : stores) {
                executor.set(store, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
