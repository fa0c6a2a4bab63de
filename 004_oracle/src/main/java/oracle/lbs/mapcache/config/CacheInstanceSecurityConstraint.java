package oracle.lbs.mapcache.config;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import oracle.mapviewer.share.util.LogFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class is used to hold the security constraint for cache instance or cache theme.
 * The security constraint can be defined using auth_constraint as follows:
 * &lt;auth_constraint&gt; 
 *   &lt;role name="NYC_EMPLOYEES"/&gt;  
 *   &lt;bound&gt;-78 36 -70 48&lt;/bound&gt; 
 *   &lt;zoom_levels&gt;10-19&lt;/zoom_levels&gt;
 * &lt;/auth_constraint&gt;
 * It specifies the role "NYC_EMPLOYEES" is allowed to access cache tiles within the bounding box defined by 
 * &lt;bound&gt; and zoom levels defined by &lt;zoom_levels&gt;
 * 
 * <p><b>role</b> keyword is optional. When it is not specified in one security constraint, then it means 
 * the security constraint is applied to public.</p>
 */
public class CacheInstanceSecurityConstraint {
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);
  private boolean empty = true;
  
  private String roleNames[] = null;
  
  Hashtable roleTable = new Hashtable(20);
  
  RoleConstraint publicConstraint = null;
  
  /**
   * A null element leaves the constraint empty, with no public or role constraints.
   */
  public CacheInstanceSecurityConstraint(Element elem, int zoomLevelNum) {
    if (elem == null)
      return;
    
    NodeList nl = elem.getElementsByTagName("auth_constraint");
    ArrayList roleList = new ArrayList(20);
    
    if (nl !=null && nl.getLength() > 0) {
      empty = false;
      for (int i=0; i<nl.getLength(); i++) {
        try {
          RoleConstraint roleConstraint = new RoleConstraint((Element)nl.item(i), zoomLevelNum);
          if (roleConstraint.roleName == null) {
            // Only the first constraint without a role becomes the public one; later ones are
            // ignored.
            if (publicConstraint == null)
              publicConstraint = roleConstraint;
          }
          else {
            // A repeated role name keeps the last constraint in the table but is listed in
            // roleNames once per occurrence.
            roleTable.put(roleConstraint.roleName, roleConstraint);
            roleList.add(roleConstraint.roleName);
          }
        } catch (Exception e) {
          // A malformed auth_constraint is logged and skipped; the rest still load.
          log.warning(e.getMessage());
        }
      }
      
      // isEmpty is true when only a public constraint, or none, was defined.
      if (roleTable.size()==0)
        empty = true;
      else {
        roleNames = new String[roleList.size()];
        roleNames = (String[]) roleList.toArray(roleNames);
      }
    }
  }
  
  public boolean isEmpty() {
    return empty;
  }
  
  /**
   * Is this cache instance or theme allowed for specific role, at specified tile area
   * and zoom level?
   * @param role a String is the role's name.
   * @param zoomLevel an integer is the zoom level starting at 0
   * @param tileBound a Rectangle2D is the bounding box to determine whether it is allowed.
   * @return true if the role is allowed; false if not or if the role has no constraint.
   */
  public boolean isAllowed(String role, int zoomLevel, Rectangle2D tileBound) {
    // Only named roles are looked up; the public constraint is not consulted. Hashtable rejects a
    // null key, so role must be non-null.
    RoleConstraint roleCons = (RoleConstraint) roleTable.get(role);
    if (roleCons == null)
      return false;
    
    return roleCons.isAllowed(zoomLevel, tileBound);
  }
  
  /**
   * Is this cache instance or theme allowed for the HTTP request.
   * Anonymous users and users in none of the configured roles fall back to the
   * public constraint.
   * @param req the HTTP request.
   * @param zoomLevel an integer is the zoom level starting at 0
   * @param tileBound a Rectangle2D is the bounding box to determine whether it is allowed.
   * @return true if the request is allowed.
   */
  public boolean isAllowed(HttpServletRequest req, int zoomLevel, Rectangle2D tileBound) {
    // Anonymous requests are judged by the public constraint alone.
    if (req.getUserPrincipal() == null) {
      if (publicConstraint == null)
        return false;
      else
        return publicConstraint.isAllowed(zoomLevel, tileBound);
    }
    
    boolean foundRole = false;
    for (int i=0; i<roleNames.length; i++) {
      if (req.isUserInRole(roleNames[i])) {
        foundRole = true;
        if (this.isAllowed(roleNames[i], zoomLevel, tileBound))
          return true;
      }
    }
    // The public constraint applies only to users in none of the configured roles. A user in some
    // role that denies access gets false.
    if (!foundRole) {
      if (publicConstraint == null)
        return false;
      
      return publicConstraint.isAllowed(zoomLevel, tileBound);
    }
    else
      return false;
  }
  
  
  public String toXMLString() {
    StringBuffer sb = new StringBuffer(400);
    sb.append("<security_constraint>\n");
    
    // Output order is the public constraint first, then roles in configuration order.
    if (publicConstraint != null)
      sb.append(publicConstraint.toXMLString()+"\n");
    if (roleNames != null) {
      for (int i=0; i<roleNames.length; i++) {
        sb.append(((RoleConstraint) roleTable.get(roleNames[i])).toXMLString());
      }
    }
    sb.append ("</security_constraint>\n");
    return sb.toString();
  }
}
