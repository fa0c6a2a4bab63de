/*
 * Declares a public class with no fields, constructors or methods.
 */
package oracle.lbs.rest;

public class JerseyFileUpload
{
}
