package oracle.sdovis.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Keeps the MAX_ENTRIES slowest queries, one entry per data source and theme pair.
 */
public class TopThemeQueries {
    /* number of entries to keep */
    public static final int MAX_ENTRIES = 25;
    /* key is the upper-cased data source and theme name */
    private static Hashtable topList = new Hashtable(31);
    private static Entry lowestTimer = null;
    /**
     * add to the top queries
     * @param time process time in millis
     * @param theme name of the theme being added
     * @param query the query to report
     * @param info other information such as the user
     * @return true if query added to the report
     */
    public static final synchronized boolean add(long time, String theme, String dataSrc, 
            String query,
            String info) {
        if (dataSrc == null)
            dataSrc = "nullds";
        if (query == null)
            query = "nullquery";
        // theme must be non-null. Null data source and query were given placeholders above. The
        // key ignores case.
        String key = dataSrc.toUpperCase() + "#.#" + theme.toUpperCase();
        Entry exists = (Entry)topList.get(key);
        if (exists != null) {
            // An existing entry only takes a longer time, and the call returns true even when it
            // is not replaced.
            if (exists.processTime < time) {
                exists.processTime = time;
                exists.query = query;
                exists.info = info;
                // The lowest entry's time just rose, so another entry may now be lowest.
                if (lowestTimer != null && lowestTimer == exists && topList.size() > 1) {
                    updateLowestTimer();
                }
            }
            return true;
        }

        if (topList.size() < MAX_ENTRIES) {
            topList.put(key, new Entry(time, theme, dataSrc, query, info));
            // The new entry becomes lowest only if its time is strictly smaller.
            updateLowestTimer();
            return true;
        } else {
            // The table is full, so lowestTimer is set. A time equal to the lowest is rejected.
            if (time > lowestTimer.processTime) {
                // Entry does not override equals, so this removes the lowest entry by identity. It
                // is cleared so the rescan starts fresh.
                topList.values().remove(lowestTimer);
                lowestTimer = null;
                topList.put(key, new Entry(time, theme, dataSrc, query, info));
                updateLowestTimer();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Finds the entry with the lowest process time.
     */
    private static void updateLowestTimer() {
        Enumeration e = topList.elements();
        while (e.hasMoreElements()) {
            Entry ent = (Entry)e.nextElement();
            if (lowestTimer == null) {
                lowestTimer = ent;
                continue;
            }
            if (lowestTimer.processTime > ent.processTime) {
                lowestTimer = ent;
            }
        }
    }
  
    
    /**
     * Sort and report.
     * 
     * @return array of entries sorted by descending process time
     */
    public static synchronized Entry[] report() {
        int size = topList.size();
        if (size == 0)
            return new Entry[0];
        List list = new ArrayList(size);
        Enumeration e = topList.elements();
        while (e.hasMoreElements()) {
            Entry ent = (Entry)e.nextElement();
            list.add(ent);
        }
        // Sorts ascending, then fills the array from the end for descending order, e.g. 5, 20, 12
        // becomes 20, 12, 5.
        Collections.sort(list);
        Entry[] res = new Entry[size];
        for (int i = 0; i < size; i ++) {
            res[size - (i + 1)] = (Entry)list.get(i);
        }
        list = null;
        return res;
    }
    
    /**
     * @return reported in XML format
     */
    public static synchronized String reportAsXML() {
        Entry[] res = report();
        StringBuffer sb = new StringBuffer();
        sb.append("<top_theme_queries>\n");
        for (int i = 0; i < res.length; i ++) {
            Entry e = res[i];
            // The id is the rank, with 0 as the slowest query.
            sb.append("  <theme id=\"" + i + "\">\n");
            sb.append("    <name>" + e.theme + "</name>\n");
            sb.append("    <data_source>" + e.dataSource + "</data_source>\n");
            sb.append("    <time unit=\"ms\">" + e.processTime + "</time>\n");
            // Query and info go in CDATA sections.
            sb.append("    <query><![CDATA[\n" + e.query + "\n           ]]>\n    </query>\n");
            sb.append("    <note><![CDATA[" + e.info + "]]></note>\n");
            sb.append("  </theme>\n");
        }
        sb.append("</top_theme_queries>\n");
        return sb.toString();
    }
    
    /**
     * remove all the entries 
     */
    public static synchronized void reset() {
        topList.clear();
        lowestTimer = null;
    }
    
    public static class Entry implements Comparable {
        /* in millis */
        public long processTime = 0;
        
        /* query to report */
        public String query = "";
        
        public String theme = "";
        
        public String dataSource = "";
        
        /* other info such as user etc */
        public String info = "";
        
        public Entry(long time, String theme, String dataSrc, 
                String query, String info) {
            this.processTime = time;
            this.theme = theme;
            this.dataSource = dataSrc;
            this.query = query;
            this.info = info;
        }

        /**
         * Orders by process time only; equal times compare as 0.
         */
        public int compareTo(Object o) {
            Entry e = (Entry)o;
            return this.processTime > e.processTime ? 1 :
                        this.processTime < e.processTime ? -1 : 0;
        }
    }
   
}
