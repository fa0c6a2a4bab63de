package oracle.sdovis.edit.session;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.edit.session.store.EditSessionStore;

/**
 * The cache that caches Edit Session definition in memory.<br>
 * Every data source has such a cache object associated.<br>
 * It caches the EditSessionDescriptor object by its owner and name.<br>
 * 
 */
public class EditSessionCache {

	private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

	protected String dsName;
	protected Hashtable editSessions ;
	protected int       maxSize        = 9999;
	protected EditSessionStore editStore = null;


	public EditSessionCache(String dataSrc, EditSessionStore editStore) {
		dsName = dataSrc;
		editSessions = new Hashtable(37);
        this.editStore = editStore;
	}

	public String getDataSourceName() {
		return dsName;
	}

    /**
     * retrieves a named EditSessionDescriptor from cache.<br>
     * If such EditSessionDescriptor is not cached, it loads it from the edit session store, then cache it and return  it. 
     * @param   sessionName         the name of the EditSessionDescriptor
     * @param   userName            the owner of the EditSessionDescriptor
     * @return  the EditSessionDescriptor object
     */
    public synchronized EditSessionDescriptor getOrLoadSessionDefinition(String sessionName, String userName) {
        // Names are upper-cased so that lookups ignore case, and the key has the form
        // USER:SESSION. A null session name or user name throws NullPointerException here.
        sessionName = sessionName.toUpperCase();
        userName = userName.toUpperCase();
		// check to see if it is in the cache
		CacheEntry ce = (CacheEntry) editSessions.get(userName + ":" + sessionName );
		if (ce != null) {
			// A cache hit refreshes the entry's last-used time.
			ce.mark();
			return ce.sessionDef;
		}
		// Doesn't exist
		EditSessionDescriptor td = null;
        // load session from the edit session store
        try {
            // Whatever the store returns is cached, including null. A later call then hits the
            // cache and returns that same result without asking the store again.
            td = editStore.getEditSession(sessionName, userName);
            this.putSessionDefinition(sessionName, userName, td);
            return td;
        } catch (Exception e) {
            log.severe("[datasource:" + dsName + "] cannot load edit session " + sessionName + " for user " + userName);
            return null;
        }

	}

    /**
     * store an EditSessionDescriptor into the cache
     * @param sessionName        the name of the EditSessionDescriptor to be stored
     * @param userName           the owner of the EditSessionDiscriptor
     * @param td                 the EditSessionDescriptor object
     */
	 public void putSessionDefinition( String sessionName, String userName, EditSessionDescriptor td ) {
         // Keys must be built exactly as in getOrLoadSessionDefinition, or entries stored here
         // will never be found by it.
         sessionName = sessionName.toUpperCase();
         userName = userName.toUpperCase();
		// Check to see if we have too many EditSessionDescriptor objects, if so, purge
		if (this.editSessions.size() > maxSize)
			purge();
		CacheEntry ce = new CacheEntry(td);
		this.editSessions.put(userName + ":" + sessionName, ce);
	}

    /**
     * remove an EditSessionDescriptor from cache
     * @param sessionName        the name of the EditSessionDescriptor to be removed
     * @param userName           the owner of the EditSessionDiscriptor
     */
     public void remove(String sessionName, String userName) {
         sessionName = sessionName.toUpperCase();
         userName = userName.toUpperCase();
		this.editSessions.remove(userName + ":" + sessionName);
	}
	
	/**
	 * removes all cached EditSessionDescriptors
	 */
	 public void removeAll() {
		this.editSessions.clear();
	}

	 /**
	  * removes all EditSessionDescriptors created & owned by the given user.
	  * @param userName the user name
	  */
    public void removeUserSessions(String userName) {
        if (userName == null)
            return ;
        // Matching keys are collected first and removed afterwards, so the key snapshot is not
        // changed while it is being scanned.
        ArrayList<String> toRemove = new ArrayList<String>();
        String[] cachedSessions = this.getCachedSessionNames();
        if (cachedSessions == null || cachedSessions.length == 0)
            return ;
        for (int i = 0; i < cachedSessions.length; i ++) {
            // The trailing ":" keeps user BOB from matching keys of user BOBBY. The user name is
            // upper-cased to match how keys are stored.
            if (cachedSessions[i].startsWith(userName.toUpperCase() + ":"))
                toRemove.add(cachedSessions[i]);
        }
        if (toRemove.size() > 0) {
            for (int i = 0; i < toRemove.size(); i ++)
                this.editSessions.remove(toRemove.get(i));
        }
    }

	 private void purge() {
	     /* not implemented */
	}

     /**
      * retrieves the names of cached EditSessionDescriptors
      * @return  the array of the names of the cached EditSessionDescriptor
      */
     public String[] getCachedSessionNames() {
         if (editSessions == null)
             return new String[0];
         String[] res = new String[editSessions.size()];
         int i = 0;
         Enumeration e = editSessions.keys();
         while (e.hasMoreElements()) {
             res[i ++] = (String)e.nextElement();
         }
         return res;
     }

     /**
      * set the EditSessionDescriptor persistence store
      * @param editStore EditSessionStore
      */
     public void setEditStore(EditSessionStore editStore) {
         this.editStore = editStore;
     }

     /**
      * return the EditSessionDescriptor persistence store
      * @return EditSessionStore
      */
     public EditSessionStore getEditSessionStore() {
         return this.editStore;
     }

     /**
      * This pairs a descriptor with the time, in milliseconds since the epoch, when it was cached
      * or last hit.
      */
     static class CacheEntry {
		EditSessionDescriptor sessionDef;
		long             lastUsed;

		public CacheEntry(EditSessionDescriptor descriptor) {
			sessionDef  = descriptor;
			lastUsed       = System.currentTimeMillis();
		}

		public void mark() {
			lastUsed = System.currentTimeMillis();
		}
	}
}
