package oracle.sdovis.cache;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * <p>MVLinkedHashMap is a linked version of hash table, it keeps an order 
 * in all the objects that are cached in the hashMap according to the 
 * timeliness of the entries of hashMap </p>
 */

class MVLinkedHashMap extends MVHashMap
{

   /**
     * Constructs an empty <tt>MVLinkedHashMap</tt> instance with the
     * specified initial capacity and load factor.
     *
     * @param  initialCapacity the initial capacity
     * @param  loadFactor      the load factor
     */
    public MVLinkedHashMap(int initialCapacity, float loadFactor)
    {
        super(initialCapacity, loadFactor);
        accessOrder = false;
    }

    /**
     * Constructs an empty <tt>MVLinkedHashMap</tt> instance with the
     * specified initial capacity and the default load factor.
     *
     * @param  initialCapacity the initial capacity
     */
    public MVLinkedHashMap(int initialCapacity)
    {
        super(initialCapacity);
        accessOrder = false;
    }

    /**
     * Constructs an empty <tt>MVLinkedHashMap</tt> instance with the
     * default initial capacity and load factor.
     */
    public MVLinkedHashMap()
    {
        accessOrder = false;
    }

    /**
     * Constructs an empty <tt>MVLinkedHashMap</tt> instance with the
     * specified initial capacity, load factor and ordering mode.
     *
     * @param  initialCapacity the initial capacity
     * @param  loadFactor      the load factor
     * @param  accessOrder     <tt>true</tt> for access-order, <tt>false</tt>
     *         for insertion-order
     */
    public MVLinkedHashMap(int initialCapacity, float loadFactor, boolean accessOrder)
    {
        super(initialCapacity, loadFactor);
        this.accessOrder = accessOrder;
    }

    /**
     * The head of the doubly linked list.
     */
    private  transient Entry                            header;

    /**
     * The iteration ordering method for this linked hash map: <tt>true</tt>
     * for access-order, <tt>false</tt> for insertion-order.
     *
     * @serial
     */
    private final boolean accessOrder;

    /**
     * Called by superclass constructors before any entries are inserted
     * into the map.  Initializes the chain.
     */
    void init()
    {
        // The sentinel closes a circular list: header.after is the eldest entry, header.before the
        // newest, and an empty list points to itself.
        header = new Entry(-1, null, null, null, 0);
        header.before = header.after = header;
    }

    /**
     * Transfers all entries to new table array.  This method is called
     * by superclass resize.  It is overriden for performance, as it is
     * faster to iterate using our linked list.
     */
    void transfer(MVHashMap.Entry[] newTable)
    {
        int newCapacity = newTable.length;
        // Walks the linked list, not the old buckets, so every entry in the table must also be in
        // the list. Each bucket chain is rebuilt by pushing at its head.
        for (Entry e = header.after; e != header; e = e.after)
        {
            int index = indexFor(e.hash, newCapacity);
            e.next = newTable[index];
            newTable[index] = e;
        }
    }

    /**
     * Returns <tt>true</tt> if this map maps one or more keys to the
     * specified value.
     *
     * @param value value whose presence in this map is to be tested
     * @return <tt>true</tt> if this map maps one or more keys to the
     *         specified value
     */
       public boolean containsValue(Object value)
    {
        // Overridden to take advantage of faster iterator
        if (value == null)
        {
            // Linear scan in list order.
            for (Entry e = header.after; e != header; e = e.after)
                if (e.value == null) return true;
        }
        else
        {
            for (Entry e = header.after; e != header; e = e.after)
                if (value.equals(e.value)) return true;
        }
        return false;
    }

    /**
     * Returns the value to which the specified key is mapped, or {@code null}
     * if this map contains no mapping for the key.
     *
     * <p>More formally, if this map contains a mapping from a key {@code k} to
     * a value {@code v} such that {@code (key==null ? k==null :
     * key.equals(k))}, then this method returns {@code v}; otherwise it
     * returns {@code null}.  (There can be at most one such mapping.)
     *
     * <p>A return value of {@code null} does not <i>necessarily</i>
     * indicate that the map contains no mapping for the key; it's also
     * possible that the map explicitly maps the key to {@code null}.
     */
    public Object get(Object key)
    {
        Entry e = (Entry) getEntry(key);
        if (e == null) return null;
        // This reorders only in access-order mode; the constructors that take no flag use
        // insertion order, so get does not change which entry is eldest.
        e.recordAccess(this);
        return e.value;
    }

    /**
     * Removes all of the mappings from this map.
     * The map will be empty after this call returns.
     */
    public void clear()
    {
        super.clear();
        // The table is emptied by super.clear; resetting the sentinel also drops the list, or
        // iterators would still visit removed entries.
        header.before = header.after = header;
    }

