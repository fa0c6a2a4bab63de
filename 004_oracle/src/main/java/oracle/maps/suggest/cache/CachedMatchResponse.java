/*
 * Wraps a finished match response string so that a repeated request can be answered with it
 * unchanged.
 */
package oracle.maps.suggest.cache;

/**
 * A match response kept for the repeat of the same match request.
 */
public class CachedMatchResponse {

    private final String matchResponse;

    public CachedMatchResponse(String matchResponse) {
        this.matchResponse = matchResponse;
    }

    public String getMatchResponse() {
        return matchResponse;
    }
}
