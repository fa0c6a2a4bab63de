/*
 * Lists releases from oldest to newest, so enum order compares them; toString gives the release
 * text rather than the constant name, so V19_11 prints 19.11.
 */
package oracle.upgrade.commons.context;

/**
 * The database releases that the code compares against.
 */
public enum Version {
    V112("11.2"),
    V11204("11.2.0.4"),
    V121("12.1"),
    V12102("12.1.0.2"),
    V122("12.2"),
    V12201("12.2.0.1"),
    V18("18"),
    V18_14("18.14"),
    V19("19"),
    V19_11("19.11"),
    V19_13("19.13"),
    V21("21"),
    V23("23");

    private final String value;

    Version(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The release with at most {@code dots} dots, e.g. 11.2 for V11204 and 1. */
    public String toDotVal(int dots) {
        String[] parts = value.split("\\.");
        StringBuilder sb = new StringBuilder(parts[0]);
        // Keeps the first part and then up to dots more: V12102 with 2 gives 12.1.0, and V19 with
        // any count gives 19.
        for (int i = 1; i <= dots && i < parts.length; i++) {
            sb.append('.').append(parts[i]);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return value;
    }
}
