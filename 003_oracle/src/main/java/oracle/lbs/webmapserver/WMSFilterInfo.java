package oracle.lbs.webmapserver;

/**
 * A filter of a WMS map request (WMSMapRequest.setFilters). The parser sets none, so it has no
 * members yet.
 */
public class WMSFilterInfo {
}
