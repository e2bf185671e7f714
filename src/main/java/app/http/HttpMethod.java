/*
 * Lists HTTP verbs, though Request.method is a plain int, not this enum.
 */
package app.http;

public enum HttpMethod {
  DELETE, GET, HEAD, POST, PUT, OPTIONS
}
