/*
 * A stateless singleton whose one factory returns parameters that start included, not mandatory,
 * and with a null value.
 */
package oracle.assistants.common.base.util;

import oracle.assistants.common.base.bean.InitParamSettings;

/** Makes initialization parameters. */
public class InitParamCollectionUtil {
    private static final InitParamCollectionUtil INSTANCE = new InitParamCollectionUtil();

    public static InitParamCollectionUtil getInstance() {
        return INSTANCE;
    }

    /** A parameter of this name with no value yet. */
    public InitParamSettings createInitParam(String name) {
        // Each call makes a new object that is not added to any collection.
        return new InitParamSettings(name, null);
    }
}
