/*
 * Lets a subclass supply its key and text rows through getData, which ListResourceBundle reads
 * through getContents.
 */
package oracle.install.commons.util;

import java.util.ListResourceBundle;

/** A text table whose rows, { key, text }, come from getData(). */
public abstract class ApplicationResourceBundle extends ListResourceBundle {
    protected abstract Object[][] getData();

    @Override
    protected Object[][] getContents() {
        return getData();
    }
}
