/*
 * Request kinds that ApiRequest.execute switches on to pick an endpoint.
 */
package com.lordavo.robot.core.net;

public enum HttpMethod {
    GET,
    POST,
    POST_RAW,
    PUT,
    PUT_RAW,
    DELETE,
    UPLOAD,
    DOWNLOAD
}
