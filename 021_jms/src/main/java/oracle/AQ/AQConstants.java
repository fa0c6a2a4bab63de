package oracle.AQ;

/**
 * Constants of the queueing API, shared by its JMS layer.
 */
public class AQConstants
{
}
