/*
 * Chains iterators lazily: hasNext moves on to the next source iterator only when the current one
 * is exhausted, and it skips empty ones. next relies on hasNext to do that advancing.
 */
package oracle.spatial.sdovis3d;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The items of several iterators, one iterator after the other.
 */
public class SdoIteratorFromSdoIterators implements SdoIterator {
  private final Iterator<SdoIterator> iterators;
  private SdoIterator current;

  public SdoIteratorFromSdoIterators(Iterator<SdoIterator> iterators) {
    this.iterators = iterators;
  }

  public boolean hasNext() {
    while ((current == null || !current.hasNext()) && iterators.hasNext())
      current = iterators.next();
    // current stays null only when the source held no iterators at all.
    return current != null && current.hasNext();
  }

  public String next() {
    if (!hasNext())
      throw new NoSuchElementException();
    return current.next();
  }
}
