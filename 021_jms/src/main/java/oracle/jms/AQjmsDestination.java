/*
 * Names a database queue or topic by owner and name; getTopicName and AQjmsUtil.topicEquals both
 * use the form that getCompleteName builds.
 */
package oracle.jms;

import javax.jms.Topic;

/**
 * A queue or topic of the database, known by its owner and name.
 */
public class AQjmsDestination implements Topic
{
  private final String owner;
  private final String name;

  public AQjmsDestination(String owner, String name)
  {
    this.owner = owner;
    this.name = name;
  }

  /**
   * owner.name, or the name alone when the owner is not known.
   */
  String getCompleteName()
  {
    // Owner SCOTT and name Q1 give "SCOTT.Q1"; a null owner gives "Q1".
    return owner == null ? name : owner + "." + name;
  }

  public String getTopicName()
  {
    return getCompleteName();
  }
}
