/*
 * A process-wide set of argument names, filled as arguments are read and queried later; the
 * concurrent set lets threads add and check without locking.
 */
package oracle.assistants.common.base.util;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** What the user gave the running assistant on its command line or in its response file. */
public class AssistantApplicationHelper {
    private static final Set<String> passedArgs = ConcurrentHashMap.newKeySet();

    /**
     * Private, so the class is used only through its static methods.
     */
    private AssistantApplicationHelper() {
    }

    /** Records an argument by its name, without the leading dash. */
    public static void addPassedArg(String name) {
        passedArgs.add(name);
    }

    public static void clearPassedArgs() {
        passedArgs.clear();
    }

    public static boolean isArgPassedFromCmdOrRsp(String name) {
        // An exact, case-sensitive match against the name as it was recorded.
        return passedArgs.contains(name);
    }
}
