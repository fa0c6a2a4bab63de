package oracle.lbs.mapcache.admin;

import java.util.Date;

import org.w3c.dom.Element;

/**
 * An TaksSchedule represents a schedule configuration of an admin request.
 */
public class TaskSchedule {

  /**
   * the starting time of the first execution
   */
  private Date startTime;
  /**
   * A cronology string that defines the execution schedule of the admin request.
   */
  private String cronString;
  /**
   * The interval between repeated executions of the admin request. If it is 0,
   * the start time is not moved forward. The unit of this value is minute.
   */
  private long interval;

  /**
   * The length of each execution window. The unit of this value is minute.
   */
  private long duration;

  /**
   * @param startTime
   * @param interval
   * @param duration
   */
  public TaskSchedule(Date startTime, long interval, long duration) {
    this.startTime = startTime;
    this.interval = interval;
    this.duration = duration;
  }

  /**
   * @param string cron string
   */
  public TaskSchedule(String string) {
    this.cronString = string;
  }

  
  
  /**
   * @param elem schedule element
   */
  public TaskSchedule(Element elem) {
    // Missing attributes leave interval and duration at 0. cron_string becomes "" rather than
    // null, so toXMLString then writes cron_string="".
    String str = elem.getAttribute("start_time");
    if(str != null)
      try {
        this.startTime = TaskProgress.dateFormat.parse(str);
      } catch (Exception e) {}
    
    str = elem.getAttribute("repeat_interval");
    try {
      this.interval = Long.parseLong(str);
    } catch (Exception e) {}
    str = elem.getAttribute("duration");
    try {
      this.duration = Long.parseLong(str);
    } catch (Exception e) {}
    
    this.cronString = elem.getAttribute("cron_string");
  }
  
  /**
   * @return the schedule as an XML element string
   */
  public String toXMLString() {
    // Requires a non-null startTime, which the cron-string constructor does not set.
    return "<schedule repeat_interval=\"" + this.interval
        + "\" duration=\"" + this.duration
        + "\" start_time=\"" +TaskProgress.dateFormat.format(startTime) + "\" " +
        (cronString != null ? "cron_string=\"" + cronString + "\"" : "") + "/>";
  }

  /**
   * @return interval time in milisecond
   */
  public long getIntervalInMS() {
    // Minutes to milliseconds: 15 gives 900000.
    return interval * 60 * 1000;
  }
  /**
   * @return duration time in milisecond
   */
  public long getDurationInMS() {
    return duration * 60 * 1000;
  }
  
  /**
   * Return the next available start time.
   * @return start time of the current execution window if it is still open,
   * otherwise start time of the next one
   */
  public Date getStartTime() {
    // With no interval, a past start time is returned unchanged.
    if(startTime == null || interval == 0 )
      return startTime;
    
    long st = startTime.getTime();
    long ct = System.currentTimeMillis();
    if(st >= ct)
      return startTime;
    
    // Start 0, interval 60 min, duration 10 min, now 125 min: st becomes 120 min. Because 130 >
    // 125 the window is open and 120 min is returned. At 135 min, 180 min is returned instead.
    st += getIntervalInMS() * ((ct - st) / getIntervalInMS());
    if(st + getDurationInMS() > ct)
      return new Date(st);
    else
      return new Date(st + getIntervalInMS());
     
  }



}
