/*
 * Stores key-value pairs in a power-of-two array of singly linked buckets. Each entry also holds a
 * memory size that comes in through _put, and report sums those sizes. Lookups, puts and removes
 * pick a bucket with hash and indexFor, then compare the cached hash before calling equals.
 * Structural changes bump modCount, which the iterators check so they fail fast. The subclass
 * hooks are called at fixed points: init from the constructor, recordAccess on get and on a
 * replaced value, and recordRemoval after an entry is unlinked.
 */
package oracle.sdovis.cache;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A hash table of chained buckets whose entries also carry the memory size of their value, for
 * the geometry cache. Subclasses (MVLinkedHashMap) hook into it: init() before the first entry,
 * addEntry/createEntry to add one, transfer to rehash, recordAccess/recordRemoval on the entries,
 * and the three iterator factories.
 */
public class MVHashMap extends AbstractMap
{
  static final int DEFAULT_INITIAL_CAPACITY = 16;
  static final float DEFAULT_LOAD_FACTOR = 0.75f;
  /**
   * resize stops doubling once the table reaches this length.
   */
  static final int MAXIMUM_CAPACITY = 1 << 30;

  /** The buckets; the length is always a power of two. */
  transient Entry[] table;
  transient int size;
  /** The size at which the table is doubled. */
  int threshold;
  final float loadFactor;
  /** Counts structural changes, so that iterators fail fast. */
  transient int modCount;

  public MVHashMap(int initialCapacity, float loadFactor)
  {
    if (initialCapacity < 0)
      throw new IllegalArgumentException("Illegal initial capacity: " + initialCapacity);
    if (loadFactor <= 0 || Float.isNaN(loadFactor))
      throw new IllegalArgumentException("Illegal load factor: " + loadFactor);
    // Rounds up to a power of two: 20 becomes 32 (threshold 24 at 0.75). 0 gives 1 with threshold
    // 0, so the first entry doubles the table to 2.
    int capacity = 1;
    while (capacity < Math.min(initialCapacity, MAXIMUM_CAPACITY))
      capacity <<= 1;
    this.loadFactor = loadFactor;
    threshold = (int) (capacity * loadFactor);
    table = new Entry[capacity];
    // init runs inside this constructor, before the subclass's field initializers, which run
    // afterwards and can overwrite what init set.
    init();
  }

  public MVHashMap(int initialCapacity)
  {
    this(initialCapacity, DEFAULT_LOAD_FACTOR);
  }

