/*
 * Collects the values of one ServiceIdentification section, which setters and addKeyword fill as
 * the parser meets them. reset() returns every value to null and empties the keywords, so one
 * instance can be reused for another document.
 */
package oracle.sdovis.util.wfs110;

import java.util.ArrayList;

/**
 * The ServiceIdentification section: title, abstract, keywords, fees and access constraints.
 */
public class ServiceIdentification {

	private String title = null;
	private String abstractText = null;
	/**
	 * The list is created once and only cleared by reset(), never replaced.
	 */
	private ArrayList<String> keywords = new ArrayList<String>();
	private String fees = null;
	private String accessConstraints = null;

	public ServiceIdentification() {}

	/**
	 * Every value returns null and the keyword list is empty until set again.
	 */
	public void reset() {
		title = null;
		abstractText = null;
		keywords.clear();
		fees = null;
		accessConstraints = null;
	}

	public void setTitle(String myString) {
		this.title = myString;
	}
	public void setAbstract(String myString) {
		this.abstractText = myString;
	}
	/**
	 * Keywords keep their order of arrival, and duplicates are kept.
	 */
	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}
	public void setFees(String myString) {
		this.fees = myString;
	}
	public void setAccessConstraints(String myString) {
		this.accessConstraints = myString;
	}
}
