/*
 * Mutable holder for a local coordinate system: a flag that starts true, a datum, an axis array
 * and a parameter array. The setters store references as given with no checks, and the getters
 * hand back those same references, so the datum, axis and parameter fields stay null until they
 * are set.
 */
package oracle.spatial.projection;

public class LocalCoordinateSystem {
	boolean is_local = true;
	LocalDatum datum = null;
	Axis[] axis = null;
	double[] param = null;
	
	public LocalCoordinateSystem() {
		
	}
	
	public boolean isLocal() {
		return is_local;
	}
	
	public void setIsLocal(boolean islocal) {
		is_local = islocal;
	}
	
	public LocalDatum getLocalDatum() {
		return datum;
	}
	
	public void setLocalDatum(LocalDatum datum) {
		this.datum = datum;
	}
	
	public Axis[] getAxis() {
		return axis;
	}
	
	public void setAxis(Axis[] axis) {
		this.axis = axis;
	}
	
	public double[] getParameters() {
		return param;
	}
	
	/**
	 * Keeps the caller's array itself, so later changes to it show through getParameters.
	 */
	public void setPameters(double[] params) {
		this.param = params;
	}

}
