package oracle.lbs.rest.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.ws.rs.NameBinding;

/**
 * This annotation will be used to attach CSRF filter to
 * individual REST resource
 */
@NameBinding
@Retention(RetentionPolicy.RUNTIME)
public @interface CSRFProtect {}
