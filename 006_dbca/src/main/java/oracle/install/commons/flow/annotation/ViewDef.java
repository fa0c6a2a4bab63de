/*
 * Kept at run time and allowed only on types, so the id of a view class can be read by reflection
 * while the program runs.
 */
package oracle.install.commons.flow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names a view class, so that a flow state can refer to its screen by id. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ViewDef {
    String id();
}
