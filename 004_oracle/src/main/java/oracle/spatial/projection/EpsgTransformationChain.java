/*
 * Carries EPSG transformation chain data in package-private fields, each with a getter and setter,
 * and does no checking or computing of its own.
 */
package oracle.spatial.projection;

public class EpsgTransformationChain {
  /**
   * Counts are kept apart from the arrays; nothing here checks numCr against crs.length or numTfm
   * against tfm.length.
   */
  long numCr = 0;
  long[] crs = null;
  long[] crsDim = null;
  long numTfm = 0;
  long[] tfm = null;
  long[] method = null;
  EpsgParameters[][] tfm_params = null;

  public long getNumberOfCRS() {
    return numCr;
  }

  public void setNumberOfCRS(long nCRS) {
    this.numCr = nCRS;
  }

  public long[] getCRS() {
    return crs;
  }

  public void setCRS(long[] crs) {
    // Arrays are stored and returned as given, not copied, so later edits through either side show
    // up here.
    this.crs = crs;
  }

  public long[] getCRSDimensions() {
    return crsDim;
  }

  public void setCRSDimensions(long[] crsDims) {
    this.crsDim = crsDims;
  }

  public long getNumberOfTransformations() {
    return numTfm;
  }

  public void setNumberOfTransformations(long nTransforms) {
    this.numTfm = nTransforms;
  }

  public long[] getTransformations() {
    return tfm;
  }

  public void setTransformations(long[] transforms) {
    this.tfm = transforms;
  }

  public long[] getMethodIds() {
    return method;
  }

  public void setMethodIds(long[] mids) {
    this.method = mids;
  }

  public EpsgParameters[][] getEpsgParameters() {
    return tfm_params;
  }

  public void setEpsgParameters(EpsgParameters[][] tfm_prms) {
    this.tfm_params = tfm_prms;
  }

}
