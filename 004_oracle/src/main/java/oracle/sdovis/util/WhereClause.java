package oracle.sdovis.util;

import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

/**
 * A Tool to generate Oracle SQL <where> statement in XML format as a WFS filter
 */
public class WhereClause {

  /** Log object. */
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /** Root operator. */
  private Object rootOperator = null;

  /**
   * Return root operator
   * @return Object ComparisonOperator or LogicalOperator
   */
  public Object getRootOperator() {
    return this.rootOperator;
  }


  /**
   * Return the WFS condition as a XML string.
   * @param blankSpaces number of preceding blank spaces as indentation
   * @param featName feature class name
   * @param nameSpace name space
   * @return condition in XML format
   */
  public String getAsWFSxml(int blankSpaces, String featName, String nameSpace) {
    // Without a feature name no filter is produced, even when a root exists.
    if(featName == null)
      return "";

    if(this.rootOperator == null)
      return "";

    String xml = "";
    Object obj = this.rootOperator;
    if(obj instanceof LogicalOperator) {
      LogicalOperator lop = (LogicalOperator)obj;
      // Child output is indented two spaces deeper than the given indentation.
      xml += lop.getAsWFSxml(blankSpaces+2, featName, nameSpace);
    }
    else if(obj instanceof ComparisonOperator) {
      ComparisonOperator cop = (ComparisonOperator)obj;
      xml += cop.getAsWFSxml(blankSpaces+2, featName, nameSpace);
    }

    return xml;
  }


  /**
   * Return the WFS <Filter> as a string.
   * @return string expression for this <Filter>
   */
  public String getAsWFSstring() {
    if(this.rootOperator == null)
      return "";

    String xml = "";
    Object obj = this.rootOperator;
    if(obj instanceof LogicalOperator) {
      LogicalOperator lop = (LogicalOperator)obj;
      xml += lop.getAsWFSstring();
    }
    else if(obj instanceof ComparisonOperator) {
      ComparisonOperator cop = (ComparisonOperator)obj;
      xml += cop.getAsWFSstring();
    }

    return xml;
  }


  /**
   * parse the given SQL condition into WFS <Filter> structure.
   * @param condition Oracle SQL <where> statement
   * @return an object of WFS Filter (ComparisonOperator or LogicalOperator)
   */
  public Object parse(String condition) {
    // Cleared first so a failed parse leaves no root from an earlier call.
    this.rootOperator = null;

    if(condition == null) {
      log.warning("Query condition is null.");
      return null;
    }

    // Find the expressions
    String[] fragments = getExpressions(condition);
    if(fragments == null || fragments.length == 0) {
      log.warning("Unable to get query condition fragments.");
      return null;
    }

    // Starts false because the first fragment must begin with a comparison.
    boolean lookLogicalOp = false;    // look for logical operator first
    boolean firstLogicalOp = true;    // first logical operator?
    LogicalOperator lop = null;       // parsed logical operator

    for(int i=0; i<fragments.length; i++) {
      if(fragments[i].trim().length() == 0)
        continue;
      // Parse fragment and generate the Filter structure.
      Object op = parseFragment(fragments[i], lookLogicalOp);
      if(op == null) {
        // One fragment that cannot be parsed discards the whole tree.
        this.rootOperator = null;
        log.warning("Unable to parse fragment: " + fragments[i]);
        return null;
      }
      if(op instanceof LogicalOperator) {
        lop = (LogicalOperator)op;
        if(this.rootOperator == null) {
          // A first fragment that ends in its own logical operator, such as "a = 1 and", is
          // followed by a fragment that starts with a comparison. So the next fragment is not read
          // as a logical operator first.
          if(fragments[i].trim().toLowerCase().endsWith(" "+lop.getLogicalOperator().toLowerCase())) {
            lookLogicalOp = false;
          }
          else {
            lookLogicalOp = true;
          }
          this.rootOperator = op; // first operator
        }
        else {
          if(lop.getElements().size() == 0)
            lookLogicalOp = false;
          else
            lookLogicalOp = true;

          // Reorganize the operator tree
          if( (this.rootOperator instanceof ComparisonOperator) ) {
            lop.addElement(this.rootOperator);
            this.rootOperator = lop;
          }
          else if(firstLogicalOp) {
            lop.addElement(this.rootOperator);
            this.rootOperator = lop;
            firstLogicalOp = false;
          }
          else {
            // replace the current logical operator (as this.rootOperator) with 
            // the new logical operator (as lop)
            int childs = lop.getElements().size();
            // Later logical operators are merged into the current root. Their children are
            // appended, and the root keeps its own operator name.
            for(int k=0; k<childs; k++) {
              ((LogicalOperator)this.rootOperator).addElement(lop.getElements().get(k));
            }
          }
        }
      }
      else {
        if(this.rootOperator == null) {
          this.rootOperator = op;
        }
        else {
          ((LogicalOperator)this.rootOperator).addElement(op);
        }
        // After a comparison fragment, the next fragment is expected to begin with a logical
        // operator.
        lookLogicalOp = true;
      }
    }

    return this.rootOperator;
  }


