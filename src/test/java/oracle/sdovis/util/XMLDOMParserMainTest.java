/*
 * Runs XMLDOMParser's self test with standard output captured and checks that it prints the
 * serialized empty xml-body element and its separator line.
 */
package oracle.sdovis.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class XMLDOMParserMainTest {

    @Test
    void theSelfTestParsesItsDocumentWithoutFetchingTheExternalDtd() throws Exception {
        PrintStream saved = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // UTF-8 is fixed on both the stream and the read-back, so the text decodes the same
        // whatever the platform default is.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            XMLDOMParser.main(new String[0]);
        } finally {
            System.setOut(saved);
        }
        String out = buf.toString("UTF-8");
        assertTrue(out.contains("<xml-body/>"), out);
        assertTrue(out.contains("============"), out);
    }
}
