/*
 * Holds one comparison (attribute name, operator string and value) and renders it as an OGC filter
 * element, either as indented XML with an optional namespace prefix or as a compact one-line form.
 * Operators are matched case-insensitively against the public string constants, and "!=" and "<>"
 * both map to PropertyIsNotEqualTo. "is not null" is also rendered as PropertyIsNotEqualTo,
 * against the value the setter stores. An unknown operator, or a missing variable, operator or
 * value, produces an empty string.
 */
package oracle.sdovis.util;

public class ComparisonOperator
{
   /**
    * These constants are public and not final, so reassigning one changes what isOperator and both
    * renderers recognise.
    */
   public static String isEqualTo_OP = "=";
   public static String notEqual_OP = "!=";
   public static String notEqual2_OP = "<>";
   public static String lessThan_OP = "<";
   public static String greaterThan_OP = ">";
   public static String lessThanOrEqual_OP = "<=";
   public static String greaterThanOrEqual_OP = ">=";
   public static String like_OP = "like";
   public static String isNull_OP = "is null";
   public static String isNotNull_OP = "is not null";

   private String variable = null;
   private String operator = null;
   private String value = null;

   public ComparisonOperator()
   {}

   public ComparisonOperator(String var, String oper, String val)
   {
      variable = var;
      operator = oper;
      value = val;
   }

   public String getVariable()
   {
      return variable;
   }

   public void setVariable(String attr)
   {
      variable = attr;
   }

   public String getOperator()
   {
      return operator;
   }

   public void setOperator(String op)
   {
      // A null operator is ignored, and any previously set operator stays.
      if (op == null)
         return;

      operator = op;

      // Setting "is not null" stores the literal text "null" as the value, so rendering gives
      // <Literal>null</Literal>. The constructor does not do this, so an instance built with this
      // operator and a null value renders as "".
      if (op.equalsIgnoreCase("is not null"))
         value = "null";

   }

   public String getValue()
   {
      return value;
   }

   public void setValue(String v)
   {
      value = v;
   }

   /**
    * format will look like: <ogc:PropertyIsLessThan>
    * <ogc:PropertyName>FID</ogc:PropertyName>
    * <ogc:Literal>30</ogc:Literal> </ogc:PropertyIsLessThan>
    */
   public String getAsWFSxml(int blankSpaces, String featName, String nameSpace)
   {
      // Any null field gives an empty string, except the value for "is null", which is never written.
      if (variable == null || operator == null
            || (value == null && !operator.equalsIgnoreCase(isNull_OP)))
         return "";

      String tabs = "";

      // blankSpaces spaces prefix the opening and closing tags, and child elements get two more.
      for (int i = 0; i < blankSpaces; i++)
         tabs += " ";

      String ns = "";
      // A blank or null namespace adds no prefix; otherwise the trimmed namespace plus ":" is put
      // before the attribute name.
      if (nameSpace != null && nameSpace.trim().length() > 0)
         ns = nameSpace.trim() + ":";

      String op = null;

      if (operator.equalsIgnoreCase(isEqualTo_OP))
         op = "PropertyIsEqualTo";
      else if (operator.equalsIgnoreCase(notEqual_OP)
            || operator.equalsIgnoreCase(notEqual2_OP))
         op = "PropertyIsNotEqualTo";
      else if (operator.equalsIgnoreCase(lessThan_OP))
         op = "PropertyIsLessThan";
      else if (operator.equalsIgnoreCase(greaterThan_OP))
         op = "PropertyIsGreaterThan";
      else if (operator.equalsIgnoreCase(lessThanOrEqual_OP))
         op = "PropertyIsLessThanOrEqualTo";
      else if (operator.equalsIgnoreCase(greaterThanOrEqual_OP))
         op = "PropertyIsGreaterThanOrEqualTo";
      else if (operator.equalsIgnoreCase(like_OP))
         op = "PropertyIsLike";
      else if (operator.equalsIgnoreCase(isNull_OP))
         op = "PropertyIsNull";
      else if (operator.equalsIgnoreCase(isNotNull_OP))
         op = "PropertyIsNotEqualTo";
      else
         return "";

      String fName = ns + featName;
      // The attribute is upper-cased. For example, variable "fid", namespace "gml", operator "<",
      // value "30" and 2 blank spaces give a PropertyIsLessThan element whose PropertyName is
      // gml:FID and whose Literal is 30, with the child lines indented 4 spaces.
      String atName = ns + variable.toUpperCase();

      String xml = tabs + "<ogc:" + op + ">\n";
      xml += tabs + "  <ogc:PropertyName>" + atName + "</ogc:PropertyName>\n";

      // PropertyIsNull carries no Literal, which is why a null value is allowed for that operator.
      if (!op.equals("PropertyIsNull"))
         xml += tabs + "  <ogc:Literal>" + value + "</ogc:Literal>\n";

      xml += tabs + "</ogc:" + op + ">\n";

      return (xml);
   }

