/*
 * Reports a style failure through a message only, with no cause attached.
 */
package oracle.sdovis.style;

/**
 * A style definition that cannot be read or used.
 */
public class StyleException extends Exception
{
  public StyleException(String message)
  {
    super(message);
  }
}
