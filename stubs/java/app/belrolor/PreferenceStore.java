// Stand-in for the Lelink (hpplay) source SDK's app.belrolor.PreferenceStore (not served here): key/value strings kept in memory.
package app.belrolor;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {
    private static final PreferenceStore instance = new PreferenceStore();
    private final Map<String, String> values = new HashMap<>();

    public static PreferenceStore getInstance() {
        return instance;
    }

    public String getString(String key) {
        return values.get(key);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }
}
