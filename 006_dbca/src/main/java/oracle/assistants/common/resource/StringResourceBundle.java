/*
 * Supplies label text by key through ListResourceBundle; a lookup of any other key fails with
 * MissingResourceException.
 */
package oracle.assistants.common.resource;

import java.util.ListResourceBundle;

/** Labels that the assistants share. */
public class StringResourceBundle extends ListResourceBundle {
    private static final Object[][] contents = {
        { "WALLET_PASSWORD", "Wallet Password*" },
    };

    @Override
    protected Object[][] getContents() {
        return contents;
    }
}