    /**
     * MVLinkedHashMap entry.
     */
    public static class Entry extends MVHashMap.Entry
    {
                                                                                                                     
        // These fields comprise the doubly linked list used for iteration.
        Entry before, after;

        Entry(int hash, Object key, Object value, MVHashMap.Entry next, int esize)
        {
            super(hash, key, value, next, esize);
        }

        /**
         * Removes this entry from the linked list.
         */
        private void remove()
        {
            // Neighbours are relinked, but this entry keeps its own before/after links.
            before.after = after;
            after.before = before;
        }

        /**
         * Inserts this entry before the specified existing entry in the list.
         */
        private void addBefore(Entry existingEntry)
        {
            // Inserting before the header appends at the tail, because the list is circular.
            after = existingEntry;
            before = existingEntry.before;
            before.after = this;
            after.before = this;
        }

        /**
         * This method is invoked whenever the value of a pre-existing entry
         * is read by MVLinkedHashMap.get. In access-order mode it moves the
         * entry to the end of the list.
         */
        void recordAccess(MVHashMap m)
        {
            MVLinkedHashMap lm = (MVLinkedHashMap) m;
            if (lm.accessOrder)
            {
                // Reordering changes iteration order, so open iterators must fail fast.
                lm.modCount++;
                remove();
                addBefore(lm.header);
            }
        }

        void recordRemoval(MVHashMap m)
        {
            // Keeps the list in step when the superclass removes an entry from its table.
            remove();
        }
    }

    private abstract class LinkedHashIterator implements Iterator
    {
        Entry nextEntry   = header.after;
        Entry lastReturned = null;

        /**
         * The modCount value that the iterator believes that the backing
         * List should have.  If this expectation is violated, the iterator
         * has detected concurrent modification.
         */
        int expectedModCount = modCount;
 
        public boolean hasNext()
        {
            return nextEntry != header;
        }

        public void remove()
        {
            // Allowed once per call to next.
            if (lastReturned == null) throw new IllegalStateException();
            if (modCount != expectedModCount)
                throw new ConcurrentModificationException();
 
            // Removing through the map updates both table and list. nextEntry already points past
            // the removed entry, and resyncing the count keeps this removal from being reported as
            // concurrent.
            MVLinkedHashMap.this.remove(lastReturned.key);
            lastReturned = null;
            expectedModCount = modCount;
        }

        Entry nextEntry()
        {
            if (modCount != expectedModCount) throw new ConcurrentModificationException();
            if (nextEntry == header) throw new NoSuchElementException();

            Entry e = lastReturned = nextEntry;
            nextEntry = e.after;
            return e;
        }
    }

    private class KeyIterator extends LinkedHashIterator
    {
        public Object next()
        {
            return nextEntry().getKey();
        }
    }

    private class ValueIterator extends LinkedHashIterator
    {
        public Object next()
        {
            return nextEntry().value;
        }
    }

    private class EntryIterator extends LinkedHashIterator
    {
        public Object next()
        {
            return nextEntry();
        }
    }

    // These Overrides alter the behavior of superclass view iterator() methods
    Iterator newKeyIterator()
    {
        return new KeyIterator();
    }

    Iterator newValueIterator()
    {
        return new ValueIterator();
    }

    Iterator newEntryIterator()
    {
        return new EntryIterator();
    }


    /**
     * This override alters behavior of superclass put method. It causes newly
     * allocated entry to get inserted at the end of the linked list and
     * removes the eldest entry if appropriate.
     */
    void addEntry(int hash, Object key, Object value, int bucketIndex, int esize)
    {
        // The entry is linked at the tail before the eldest check, so on an empty map the eldest
        // is the new entry itself.
        createEntry(hash, key, value, bucketIndex, esize);

        // Remove eldest entry if instructed, else grow capacity if appropriate
        Entry eldest = header.after;

        // At most one entry is evicted per insertion, and the table doubles only when nothing was
        // evicted.
        if (removeEldestEntry(eldest))
            removeEntryForKey(eldest.key);
        else if (size >= threshold) 
            resize(2 * table.length);


    }

    /**
     * This override differs from addEntry in that it doesn't resize the
     * table or remove the eldest entry.
     */
    void createEntry(int hash, Object key, Object value, int bucketIndex, int esize)
    {
        // The new entry goes to the head of its bucket chain.
        Entry e = new Entry(hash, key, value, table[bucketIndex], esize);
        table[bucketIndex] = e;
        e.addBefore(header);
        size++;
    }

    /**
     * Returns <tt>true</tt> if this map should remove its eldest entry.
     */
    protected boolean removeEldestEntry(Map.Entry eldest)
    {
        // By default nothing is ever evicted; subclasses decide.
        return false;
    }
}
