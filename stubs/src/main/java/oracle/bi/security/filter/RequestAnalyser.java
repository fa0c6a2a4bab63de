/* Stand-in for a type of the maker's BI security filter (see FilterConfigurationProvider). */
package oracle.bi.security.filter;

public class RequestAnalyser {
}
