/*
 * The start: runs the app under Robolectric, its host, from its launcher activity, and saves a
 * picture of each screen it reaches. Steps a person would take are given as arguments:
 *   et_account=13800000001   types the text into the view with that id
 *   btn_login                 taps the view with that id
 *   wait=3                    lets the app run 3 seconds
 * The README gives the command. Not a test: surefire does not pick it up.
 */
package launcher;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

public final class AppLauncher {

    public static void main(String[] args) {
        // A system property, since Robolectric runs the app in a class loader of its own.
        System.setProperty("launcher.steps", String.join("\n", args));
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Run {
        private int shots;

        @Test
        public void run() throws Exception {
            AppHost host = AppHost.start();
            Activity shown = shoot(host, null, host.launch(0));
            shown = shoot(host, shown, host.run(6000));
            for (String step : System.getProperty("launcher.steps", "").split("\n")) {
                if (step.isEmpty()) {
                    continue;
                }
                System.out.println("[launcher] step " + step);
                if (step.startsWith("wait=")) {
                    host.run(Long.parseLong(step.substring(5)) * 1000);
                } else if (step.contains("=")) {
                    host.type(step.substring(0, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
                } else {
                    host.click(step);
                    host.run(3000);
                }
                shown = shoot(host, shown, host.top());
            }
            host.run(3000);
            shoot(host, shown, host.top());
        }

        private Activity shoot(AppHost host, Activity last, Activity now) throws Exception {
            if (now != null && now != last) {
                File file = host.screenshot(new File("target/screens",
                        String.format("%02d-%s.png", ++shots, now.getClass().getSimpleName())));
                System.out.println("[launcher] screen " + now.getClass().getName() + ": " + file.getAbsolutePath());
            }
            return now;
        }
    }
}
