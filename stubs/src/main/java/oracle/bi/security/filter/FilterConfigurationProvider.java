/*
 * Stand-in for the interface of the maker's BI security filter (not available here): what an
 * application tells that filter about itself. The filter (a host library) is not rebuilt.
 */
package oracle.bi.security.filter;

import javax.security.auth.callback.CallbackHandler;
import javax.servlet.http.HttpServletRequest;

public interface FilterConfigurationProvider {
  RequestAnalyser getRequestAnalyserInstance();

  CallbackHandler getCallbackHandler(HttpServletRequest request);

  boolean requiresLogin(HttpServletRequest request);
}