   /**
    * format will look like: <PropertyIsEqualTo><PropertyName>COVER</PropertyName>
    * <Literal>6A</Literal></PropertyIsEqualTo>
    */
   public String getAsWFSstring()
   {
      if (variable == null || operator == null
            || (value == null && !operator.equalsIgnoreCase(isNull_OP)))
         return "";

      String op = null;

      if (operator.equalsIgnoreCase(isEqualTo_OP))
         op = "PropertyIsEqualTo";
      else if (operator.equalsIgnoreCase(notEqual_OP)
            || operator.equalsIgnoreCase(notEqual2_OP))
         op = "PropertyIsNotEqualTo";
      else if (operator.equalsIgnoreCase(lessThan_OP))
         op = "PropertyIsLessThan";
      else if (operator.equalsIgnoreCase(greaterThan_OP))
         op = "PropertyIsGreaterThan";
      else if (operator.equalsIgnoreCase(lessThanOrEqual_OP))
         op = "PropertyIsLessThanOrEqualTo";
      else if (operator.equalsIgnoreCase(greaterThanOrEqual_OP))
         op = "PropertyIsGreaterThanOrEqualTo";
      else if (operator.equalsIgnoreCase(like_OP))
         op = "PropertyIsLike";
      else if (operator.equalsIgnoreCase(isNull_OP))
         op = "PropertyIsNull";
      else if (operator.equalsIgnoreCase(isNotNull_OP))
         op = "PropertyIsNotEqualTo";
      else
         return "";

      // This form has no namespace, no ogc: prefix and no whitespace or newlines, but the
      // attribute is still upper-cased.
      String atName = variable.toUpperCase();

      String xml = "<" + op + ">";
      xml += "<PropertyName>" + atName + "</PropertyName>";

      if (!op.equals("PropertyIsNull"))
         xml += "<Literal>" + value + "</Literal>";

      xml += "</" + op + ">";

      return (xml);
   }

   /**
    * Returns true for exactly the ten strings the two renderers accept, compared
    * case-insensitively, and false for null.
    */
   public static boolean isOperator(String op)
   {
      if (op == null)
         return false;

      if (op.equalsIgnoreCase(isEqualTo_OP))
         return true;
      else if (op.equalsIgnoreCase(notEqual_OP)
            || op.equalsIgnoreCase(notEqual2_OP))
         return true;
      else if (op.equalsIgnoreCase(lessThan_OP))
         return true;
      else if (op.equalsIgnoreCase(greaterThan_OP))
         return true;
      else if (op.equalsIgnoreCase(lessThanOrEqual_OP))
         return true;
      else if (op.equalsIgnoreCase(greaterThanOrEqual_OP))
         return true;
      else if (op.equalsIgnoreCase(like_OP))
         return true;
      else if (op.equalsIgnoreCase(isNull_OP))
         return true;
      else if (op.equalsIgnoreCase(isNotNull_OP))
         return true;

      return false;
   }

}
