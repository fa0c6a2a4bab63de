/*
 * Holds two nullable strings, voice and facsimile, each with a getter and setter; reset returns
 * both to null, their starting value.
 */
package oracle.sdovis.util.wfs110;

public class Phone {

	private String voice = null;
	private String facsimile = null; 
	
	public Phone() {}
	
	public void reset() {
		voice = null;
		facsimile = null;
	}

	public String getVoice() {
		return voice;
	}
	public void setVoice(String myString) {
		this.voice = myString;
	}
	public String getFacSimile() {
		return facsimile;
	}
	public void setFacSimile(String myString) {
		this.facsimile = myString;
	}

}
