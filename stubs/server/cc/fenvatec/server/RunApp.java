// Stand-in for a device: starts the replacement server and runs the app in Robolectric (its host) from the
// manifest's launcher to the main screen, printing what each screen shows and writing a PNG of it to
// target/screens/. The app's own console output goes to target/screens/app.log.
package cc.fenvatec.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import cc.fenvatec.Await;
import cc.fenvatec.R;
import cc.fenvatec.ui.WelcomeAc;

import static org.robolectric.Shadows.shadowOf;

public class RunApp {
    static final File DIR = new File("target/screens");
    static final Logger OKHTTP = Logger.getLogger("okhttp3.OkHttpClient");

    public static void main(String[] args) throws IOException {
        ReplacementServer.ensureStarted();
        DIR.mkdirs();
        // The console, kept where the Robolectric-loaded copy of this class finds it.
        System.getProperties().put(RunApp.class.getName(), System.out);
        System.setOut(new PrintStream(new FileOutputStream(new File(DIR, "app.log")), true, "UTF-8"));
        OKHTTP.setLevel(Level.WARNING);
        console().println("replacement server on " + ReplacementServer.HOST);
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(f -> console().println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static PrintStream console() {
        return (PrintStream) System.getProperties().get(RunApp.class.getName());
    }

    /** The run itself, inside Robolectric. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        @Test
        public void run() throws Exception {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            WelcomeAc welcome = Robolectric.buildActivity(WelcomeAc.class, launch).setup().get();
            TextView text = welcome.findViewById(R.id.tv_msg_app);
            Await.until(() -> text.getText().length() > 0);
            show("welcome", welcome.getWindow().getDecorView());

            Await.until(welcome::isFinishing);
            Intent next = shadowOf(welcome).getNextStartedActivity();
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity main = Robolectric.buildActivity(screen, next).setup().get();
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            show("main", main.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show("main-dialog", dialog.getWindow().getDecorView());
            }
        }

        private static void show(String name, View view) throws IOException {
            List<String> texts = new ArrayList<>();
            collect(view, texts);
            File png = new File(DIR, name + ".png");
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (OutputStream o = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            console().println("screen " + name + " (" + png.getPath() + "): " + texts);
        }

        private static void collect(View view, List<String> texts) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
    }
}
