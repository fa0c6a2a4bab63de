/*
 * Holds process-wide state of the running application in one shared instance: the UI type, which
 * starts as NONE, and a cache of one Resource per bundle name. Screens and jobs ask getInstance
 * for it rather than creating their own.
 */
package oracle.install.commons.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The running installer or assistant application: how it talks to the user (its UI type) and the
 * string resources that its screens and jobs look up by bundle name.
 */
public class Application {
    /** Exit codes that the installer tools return to their callers. */
    public enum CommonExitStatus {
        SUCCESS(0),
        FAILURE(1),
        SUCCESS_WITH_WARNINGS(2);

        private final int intValue;

        /**
         * Each constant keeps the number returned to the tool's caller.
         */
        CommonExitStatus(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }
    }

    private static final Application INSTANCE = new Application();

    private final Map<String, Resource> resources = new ConcurrentHashMap<String, Resource>();
    /**
     * Volatile, so a UI type set on one thread is seen by others without locking.
     */
    private volatile UIType uiType = UIType.NONE;

    /**
     * Protected, so callers go through getInstance while a subclass can still be made.
     */
    protected Application() {
    }

    public static Application getInstance() {
        return INSTANCE;
    }

    public UIType getUIType() {
        return uiType;
    }

    public void setUIType(UIType uiType) {
        this.uiType = uiType;
    }

    /** The resource of the bundle with this base name, loaded once. */
    public Resource getResource(String bundleName) {
        // computeIfAbsent on the concurrent map makes one Resource per name even when threads ask
        // at once; no bundle is read until getString is called.
        return resources.computeIfAbsent(bundleName, Resource::new);
    }
}
