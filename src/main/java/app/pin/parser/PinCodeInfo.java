/*
 * Holds a pin with its enabled flag, a retry count that defaults to 1 and a timeout that defaults
 * to 10.
 */
package app.pin.parser;

public class PinCodeInfo {
    public boolean enabled;
    public int retryCount = 1;
    public int timeout = 10;
    public String pin;

    public PinCodeInfo(String pin){
        this.pin = pin;

    }
}
