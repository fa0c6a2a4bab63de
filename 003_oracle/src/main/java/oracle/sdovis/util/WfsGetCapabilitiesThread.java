package oracle.sdovis.util;

/**
 * WfsGetCapabilitiesThread has responsibility of calling WfsCapabilities.readUsingHttpGet(...).
 * A status flag will be maintained for when the work is done.
 * 
 */
public class WfsGetCapabilitiesThread extends Thread {
  WfsCapabilities capabilities = null;
  String serviceUrl = null;
 
  private boolean completed = false;

  public WfsGetCapabilitiesThread(WfsCapabilities cap, String serviceUrl) {
    super();
    this.capabilities = cap;
    this.serviceUrl = serviceUrl;
  }
  
  @Override
  public void run() {
    if(capabilities == null || serviceUrl == null) {
        return;
    }

    /*
     * do actual work of reading from url
     */
    capabilities.readUsingHttpGet(serviceUrl, 0L, capabilities.getVersion());

    // The flag is set only if readUsingHttpGet returns normally.
    completed = true;
  }

  /** 
   * whether readUsingHttpGet(...) is complete.
   * 
   */
  public boolean isCompleted() {
    return completed;
  }

  /** 
   * Waits at most the given number of milliseconds for this thread to finish.
   */
  public void checkTimeout(int timeout) {
    try {
      // join may return while the thread is still running, so the caller must check isCompleted.
      join((long)timeout);
    }
    catch(InterruptedException ie) {
      /* no-op */
    }
  }
}
