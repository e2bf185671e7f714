package cc.fenvatec;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Host setting: Retrofit delivers callbacks on the main looper only when it sees the Dalvik VM, as on
 * a device; under Robolectric it would call them on OkHttp's threads. Its platform is chosen once per
 * sandbox, before the app makes its first request, with the VM name of a device (then put back).
 */
public class RetrofitOnMainLooper implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Kept so the VM name is put back even when loading Retrofit's Platform throws.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Initializing the class runs its static setup while the property still reads Dalvik,
            // so the platform chosen then holds for every later request.
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
