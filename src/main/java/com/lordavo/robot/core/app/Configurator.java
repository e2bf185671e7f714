package com.lordavo.robot.core.app;

import java.util.HashMap;
import java.util.Map;

/**
 * The one process-wide configuration store: App writes it at start, ApiClient reads it on first use.
 */
public final class Configurator {
    /**
     * A plain HashMap without locking, so all writes belong before other threads start reading.
     */
    private static final Map<Object, Object> CONFIGS = new HashMap<>();

    /**
     * Returns the live map itself, so callers put into it directly.
     */
    public static Map<Object, Object> getConfigs() {
        return CONFIGS;
    }

    /**
     * Returns null for a key nobody has put.
     */
    public static Object getConfiguration(Object key) {
        return CONFIGS.get(key);
    }
}
