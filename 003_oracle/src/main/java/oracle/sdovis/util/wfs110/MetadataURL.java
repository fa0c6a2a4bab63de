/*
 * Has no fields and no behavior beyond its no-argument constructor.
 */
package oracle.sdovis.util.wfs110;

/**
 * The metadata URL of a feature type. The capabilities parser does not fill it.
 */
public class MetadataURL {

	public MetadataURL() {}
}
