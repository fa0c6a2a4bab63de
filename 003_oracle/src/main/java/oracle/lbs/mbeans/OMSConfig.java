/*
 * Exposes MapViewer run-time figures as read-only JMX attributes. These are the level of the
 * shared MapViewer logger, the version string and request counters held on the configuration
 * returned by RealWorker.getConfig(), the geometry cache size from CacheMgr2, and the FOI request
 * counter on FOIServlet. Each getter reads its source when it is called, and the bean keeps no
 * values of its own. getMBeanInfo replaces the metadata introspected from OMSConfigMBean with
 * descriptive text for a JMX console.
 */
package oracle.lbs.mbeans;

import java.lang.reflect.Constructor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.NotCompliantMBeanException;
import javax.management.StandardMBean;

import oracle.lbs.foi.FOIServlet;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.CacheMgr2;

/**
 * Provides a standard management interface exposing statistics and run time
 * information of the MapViewer server.
 */
public class OMSConfig extends StandardMBean implements OMSConfigMBean
{
  /**
   * Shared by all instances. getLoggingLevel reports this logger's own level.
   */
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
  
  public OMSConfig() throws NotCompliantMBeanException
  {
    super(OMSConfigMBean.class);
  }
  
  
  /**
   * Return the meta data describing the attributes and constructor of this bean.
   * @return MBeanInfo - name and text description for the MBean
   */
  @Override
  public MBeanInfo getMBeanInfo()
  {
 
    // Seven attributes, one for each getter in OMSConfigMBean and named by the getter suffix. All
    // are readable and none are writable.
    MBeanAttributeInfo[] matts = new MBeanAttributeInfo[]
      {
        new MBeanAttributeInfo("LoggingLevel",
                               "java.lang.String",
                               "Current logging level for MapViewer",
                               true,
                               false,
                               false),
        new MBeanAttributeInfo("Version",
                               "java.lang.String",
                               "MapViewer server version and build.",
                               true,
                               false,
                               false),
        new MBeanAttributeInfo("GeometryCacheSize",
                               "java.lang.String",
                               "Current size (usage) of the global geometry cache.",
                               true,
                               false,
                               false),
        new MBeanAttributeInfo("NumberOfAdminRequests",
                               "java.lang.Long",
                               "Total number of administrative requests made to this MapViewer server",
                               true,
                               false,
                               false),
        new MBeanAttributeInfo("NumberOfInfoRequests",
                               "java.lang.Long",
                               "Totoal number of info requests made to this MapViewer server",
                               true,
                               false,
                               false),
        new MBeanAttributeInfo("NumberOfMapRequests",
                               "java.lang.Long",
                               "Totoal number of map requests made to this MapViewer server",
                               true,
                               false,
                               false),
        new MBeanAttributeInfo("NumberOfFOIRequests",
                               "java.lang.Long",
                               "Totoal number of FOI (Feature of Interest) requests made to this MapViewer server",
                               true,
                               false,
                               false)
      };

    // MBeanInfo treats a null array as empty, so no operations are advertised.
    MBeanOperationInfo[] mops = null;
    
    Class c = this.getClass();
    Constructor[] theConstructors = c.getConstructors();
    // getConstructors returns the public constructors, and only the no-arg one exists, so index 0
    // is that constructor.
    MBeanConstructorInfo[] mcons = new MBeanConstructorInfo[]
      {
        new MBeanConstructorInfo("The default constructor",theConstructors[0])
      };
    
    MBeanInfo myInfo = new MBeanInfo(this.getClass().getName(),
                           "Provides essential statistics and run time insights into the MapViewer server.",
                           matts, 
                           mcons,
                           mops,
                           null);
    
    return myInfo;
  }
  
  /**
   * Return the current logging level as a lower case name, or "unknown".
   */
  @Override
  public String getLoggingLevel()
  {
    // Levels are compared by integer value, so a custom Level with the same value as a standard
    // one maps to that name. Any other value, including ALL and OFF, yields "unknown".
    int level = log.getLevel().intValue();
    if (level == Level.FINER.intValue())
      return "finer";
    else if (level == Level.SEVERE.intValue())
      return "severe";
    else if (level == Level.CONFIG.intValue())
      return "config";
    else if (level == Level.FINE.intValue())
      return "fine";
    else if (level == Level.FINEST.intValue())
      return "finest";
    else if (level == Level.INFO.intValue())
      return "info";
    else if (level ==  Level.WARNING.intValue())
      return "warning";
    else 
      return "unknown"; 
  }
  
  /**
   * Return the version information string. 
   */
  @Override
  public String getVersion()
  {
    return RealWorker.getConfig().versionString;
  }
  
  
  /**
   * 
   * @return string size and unit (KB or MB)
   */
  @Override
  public String getGeometryCacheSize()
  {
    long s = CacheMgr2.getCurrentSize();
    // Integer division truncates at each step. For example, 5,242,880 bytes gives 5120 KB.
    // 10,240,000 bytes gives 10000 KB, which is not below the 10000 threshold, so the result is
    // 10000/1024 = "9 MB".
    long kb = s/1024;
    if (kb < 10000)
      return "" + kb + " KB";
    else
      return "" + ( kb / 1024) + " MB";
  }
  
  @Override
  public long getNumberOfMapRequests()
  {
    return RealWorker.getConfig().numMapRequests;
  }
   
  @Override
  public long getNumberOfInfoRequests()
  {
    return RealWorker.getConfig().numInfoRequests;
  }
  
  
  @Override
  public long getNumberOfAdminRequests()
  {
    return RealWorker.getConfig().numAdminRequests;
  }
  
  
  @Override
  public long getNumberOfFOIRequests()
  {
    // This count comes from FOIServlet, not from the configuration object that holds the other
    // counters.
    return FOIServlet.numFOIRequests;
  }
}
