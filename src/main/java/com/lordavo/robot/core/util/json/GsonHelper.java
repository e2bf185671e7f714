package com.lordavo.robot.core.util.json;

import com.google.gson.Gson;

/**
 * One shared Gson; Gson is thread-safe once built.
 */
public final class GsonHelper {
    /**
     * Default settings leave out null fields when writing, so they come back as null after a read.
     */
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
