/*
 * Holds what describes one coordinate transformation: its parameters, a source and a destination
 * coordinate system, and an EPSG transformation chain. Each is stored and returned as the same
 * reference through a plain setter and getter, with no checks, and stays null until set.
 */
package oracle.spatial.projection;

/* public class which presents information about transform */

public class Transform {
    TransformInfo proj_params = null;
    CoordinateSystem hg_cs_from = null;
    CoordinateSystem hg_cs_to = null;
    EpsgTransformationChain epsg_chain = null;

    public Transform() {
    }

    public TransformInfo getInfo()
    {
    	return proj_params;
    }
    
    public void setInfo(TransformInfo info)
    {
    	this.proj_params = info;
    }

    
    public CoordinateSystem getSource()
    {
    	return hg_cs_from;
    }
    
    public void setSource(CoordinateSystem csys)
    {
    	this.hg_cs_from = csys;
    }

    public CoordinateSystem getDestination()
    {
    	return hg_cs_to;
    }
    
    public void setDestination(CoordinateSystem csys)
    {
    	this.hg_cs_to = csys;
    }

    
    /**
     * Returns the chain last passed to setTransformationChain, or null if none was set.
     */
    public EpsgTransformationChain geTransformationChain() {
    	return epsg_chain;
    }
    
    public void setTransformationChain(EpsgTransformationChain chain) {
    	this.epsg_chain = chain;
    }
}
