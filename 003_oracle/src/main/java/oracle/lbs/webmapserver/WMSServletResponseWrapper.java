/*
 * Adds no behavior of its own: every call goes to WMTSServletResponseWrapper, which receives the
 * response to wrap.
 */
package oracle.lbs.webmapserver;

import javax.servlet.http.HttpServletResponse;

import oracle.lbs.wmts.WMTSServletResponseWrapper;

/**
 * Holds the map servlet's response in memory for WMSServletFilter, which rewrites errors before
 * the body goes out. The buffering is that of the WMTS front's wrapper.
 */
public class WMSServletResponseWrapper extends WMTSServletResponseWrapper {

  public WMSServletResponseWrapper(HttpServletResponse response) {
    super(response);
  }
}
