/*
 * Holds a DML rule name and a DDL rule name on a server response, set together through the
 * constructor or one at a time through the setters.
 */
package oracle.AQ.xml;

public class StreamsAddTableRulesResponse extends AQxmlServerResponse 
{
    String dml_rule_name;
    String ddl_rule_name;

	/**
	 * Both rule names stay null until their setters are called.
	 */
	public StreamsAddTableRulesResponse() throws AQxmlException {
		super();
	}
	
	public StreamsAddTableRulesResponse(String dml_rule_name, String ddl_rule_name) throws AQxmlException {
		super();
		 this.dml_rule_name = dml_rule_name;
		 this.ddl_rule_name = ddl_rule_name;
	}

	public String getDmlRuleName() {
		return dml_rule_name;
	}
	
	public String getDdlRuleName() {
		return ddl_rule_name;
	}
	
	public void setDmlRuleName(String dml_rule_name) {
		this.dml_rule_name = dml_rule_name;
	}
	
	public void setDdlRuleName(String ddl_rule_name) {
		this.ddl_rule_name = ddl_rule_name;
	}
}
