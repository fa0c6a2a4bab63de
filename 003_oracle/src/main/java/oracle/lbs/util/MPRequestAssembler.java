/*
 * Collects the numbered parts of one client request in a shared static map keyed by the request
 * id, merging each later part into the wrapper made for the first one until that wrapper reports
 * completion. processRequest does this under a lock on the map. recycle runs on a daemon thread
 * that init starts, and removes entries past the age limit under the same lock. Until init has
 * run, entries leave the map only when their request completes.
 */
package oracle.lbs.util;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import oracle.mapviewer.share.util.LogFactory;

/**
 * Puts multi-part requests back together. A browser client that sends a long request through
 * script tags splits it into parts numbered by the "pn" parameter (the last one "e" + number),
 * all under one script request id (parameter "callback_id", also the id of the JavaScript call-back). Each
 * part is merged into the request kept under that id; once all parts are in, the request is handed
 * on whole. Parts of requests that never complete are dropped by a recycler thread.
 */
public class MPRequestAssembler {

  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  /** the parameter holding the script request (call-back) id */
  public static final String REQUEST_ID = "callback_id";

  /** incomplete requests older than this many seconds are dropped */
  static final long MAX_AGE_SECONDS = 300;

  private static final Map<String, MPHttpServletRequest> pending = new ConcurrentHashMap<String, MPHttpServletRequest>();
  private static int instanceId = 0;
  private static Thread recycler = null;

  public static MPHttpServletRequest processRequest(HttpServletRequest req) {
    String id = req.getParameter(REQUEST_ID);
    // A request without an id or without a part number is wrapped alone and never stored.
    if (id == null || req.getParameter("pn") == null)
      return new MPHttpServletRequest(req, id);
    // Lookup, put and remove happen as one step under the lock. Otherwise two parts arriving
    // together could each create an entry and split the request.
    synchronized (pending) {
      MPHttpServletRequest mp = pending.get(id);
      if (mp == null) {
        mp = new MPHttpServletRequest(req, id);
        pending.put(id, mp);
      }
      else
        mp.mergeRequest(req);
      // A complete request is removed at once, so its id can be used again. A request that is
      // complete on arrival is stored and removed in the same call.
      if (mp.isComplete())
        pending.remove(id);
      return mp;
    }
  }

  public static synchronized int getNextInstanceId() {
    return ++instanceId;
  }

  /** Drops the pending parts and (re)starts the recycler. */
  public static synchronized void init() {
    pending.clear();
    stopRequestRecycler();
    recycler = new Thread("MPRequestRecycler") {
      public void run() {
        while (!isInterrupted()) {
          try {
            // Wakes every fifth of the maximum age, 300 s / 5 = 60 s, so a request is dropped once
            // its age exceeds 300 s, at the latest about 60 s later.
            Thread.sleep(MAX_AGE_SECONDS * 1000 / 5);
          }
          catch (InterruptedException e) {
            // An interrupt during sleep ends the thread; stopRequestRecycler relies on this to
            // stop it.
            return;
          }
          recycle();
        }
      }
    };
    recycler.setDaemon(true);
    recycler.start();
  }

  static void recycle() {
    synchronized (pending) {
      for (Iterator<MPHttpServletRequest> it = pending.values().iterator(); it.hasNext();) {
        if (it.next().getAgeInSeconds() > MAX_AGE_SECONDS) {
          it.remove();
          log.fine("dropped an incomplete multi-part request");
        }
      }
    }
  }

  public static synchronized void stopRequestRecycler() {
    if (recycler != null) {
      recycler.interrupt();
      recycler = null;
    }
  }
}
