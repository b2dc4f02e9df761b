/*
 * Calls ModHost.start when the JUnit launcher session opens; if it throws, the stack trace is
 * printed and the JVM exits with status 1.
 */
package standin;

import org.junit.platform.launcher.*;

/**
 * Starts the mod before JUnit loads a test class, so that no mixin target loads unmixed.
 */
public class StartHost implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            ModHost.start();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
}
