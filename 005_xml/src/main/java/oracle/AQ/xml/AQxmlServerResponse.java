/*
 * Holds no state; its constructor declares AQxmlException, so subclasses and callers must handle
 * it.
 */
package oracle.AQ.xml;

/**
 * The base of the responses that the queueing XML service sends back for its calls.
 */
public class AQxmlServerResponse
{
    public AQxmlServerResponse() throws AQxmlException {
    }
}
