/*
 * Exposes three read-only JMX counters of the map cache server, each getter reading a static
 * counter on MCSServlet at the moment it is called. The superclass is bound to MCSConfigMBean,
 * which fixes the attribute set, while getMBeanInfo replaces the introspected metadata with
 * hand-written descriptions for a JMX console. The bean keeps no values of its own, so every
 * instance reports the same numbers.
 */
package oracle.lbs.mbeans;

import java.lang.reflect.Constructor;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.NotCompliantMBeanException;
import javax.management.StandardMBean;

import oracle.lbs.mapcache.MCSServlet;

/**
 * Provides a standard management interface exposing the request statistics
 * of the map cache server.
 */
public class MCSConfig extends StandardMBean implements MCSConfigMBean
{
  public MCSConfig() throws NotCompliantMBeanException
  {
    // Passing the interface makes StandardMBean derive the attributes from its getters, so each
    // getXxx becomes a read-only attribute named Xxx.
    super(MCSConfigMBean.class);
  }
  
  
  /**
   * Return the meta data regarding this bean.  This is a real aid for administrators when they 
   * browse the bean with a JMX console.
   * 
   * @return MBeanInfo - rich and detailed bean information 
   */
  @Override
  public MBeanInfo getMBeanInfo()
  {
    // Names match the getter suffixes in MCSConfigMBean. The three flags mark each attribute
    // readable, not writable and not an "is" getter.
    MBeanAttributeInfo[] matts = new MBeanAttributeInfo[]
      {
        new MBeanAttributeInfo("NumberOfTileURLRequests",
                               "java.lang.Long",
                               "Total # of requests for cached map tile URLs.",
                               true,
                               false,
                               false),
        new MBeanAttributeInfo("NumberOfTileImageRequests",
                               "java.lang.Long",
                               "Total # of requests for cached map tile images.",
                               true,
                               false,
                               false),
        new MBeanAttributeInfo("NumberOfClientConfigRequests",
                               "java.lang.Long",
                               "Total # of requests for client configs.",
                               true,
                               false,
                               false)
      };

    // MBeanInfo treats a null array as empty, so no operations are advertised.
    MBeanOperationInfo[] mops = null;
    
    Class c = this.getClass();
    // The class declares only the one public no-arg constructor, so index 0 is that constructor.
    Constructor[] theConstructors = c.getConstructors();
    MBeanConstructorInfo[] mcons = new MBeanConstructorInfo[]
      {
        new MBeanConstructorInfo("The default constructor",theConstructors[0])
      };
    
    MBeanInfo myInfo = new MBeanInfo(this.getClass().getName(),
                           "Management insights into the 'Oracle Maps' map cache server.",
                           matts, 
                           mcons,
                           mops,
                           null);
    
    return myInfo;
  }
  
  @Override
  public long getNumberOfTileURLRequests()
  {
    return MCSServlet.numTileUrlRequests;
  }
  
  @Override
  public long getNumberOfTileImageRequests()
  {
    return MCSServlet.numTileImageRequests;
  }
  
  @Override
  public long getNumberOfClientConfigRequests()
  {
    return MCSServlet.numClientCfgRequests;
  }
}
