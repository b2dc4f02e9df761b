package standin;

import org.junit.platform.launcher.*;

/**
 * Starts the mod before JUnit loads any test class, so that no mixin target loads unmixed; stops
 * the run when that fails.
 */
public class StartHost implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            ModHost.start();
        } catch (ReflectiveOperationException | RuntimeException e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
}
