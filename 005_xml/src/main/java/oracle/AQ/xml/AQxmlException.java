package oracle.AQ.xml;

/**
 * An error of the queueing XML service.
 */
public class AQxmlException extends Exception
{
}
