/*
 * Checks that a table-rules response, handled through its server-response supertype, still returns
 * the DML and DDL rule names it was built with.
 */
package oracle.AQ.xml;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StreamsAddTableRulesResponseTest {

  @Test
  void theResponseCarriesTheDmlAndDdlRuleNames() throws Exception {
    AQxmlServerResponse response = new StreamsAddTableRulesResponse("EMP_DML12", "EMP_DDL13");
    StreamsAddTableRulesResponse rules = (StreamsAddTableRulesResponse) response;
    assertEquals("EMP_DML12", rules.getDmlRuleName());
    assertEquals("EMP_DDL13", rules.getDdlRuleName());
  }
}