  /**
   * Parse a where clause fragment into filter operators. The fragment can have only one
   * comparison expression or logical operator.
   * @param condition where clause fragment including only one comparison expression/logical operator
   * @param lookLogicalFirst if looking logical operator first
   * @return an object of WFS filter
   */
  private Object parseFragment(String condition, boolean lookLogicalFirst) {
    if(condition == null)
      return null;

    if( (condition.indexOf("(") > -1) || (condition.indexOf(")") > -1) ) {
      log.info("Fragment expression can not have parenthesis.");
      return null;
    }

    // Identify tokens in this expression
    String[] result = condition.split("\\s");
    result = cleanStringArray(result);

    // Tokens are read in the cycle variable, comparison operator, value, optional logical
    // operator. lookLogicalFirst starts the cycle at the logical operator.
    boolean lookFirstOp = true;
    boolean lookScndOp = false;
    boolean lookOperator = false;
    boolean lookLogicalOperator = false;

    // if start looking logical operator...
    if(lookLogicalFirst) {
      lookFirstOp = false;
      lookLogicalOperator = true;
    }

    String currOp = null;
    ComparisonOperator cop = null;
    LogicalOperator lop = null;

    for(int x=0; x<result.length; x++) {
      // Get the table name and attribute name
      // Looking for first operator...
      if(lookFirstOp) {
        cop = new ComparisonOperator();
        cop.setVariable(result[x]);
        lookFirstOp = false;
        lookOperator = true;
        // Once a logical operator exists, each new comparison is attached to it as soon as it is
        // created. The following tokens then set its operator and value.
        if(lop != null)
          lop.addElement(cop);
      }
      // Looking for the comparison operator...
      else if(lookOperator) {
        if(! ComparisonOperator.isOperator(result[x])) {
          log.info("Expecting comparison operator, not: " + result[x]);
          return null;
        }
        cop.setOperator(result[x]);
        lookOperator = false;
        lookScndOp = true;
      }
      // Looking for the second operator...
      else if(lookScndOp) {
        // Surrounding single quotes are stripped, so "'Boston'" becomes Boston.
        if(result[x].startsWith("'") && result[x].endsWith("'")) {
          // remove quotation marks
          cop.setValue(result[x].substring(1, result[x].length()-1));
        }
        else {
          cop.setValue(result[x]);
        }
        lookScndOp = false;
        lookLogicalOperator = true;
      }
      // Looking for logical operator, but logical operator is optional...
      else if(lookLogicalOperator) {
        if(currOp == null) {
          if(lop == null) {
            lop = new LogicalOperator(result[x]);
            lop.addElement(cop);
          }
          // Remember the first logic operator
          currOp = result[x];
        }
        else {
          // All logical operators inside one fragment must match, ignoring case. Mixing them needs
          // parentheses.
          if(!currOp.equalsIgnoreCase(result[x])) {
            log.info("Use parenthesis to separate different logic operators.");
            return null;
          }
        }
        lookLogicalOperator = false;
        lookFirstOp = true;
      }
    }

    if(lop == null && cop == null)
      return null;
    // A fragment containing any logical operator returns that operator rather than the last
    // comparison.
    if(lop != null)
      return lop;
    return cop;
  }