  public MVHashMap()
  {
    this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR);
  }

  /** Called by the constructors before any entry is added; subclasses set up their state. */
  void init()
  {
  }

  static int hash(Object key)
  {
    int h = key == null ? 0 : key.hashCode();
    // Folds the high bits into the low ones, which are the only ones indexFor keeps. With 16
    // buckets, hash 0x10000 becomes 0x10001 and lands in bucket 1 instead of bucket 0.
    return h ^ (h >>> 16);
  }

  static int indexFor(int h, int length)
  {
    // Masking equals modulo because the length is a power of two. A null key hashes to 0 and lands
    // in bucket 0.
    return h & (length - 1);
  }

  public int size()
  {
    return size;
  }

  public boolean isEmpty()
  {
    return size == 0;
  }

  /** The entry of the key, or null. */
  Entry getEntry(Object key)
  {
    int h = hash(key);
    for (Entry e = table[indexFor(h, table.length)]; e != null; e = e.next)
      if (e.hash == h && (e.key == key || (key != null && key.equals(e.key))))
        return e;
    return null;
  }

  public Object get(Object key)
  {
    Entry e = getEntry(key);
    if (e == null)
      return null;
    e.recordAccess(this);
    return e.value;
  }

  public boolean containsKey(Object key)
  {
    return getEntry(key) != null;
  }

  public Object put(Object key, Object value)
  {
    // The old value is fetched first because _put returns sizes, not values; entries put this way
    // record a size of 0.
    Entry old = getEntry(key);
    Object res = old == null ? null : old.value;
    _put(key, value, 0);
    return res;
  }

  /**
   * Maps the key to the value of the given memory size and returns the size of the value it
   * replaces (0 when the key was new).
   */
  int _put(Object key, Object value, int esize)
  {
    int h = hash(key);
    int i = indexFor(h, table.length);
    // Replacing a value is not a structural change, so modCount stays the same. The old size is
    // returned so the caller can adjust a running total.
    for (Entry e = table[i]; e != null; e = e.next)
    {
      if (e.hash == h && (e.key == key || (key != null && key.equals(e.key))))
      {
        int oldSize = e.esize;
        e.value = value;
        e.esize = esize;
        e.recordAccess(this);
        return oldSize;
      }
    }
    modCount++;
    // New entries go to the head of their bucket.
    addEntry(h, key, value, i, esize);
    return 0;
  }

  /** Adds a new entry to the bucket and doubles the table when it is full. */
  void addEntry(int hash, Object key, Object value, int bucketIndex, int esize)
  {
    createEntry(hash, key, value, bucketIndex, esize);
    // The check comes after adding: with 16 buckets and a threshold of 12, the 12th entry doubles
    // the table to 32.
    if (size >= threshold)
      resize(2 * table.length);
  }

  /** Adds a new entry to the bucket, nothing else. */
  void createEntry(int hash, Object key, Object value, int bucketIndex, int esize)
  {
    table[bucketIndex] = new Entry(hash, key, value, table[bucketIndex], esize);
    size++;
  }

  void resize(int newCapacity)
  {
    if (table.length == MAXIMUM_CAPACITY)
    {
      // At the maximum capacity the table never grows again.
      threshold = Integer.MAX_VALUE;
      return;
    }
    Entry[] newTable = new Entry[newCapacity];
    transfer(newTable);
    table = newTable;
    threshold = (int) (newCapacity * loadFactor);
  }

  /** Moves all entries into the new table. */
  void transfer(Entry[] newTable)
  {
    // Each old bucket is emptied as it is moved. The cached hash is reused, and prepending
    // reverses the order of entries that share a new bucket.
    for (int j = 0; j < table.length; j++)
    {
      Entry e = table[j];
      table[j] = null;
      while (e != null)
      {
        Entry next = e.next;
        int i = indexFor(e.hash, newTable.length);
        e.next = newTable[i];
        newTable[i] = e;
        e = next;
      }
    }
  }

  public Object remove(Object key)
  {
    Entry e = removeEntryForKey(key);
    return e == null ? null : e.value;
  }

  /** Takes the key's entry out of its bucket and returns it, or null. */
  Entry removeEntryForKey(Object key)
  {
    int h = hash(key);
    int i = indexFor(h, table.length);
    Entry prev = null;
    for (Entry e = table[i]; e != null; prev = e, e = e.next)
    {
      if (e.hash == h && (e.key == key || (key != null && key.equals(e.key))))
      {
        // The count and modCount change before the hook, so recordRemoval sees the map without
        // this entry.
        modCount++;
        size--;
        if (prev == null)
          table[i] = e.next;
        else
          prev.next = e.next;
        e.recordRemoval(this);
        return e;
      }
    }
    return null;
  }

  public void clear()
  {
    // The bucket array keeps its length; only the chains are dropped.
    modCount++;
    for (int i = 0; i < table.length; i++)
      table[i] = null;
    size = 0;
  }

  public boolean containsValue(Object value)
  {
    for (Entry b : table)
      for (Entry e = b; e != null; e = e.next)
        if (value == null ? e.value == null : value.equals(e.value))
          return true;
    return false;
  }

  /** The number of entries and buckets, one line indented by the tabs. */
  public String report(int ntab)
  {
    StringBuilder tabs = new StringBuilder();
    for (int i = 0; i < ntab; i++)
      tabs.append('\t');
    // A long total keeps many int sizes from overflowing.
    long bytes = 0;
    for (Entry b : table)
      for (Entry e = b; e != null; e = e.next)
        bytes += e.esize;
    return tabs + "entries: " + size + ", buckets: " + table.length + ", size: " + bytes + " bytes\n";
  }

  public Set entrySet()
  {
    return new AbstractSet()
    {
      public Iterator iterator()
      {
        return newEntryIterator();
      }

      public int size()
      {
        // Reads the map's live count rather than a copy.
        return size;
      }
    };
  }

  Iterator newKeyIterator()
  {
    return new HashIterator(0);
  }

  Iterator newValueIterator()
  {
    return new HashIterator(1);
  }

  Iterator newEntryIterator()
  {
    return new HashIterator(2);
  }

  /** Walks the buckets: kind 0 gives keys, 1 values, 2 entries. */
  private class HashIterator implements Iterator
  {
    final int kind;
    Entry next;
    int index;
    Entry current;
    /**
     * Snapshot taken when the iterator is made, compared on every next and remove.
     */
    int expectedModCount = modCount;

    HashIterator(int kind)
    {
      this.kind = kind;
      advance(null);
    }

    private void advance(Entry from)
    {
      next = from == null ? null : from.next;
      // Skips empty buckets; index always points just past the last bucket scanned.
      while (next == null && index < table.length)
        next = table[index++];
    }

    public boolean hasNext()
    {
      return next != null;
    }

    public Object next()
    {
      if (modCount != expectedModCount)
        throw new ConcurrentModificationException();
      if (next == null)
        throw new NoSuchElementException();
      current = next;
      // The following entry is found before current is returned, so removing current through
      // remove() does not break the walk.
      advance(current);
      return kind == 0 ? current.key : kind == 1 ? current.value : current;
    }

    public void remove()
    {
      // Allowed once per call to next.
      if (current == null)
        throw new IllegalStateException();
      if (modCount != expectedModCount)
        throw new ConcurrentModificationException();
      // Goes through the map's removal, so recordRemoval runs and modCount rises. The iterator
      // then takes the new count as its own.
      MVHashMap.this.removeEntryForKey(current.key);
      current = null;
      expectedModCount = modCount;
    }
  }

  /** An entry of a bucket chain: key, value, the value's memory size and the next entry. */
  public static class Entry implements Map.Entry
  {
    final int hash;
    final Object key;
    Object value;
    Entry next;
    /**
     * The value's memory size; 0 for entries added through put.
     */
    int esize;

    Entry(int hash, Object key, Object value, Entry next, int esize)
    {
      this.hash = hash;
      this.key = key;
      this.value = value;
      this.next = next;
      this.esize = esize;
    }

    public Object getKey()
    {
      return key;
    }

    public Object getValue()
    {
      return value;
    }

    public Object setValue(Object v)
    {
      Object old = value;
      value = v;
      return old;
    }

    /** The memory size of the value. */
    public int getSize()
    {
      return esize;
    }

    /** Called when the value of the entry is read or replaced. */
    void recordAccess(MVHashMap m)
    {
    }

    /** Called when the entry is removed from its map. */
    void recordRemoval(MVHashMap m)
    {
    }
  }
}
