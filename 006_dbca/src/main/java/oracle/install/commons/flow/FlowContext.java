/*
 * Holds, for one run of a flow, the beans its states share and the control through which an action
 * can stop the flow.
 */
package oracle.install.commons.flow;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The beans that the states of a flow share, found by class: a bean is found under its own class and
 * every superclass it has, the latest one added winning.
 */
public class FlowContext {
    private final Map<Class<?>, Object> beans = new LinkedHashMap<Class<?>, Object>();
    private FlowControl flowControl;

    public void addBean(Object bean) {
        // The walk stops before Object; a bean of class B extending A is stored under B and A, so
        // getBean(A.class) finds it, and a later bean of another A subclass replaces it under A.
        for (Class<?> type = bean.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            beans.put(type, bean);
        }
    }

    public <T> T getBean(Class<T> type) {
        // Lookup is by exact class key, so an interface the bean implements finds nothing, and an
        // absent type gives null.
        return type.cast(beans.get(type));
    }

    public FlowControl getFlowControl() {
        return flowControl;
    }

    public void setFlowControl(FlowControl flowControl) {
        this.flowControl = flowControl;
    }
}