  /**
   * Get the expressions within the parenthesis. There may be more than one sub-expressions.
   * @param condition SQL where clause
   * @return array of fragments of where clause
   */
  private String[] getExpressions(String condition) {
    if(condition == null)
      return null;

    ArrayList exprs = new ArrayList();
    int startindex;

    // This only checks whether any parenthesis exists. Without one, the whole trimmed condition is
    // a single fragment.
    startindex = condition.lastIndexOf("(");
    if(startindex == -1) {
      exprs.add(condition.trim());
    }
    else {
      boolean started = false;
      String expr = "";
      // Nesting is ignored. Each run of characters between any two parentheses becomes its own
      // fragment, so "(a = 1) and (b = 2)" yields "a = 1", " and ", "b = 2".
      for(int i=0; i<condition.length(); i++) {
        char currentChar = condition.charAt(i);
        if(currentChar == '(') {
          // skip the start character
          if(started) {
            exprs.add(expr);
            expr = "";
            started = false;
          }
        }
        else if(currentChar == ')') {
          // skip the ending character
          if(started) {
            exprs.add(expr);
            expr = "";
            started = false;
          }
        }
        else {
          if(! started) {
            expr += currentChar;
            started = true;
          }
          else {
            expr += currentChar;
          }
        }
      }

      // Text after the last closing parenthesis is kept only when it is not blank.
      if(expr.trim().length() > 0)
        exprs.add(expr);
    }

    return (String[])exprs.toArray(new String[exprs.size()]);
  }


  /**
   * Clean a string array and remove all elements with zero-length string and
   * take care of string containing blank spaces.
   * @param input string array
   * @return string array without zero-length element
   */
  private String[] cleanStringArray(String[] input) {
    if(input == null)
      return null;

    Vector newarray = new Vector();
    int pos = 0;
    while(pos < input.length) {
      if(input[pos].trim().length() == 0){
        pos++;
        continue;
      }
      String token = input[pos].trim();

      // check "is null" expression
      if(token.equalsIgnoreCase("is")) {
        if(input[pos+1].trim().equalsIgnoreCase("null")) {
          token += " null";
          newarray.add(token);
          pos++;
          continue;
        }
        else if( input[pos+1].trim().equalsIgnoreCase("not")
            && input[pos+2].trim().equalsIgnoreCase("null")) {
          token += (" not null");
          newarray.add(token);
          pos += 2;
        }
        else {
          newarray.add(token);
          pos++;
        }
        continue;
      }

      // check string containing blank spaces
      if(token.startsWith("'") && !token.endsWith("'")) {
        token += " ";
        pos++;
        if(pos == input.length)
          break;

        String nextToken = input[pos];
        while( ! nextToken.endsWith("'") ) {
          if(pos >= input.length)
            break;

          // An empty token stands for an extra space inside the quotes.
          if(nextToken.length() == 0) {
            token += " ";
          }
          else
            token += nextToken + " ";

          pos++;
          nextToken = input[pos];
        }

        // last token, including the ending quotation mark
        token += nextToken;
        newarray.add(token);
        // skip past the ending quotation mark
        pos++;
      }
      else{
        newarray.add(token);
        pos++;
      }
    }

    // No remaining tokens gives null rather than an empty array.
    if(newarray.size() == 0)
      return null;

    return (String[])newarray.toArray(new String[newarray.size()]);
  }
}
