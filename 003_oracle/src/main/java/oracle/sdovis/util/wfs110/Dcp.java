/*
 * Wraps one Http object; reset clears it in place.
 */
package oracle.sdovis.util.wfs110;

public class Dcp {

	private Http http = new Http();
	
	public Dcp() {}

	public void reset() {
		http.reset();
	}

	public Http getHttp() {
		return http;
	}
}
