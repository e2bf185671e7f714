/*
 * Plain holder for a response's type, body and code; toString leaves out the body.
 */
package app.http;

public class HttpResult {
  public int resultType;
  public String body;
  public int responseCode;

  @Override
  public String toString() {

    return "HttpResult{" +
            "resultType=" + resultType +
            ", responseCode=" + responseCode +
            '}';
  }
}
