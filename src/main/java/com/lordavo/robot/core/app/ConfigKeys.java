package com.lordavo.robot.core.app;

/**
 * Keys of the configuration store; App puts all three before the first request.
 */
public enum ConfigKeys {
    API_HOST,
    INTERCEPT,
    COOKIEJARINTERCEPT
}
