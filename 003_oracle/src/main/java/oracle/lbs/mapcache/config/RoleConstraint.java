/*
 * Holds one role's access rules as an array indexed by zoom level. A level with no
 * ZoomLevelConstraint is denied, and a level with one defers to it for the tile bounds check. The
 * constructor fills the array from the allowed_zoom_levels list and then from nested
 * zoom_level_constraint elements; toXMLString writes the same structure back out.
 */
package oracle.lbs.mapcache.config;

import java.awt.geom.Rectangle2D;
import java.util.logging.Logger;

import oracle.lbs.mapserver.core.MSBundle;
import oracle.mapviewer.share.util.LogFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RoleConstraint
{
  private static Logger log =
    LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);

  String roleName = null;
  ZoomLevelConstraint[] levelConstraints = null;
  
  String allowedLevelsString = null;
  
  public RoleConstraint(Element elem, int zoomLevelNum) throws Exception
  {
  
    roleName = elem.getAttribute("role_name");
    // A blank role name becomes null, so toXMLString omits the role_name attribute.
    if (roleName == null || roleName.trim().length() == 0)
    {
      roleName = null;
    }
    
    levelConstraints = new ZoomLevelConstraint[zoomLevelNum];
    
    String allowedZoomLevels = elem.getAttribute("allowed_zoom_levels");
    // A standard DOM returns an empty string for a missing attribute. That parses to no allowed
    // levels, but the empty string is still recorded.
    if (allowedZoomLevels != null)
    {
      initLevelConstraints(allowedZoomLevels);
    }
    
    // load other level specific constraints    
    NodeList nl = elem.getElementsByTagName("zoom_level_constraint");
    // getElementsByTagName matches descendants at any depth, not only direct children.
    if (nl != null)
    {
      for (int i=0; i < nl.getLength(); i++)
      {
        loadZoomLevelConstraint((Element)nl.item(i));
      }
    }    
  }
  
  public boolean isAllowed(int zoomLevel, Rectangle2D tileBound)
  {
    // A zoomLevel outside 0 to length-1 throws ArrayIndexOutOfBoundsException rather than
    // returning false.
    ZoomLevelConstraint levelConstraint = levelConstraints[zoomLevel];
    if (levelConstraint == null) return false;
    return levelConstraint.isAllowed(tileBound);
  }
  
  public String toXMLString()
  {
    StringBuffer sb = new StringBuffer(200);
    sb.append("<auth_constraint");
    if (roleName != null)
      sb.append(" role_name=\"" + roleName + "\"");
    
    if (allowedLevelsString != null)
      sb.append(" allowed_zoom_levels=\"" + allowedLevelsString + "\"");
    
    sb.append(">\n");
    
    if (levelConstraints != null)
    {
      for (int i=0; i < levelConstraints.length; i++)
      {
        if (levelConstraints[i] != null)
          sb.append(levelConstraints[i].toXMLString(i));
      }
    }
    sb.append("</auth_constraint>");   
    
    return sb.toString();
  }
  
  private void initLevelConstraints(String allowedZoomLevels)
  {
    allowedLevelsString = allowedZoomLevels;
    
    // For example, "2-5,8" with 10 levels creates empty constraints at 2, 3, 4, 5 and 8. Entries
    // that fail to parse, such as " 8" or "-3", are skipped. "3-x" allows only level 3.
    String[] levelStrs = allowedZoomLevels.split(",");
    if (levelStrs != null)
    {
      for (int i=0; i < levelStrs.length; i++)
      {
        String levelStr = levelStrs[i];
        if (levelStr == null) continue;
        
        String[] range = levelStr.split("-");
        if (range == null) continue;
        
        int begin = -1;
        int end = -1;
        
        if (range.length > 0)
        {
          try
          {
            begin = Integer.parseInt(range[0]);
          }
          catch (Exception e)
          {
          }           
        }
        if (range.length > 1)
        {
          try
          {
            end = Integer.parseInt(range[1]);
          }
          catch (Exception e)
          {
          }             
        }
        if (begin >= 0)
        {
          if (end < 0)
            end = begin;
            
          // Levels past the array end are clipped, and a reversed range such as "5-2" adds
          // nothing.
          for (int j=begin; j < levelConstraints.length && j <= end; j++)
          {
            if (levelConstraints[j] == null)
            {
              levelConstraints[j] = new ZoomLevelConstraint();
            }
          }
        }           
      }
    }
  }
  
  private void loadZoomLevelConstraint(Element elem)
  {
    String levelStr = elem.getAttribute("level");
    int level = -1;
    try
    {
      level = Integer.parseInt(levelStr);
    }
    catch (Exception e)
    {
    }
    if (level < 0 || level >= levelConstraints.length)
    {
      log.warning(MSBundle.getMsg("MAPVIEWER-06041"));
      return;
    }
      
    // Creating the entry here allows this level even if allowed_zoom_levels did not list it.
    if (levelConstraints[level] == null)
    {
      levelConstraints[level] = new ZoomLevelConstraint();
    }
    
    levelConstraints[level].loadBondConstraints(elem);
  }

};
