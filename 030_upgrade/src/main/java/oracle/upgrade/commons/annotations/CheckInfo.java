/*
 * Run-time, class-level metadata with empty defaults and fixable false; since it is not marked
 * inherited, a subclass of a plug-in does not get it.
 */
package oracle.upgrade.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a check plug-in: who keeps it, when it last changed and whether it has a fixup.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CheckInfo {
    String contact() default "";

    String lastModified() default "";

    boolean fixable() default false;
}
