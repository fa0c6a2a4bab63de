package oracle.install.commons.util;

import java.util.ArrayList;

/** The messages that a check gives, in the order found. */
public class StatusMessages<T> extends ArrayList<T> {
}
