package oracle.spatial.sdovis3d;

import java.util.Iterator;

/**
 * Iterates over the items of a 3D scene as they come, one text record each.
 */
public interface SdoIterator extends Iterator<String> {
}
