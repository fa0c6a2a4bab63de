/*
 * Holds one And, Or or Not operator with nested LogicalOperator and ComparisonOperator elements,
 * forming a filter tree, and writes it as OGC filter XML. Children are serialized recursively in
 * insertion order. getAsWFSxml writes them indented with the ogc prefix, and getAsWFSstring writes
 * them compactly without a prefix.
 */
package oracle.sdovis.util;

import java.util.Vector;

public class LogicalOperator {
    public static String And_OP = "And";
    public static String Or_OP = "Or";
    public static String Not_OP = "Not";
    
    private String operator = null;
    private Vector elements = new Vector();
    
    /**
     * Default constructor
     */
    public LogicalOperator() {
        
    }
    
    /**
     * Creates a LogicalOperator and sets the operator to "And",
     * "Or", or "Not"
     * 
     * @param op Operator to be used to create a LogicalOperator
     */
    public LogicalOperator(String op) {
        setLogicalOperator(op);
    }
    
    /**
     * Sets the operator to this LogicalOperator
     * @param op
     */
    public void setLogicalOperator(String op) {
        // Matching is case-insensitive, and null is accepted and clears the operator. Any other
        // value is ignored and the previous operator is kept.
        if (op != null && 
            !op.equalsIgnoreCase(And_OP) && 
            !op.equalsIgnoreCase(Or_OP) &&
            !op.equalsIgnoreCase(Not_OP))
            return;
            
        operator = op;
    }
    
    /**
     * 
     * @param obj nested LogicalOperator or ComparisonOperator
     */
    public void addElement(Object obj) {
        if (obj == null)
            return;
        // Null and objects of other types are dropped silently, so the vector holds only the two
        // types the serializers handle.
        if (!(obj instanceof LogicalOperator) &&
            !(obj instanceof ComparisonOperator))
            return;
    
        elements.add(obj);
    }
    
    public String getLogicalOperator() {
        return operator;
    }
    
    public int getNumberOfElements() {
        return elements.size();
    }
    
    /**
     * Returns the field itself, so changes made by the caller alter this operator's children
     * directly.
     */
    public Vector getElements() {
        return elements;
    }
    
    public String getAsWFSxml(int blankSpaces, String featName, String nameSpace) {
        if (featName == null || nameSpace == null)
            return "";
        
        // Nothing is written for a null feature name or namespace, no operator, or no children.
        // The feature name and namespace are only passed down to children.
        if (operator == null || elements.size() == 0)
            return "";
        
        String tabs = "";
        for (int i=0; i<blankSpaces; i++) {
            tabs += " ";
        }
        
        String op = null;
        // The operator is written in canonical case whatever case it was set in, so "oR" is
        // written as ogc:Or.
        if (operator.equalsIgnoreCase(And_OP))
            op = "And";
        else if (operator.equalsIgnoreCase(Or_OP))
            op = "Or";
        else if (operator.equalsIgnoreCase(Not_OP))
            op = "Not";
        else
            return "";

        String xml = tabs + "<ogc:" + op + ">\n";
        
        for (int i=0; i<elements.size(); i++) {
            Object obj = elements.get(i);
            if (obj instanceof LogicalOperator) {
                LogicalOperator lop = (LogicalOperator) obj;
                // Each nesting level adds two spaces. An And at 0 with a nested Or writes
                // <ogc:And> unindented, <ogc:Or> at two spaces and the Or's children at four.
                xml += lop.getAsWFSxml(blankSpaces + 2, featName, nameSpace);
            }
            else if (obj instanceof ComparisonOperator) {
                ComparisonOperator cop = (ComparisonOperator) obj;
                xml += cop.getAsWFSxml(blankSpaces + 2, featName, nameSpace);
            }
        }
        
        xml += tabs + "</ogc:" + op + ">\n";
        
        return xml;
    }
    
    /**
     * Same tree walk as getAsWFSxml, but with bare element names and no whitespace, for example
     * <And>...</And>, and without the feature name checks.
     */
    public String getAsWFSstring() {
        if (operator == null || elements.size() == 0)
            return "";
        
        String op = null;
        if (operator.equalsIgnoreCase(And_OP))
            op = "And";
        else if (operator.equalsIgnoreCase(Or_OP))
            op = "Or";
        else if (operator.equalsIgnoreCase(Not_OP))
            op = "Not";
        else
            return "";

        String xml = "<" + op + ">";
        
        for (int i=0; i<elements.size(); i++) {
            Object obj = elements.get(i);
            if (obj instanceof LogicalOperator) {
                LogicalOperator lop = (LogicalOperator) obj;
                xml += lop.getAsWFSstring();
            }
            else if (obj instanceof ComparisonOperator) {
                ComparisonOperator cop = (ComparisonOperator) obj;
                xml += cop.getAsWFSstring();
            }
        }
        
        xml += "</" + op + ">";
        
        return xml;
    }

}
