/*
 * Parses the Upgrade request element. Each DBUpgrade child becomes a new step named after this
 * request and is appended to the request's step list, and the most recent step is returned to
 * receive that child's content.
 */
package oracle.sysman.assistants.dbma.dbux;

import oracle.sysman.assistants.rconfig.engine.Request;
import oracle.sysman.assistants.rconfig.engine.Step;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;

import org.xml.sax.Attributes;

public class Upgrade extends Request implements ConfigElement
{
  public Upgrade()
  {
    super("Upgrade");
  }
  
  public ConfigElement startChild(String uri, String localName, String qName, Attributes attributes, String chData)
  {
     if (localName.equals("DBUpgrade"))
     {
        _step = new DBUpgrade(getName());
        _steps.add(_step);
        
        String verify = attributes.getValue("verify");
        // A verify attribute of ONLY, in any case and with surrounding spaces, puts the step into
        // prerequisite-only mode.
        if (verify != null && verify.trim().equalsIgnoreCase( "ONLY"))
        {
          _step.setPrereqMode(Step.PREREQ_MODE_ONLY);
        }
     }
     
     
     // Any child other than DBUpgrade gets the step created last, or null if there is none yet.
     return _step;
  }

  public void endChild(String uri, String localName, String name, String chData)
  {
  }
  
  
  public String getVersion() 
  {
    return "12.1.0.0.0_0";
  }
}
