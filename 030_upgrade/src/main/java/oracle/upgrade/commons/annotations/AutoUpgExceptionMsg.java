/*
 * Kept at run time so the text can be read by reflection, and inherited so a subclass of an
 * annotated error class reports the same text.
 */
package oracle.upgrade.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The English text of an AutoUpgrade error class; {0}, {1}... take the values the error carries.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface AutoUpgExceptionMsg {
    String msg();
}
