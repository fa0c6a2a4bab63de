/*
 * Keys each parameter by its lowercased name, in insertion order, so lookups ignore case.
 */
package oracle.assistants.common.base.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/** The initialization parameters of a database, by name, whatever their case. */
public class InitParamCollection {
    private Map<String, InitParamSettings> params = new LinkedHashMap<String, InitParamSettings>();

    public Map<String, InitParamSettings> getInitParams() {
        // This is the live map, keyed by lowercased names; entries put straight into it skip that
        // lowercasing.
        return params;
    }

    public InitParamSettings getInitParam(String name) {
        return params.get(name.toLowerCase());
    }

    public void addInitParam(InitParamSettings param) {
        // A second parameter whose name differs only in case replaces the first one and keeps its
        // place in the order.
        params.put(param.getName().toLowerCase(), param);
    }
}
