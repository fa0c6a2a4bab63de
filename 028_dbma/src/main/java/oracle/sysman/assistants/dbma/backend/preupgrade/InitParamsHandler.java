/*
 * Collects init-parameter changes from XML and sorts them into update, rename, remove and
 * not-handled lists. A section tag (Update, Rename, Remove or NonHandled) creates a matching
 * nested handler, which is stored in m_currentHandler and receives every start tag until that
 * section closes. Each nested handler turns its Parameter children into objects, or into plain
 * names for NonHandled. On the section's end tag the outer handler copies those entries into its
 * own list and drops the nested handler. The lists keep growing across repeated sections of the
 * same kind.
 */
package oracle.sysman.assistants.dbma.backend.preupgrade;

import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.RemoveParameter;
import oracle.sysman.assistants.dbma.backend.RenameParameter;
import oracle.sysman.assistants.dbma.backend.UpdateParameter;
import oracle.sysman.assistants.util.xmlParsing.BaseElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class InitParamsHandler extends BaseElementHandler
{
  private StringBuffer elemValue = new StringBuffer();
  /**
   * The getters return these four vectors directly, so callers see and share the live lists.
   */
  private Vector m_updateParams = new Vector();
  private Vector m_renameParams = new Vector();
  private Vector m_removeParams = new Vector();
  private Vector m_nonHandledParams = new Vector();
  private BaseElementHandler m_currentHandler;

  public void startElement(String name, Attributes atts) throws SAXException
  {

    // While a section is open, every start tag, Parameter or not, goes to its nested handler; the
    // section tag itself is also passed on below, and the nested handlers ignore it apart from
    // clearing their text buffer.
    if (m_currentHandler != null)
      m_currentHandler.startElement(name, atts);
    else
    {
      // Outside a section, any tag other than these four names is ignored.
      if (name.equalsIgnoreCase("Update"))
      {
        // Each section gets a fresh handler, so Parameter entries from earlier sections are not
        // mixed in.
        m_currentHandler = new UpdateParamHandler();
        m_currentHandler.startElement(name, atts);
      }
      else if (name.equalsIgnoreCase("Rename"))
      {
        m_currentHandler = new RenameParamHandler();
        m_currentHandler.startElement(name, atts);
      }
      else if (name.equalsIgnoreCase("Remove"))
      {
        m_currentHandler = new RemoveParamHandler();
        m_currentHandler.startElement(name, atts);
      }
      else if (name.equalsIgnoreCase("NonHandled"))
      {
        m_currentHandler = new NonHandledParamHandler();
        m_currentHandler.startElement(name, atts);
      }

    }
    elemValue.setLength(0);
  }

  /**
   * Only the four section end tags matter here; Parameter end tags are ignored, and the nested
   * handlers' endElement is not called.
   */
  public void endElement(String name)
  {
    Vector updates;
    Vector renames;
    Vector removes;
    Vector nonHandled;
    elemValue.setLength(0);
    if (name.equalsIgnoreCase("Update") && m_currentHandler != null)
    {
      // getAttributes returns Object, and the cast holds because each nested handler returns its
      // Vector.
      updates = (Vector)m_currentHandler.getAttributes();
      for (int i = 0; i < updates.size(); i++)
      {
        m_updateParams.addElement(updates.elementAt(i));
      }
      // Clearing the handler lets the next section tag start a new one.
      m_currentHandler = null;
    }
    else if (name.equalsIgnoreCase("Rename") && m_currentHandler != null)
    {
      renames = (Vector)m_currentHandler.getAttributes();
      for (int i = 0; i < renames.size(); i++)
      {
        m_renameParams.addElement(renames.elementAt(i));
      }
      m_currentHandler = null;
    }
    else if (name.equalsIgnoreCase("Remove") && m_currentHandler != null)
    {
      removes = (Vector)m_currentHandler.getAttributes();
      for (int i = 0; i < removes.size(); i++)
      {
        m_removeParams.addElement(removes.elementAt(i));
      }
      m_currentHandler = null;
    }

    else if (name.equalsIgnoreCase("NonHandled"))
    {
      // Entries here are parameter name strings rather than parameter objects.
      nonHandled = (Vector)m_currentHandler.getAttributes();
      for (int i = 0; i < nonHandled.size(); i++)
      {
        m_nonHandledParams.addElement(nonHandled.elementAt(i));
      }
      m_currentHandler = null;
    }
  }

  public void characters(char[] cbuf, int start, int len)
  {
    elemValue.append(new String(cbuf, start, len));
  }

  public Vector getUpdateParams()
  {
    return m_updateParams;
  }

  public Vector getRenameParams()
  {
    return m_renameParams;
  }

  public Vector getRemoveParams()
  {
    return m_removeParams;
  }

  public Vector getNonHandledParams()
  {
    return m_nonHandledParams;
  }

  /**
   * Turns each Parameter into a RenameParameter built from its name, newName and newValue
   * attributes; any that are missing are passed as null.
   */
  class RenameParamHandler extends BaseElementHandler
  {
    private StringBuffer elemValue = new StringBuffer();

    private Vector m_renameParams = new Vector();

    public RenameParamHandler()
    {

    }

    public void startElement(String name, Attributes atts)
    {
      String oldName = null;
      String newName = null;
      String newValue = null;
      if (name.equalsIgnoreCase("Parameter"))
      {
        for (int i = 0; i < atts.getLength(); i++)
        {
          if ("name".equalsIgnoreCase(atts.getQName(i)))
            oldName = atts.getValue(i);
          else if ("newName".equalsIgnoreCase(atts.getQName(i)))
            newName = atts.getValue(i);
          else if ("newValue".equalsIgnoreCase(atts.getQName(i)))
            newValue = atts.getValue(i);
        }

        m_renameParams.addElement(new RenameParameter(oldName, newName, newValue));
      }
      elemValue.setLength(0);
    }

    public void endElement(String name)
    {

    }

    public void characters(char[] cbuf, int start, int len)
    {
      elemValue.append(new String(cbuf, start, len));
    }

    public Object getAttributes()
    {
      return m_renameParams;
    }
  }

  class RemoveParamHandler extends BaseElementHandler
  {
    private StringBuffer elemValue = new StringBuffer();

    private Vector m_removeParams = new Vector();

    private Vector m_deprecatedParams;

    public RemoveParamHandler()
    {

    }

    /**
     * The deprecated flag is true only when the attribute reads TRUE in any case; an absent
     * attribute or other text gives false, and a missing name is passed as null.
     */
    public void startElement(String name, Attributes atts)
    {
      String paramName = null;
      String paramDeprecated = null;

      if (name.equalsIgnoreCase("Parameter"))
      {
        for (int i = 0; i < atts.getLength(); i++)
        {
          if ("name".equalsIgnoreCase(atts.getQName(i)))
            paramName = atts.getValue(i);
          if ("deprecated".equalsIgnoreCase(atts.getQName(i)))
            paramDeprecated = atts.getValue(i);
        }
        Trace.out("deprecated " + paramName + " " + paramDeprecated);
        if ("TRUE".equalsIgnoreCase(paramDeprecated))
          m_removeParams.addElement(new RemoveParameter(paramName, true));
        else
          m_removeParams.addElement(new RemoveParameter(paramName, false));
      }
      elemValue.setLength(0);
    }

    public void endElement(String name)
    {

    }

    public void characters(char[] cbuf, int start, int len)
    {
      elemValue.append(new String(cbuf, start, len));
    }

    public Object getAttributes()
    {
      return m_removeParams;
    }
  }

  class NonHandledParamHandler extends BaseElementHandler
  {
    private StringBuffer elemValue = new StringBuffer();

    private Vector m_nonHandledParams = new Vector();

    public NonHandledParamHandler()
    {

    }

    public void startElement(String name, Attributes atts)
    {
      String paramName = null;
      if (name.equalsIgnoreCase("Parameter"))
      {
        for (int i = 0; i < atts.getLength(); i++)
        {
          if ("name".equalsIgnoreCase(atts.getQName(i)))
            paramName = atts.getValue(i);
        }

        // Stores only the name string, which is null when the Parameter has no name attribute.
        m_nonHandledParams.addElement(paramName);
      }
      elemValue.setLength(0);
    }

    public void endElement(String name)
    {

    }

    public void characters(char[] cbuf, int start, int len)
    {
      elemValue.append(new String(cbuf, start, len));
    }

    public Object getAttributes()
    {
      return m_nonHandledParams;
    }
  }

  public class UpdateParamHandler extends BaseElementHandler
  {
    public static final String NUMBER_TYPE = "NUMBER";
    public static final String STRING_TYPE = "STRING";
    public static final String VERSION_TYPE = "VERSION";

    private StringBuffer elemValue = new StringBuffer();

    private Vector m_updateParams = new Vector();

    public UpdateParamHandler()
    {

    }

    /**
     * updateType is 0 for atleast and 1 for setThis or newValue, and stays -1 if none of them
     * appears; valueType stays -1 without a type attribute. If several value attributes appear,
     * the last one in attribute order sets both value and updateType.
     */
    public void startElement(String name, Attributes atts)
    {
      if (name.equalsIgnoreCase("Parameter"))
      {
        String attName = null;
        String value = null;
        int valueType = -1;
        int updateType = -1;
        for (int i = 0; i < atts.getLength(); i++)
        {
          if ("name".equalsIgnoreCase(atts.getQName(i)))
            attName = atts.getValue(i);
          else if ("atleast".equalsIgnoreCase(atts.getQName(i)))
          {
            value = atts.getValue(i);
            // at least this value
            updateType = 0;
          }
          else if ("setThis".equalsIgnoreCase(atts.getQName(i)))
          {
            value = atts.getValue(i);
            // set exactly this value
            updateType = 1;
          }
          else if ("newValue".equalsIgnoreCase(atts.getQName(i)))
          {
            value = atts.getValue(i);
            updateType = 1;
          }
          else if ("type".equalsIgnoreCase(atts.getQName(i)))
            valueType = getInternalType(atts.getValue(i));
        }
        m_updateParams.addElement(new UpdateParameter(attName, value, valueType, updateType));
      }
      elemValue.setLength(0);
    }

    public void endElement(String name)
    {

    }

    public void characters(char[] cbuf, int start, int len)
    {
      elemValue.append(new String(cbuf, start, len));
    }

    public Object getAttributes()
    {
      return m_updateParams;
    }

    /**
     * Maps a type name, ignoring case, to NUMBER 0, STRING 1 or VERSION 2; any other text falls
     * through to 0, the same as NUMBER, so "Version" gives 2 and "date" gives 0.
     */
    public int getInternalType(String displayType)
    {
      short type = 0;
      if (displayType.equalsIgnoreCase(NUMBER_TYPE))
        type = 0;
      else if (displayType.equalsIgnoreCase(STRING_TYPE))
        type = 1;
      else if (displayType.equalsIgnoreCase(VERSION_TYPE))
        type = 2;
      return type;
    }
  }

}
