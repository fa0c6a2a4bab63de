/*
 * Tracks the life of one submitted admin request and renders it as XML. The constructor takes the
 * next id from a counter shared by every instance, copies the request's type, layer, data source,
 * bound, zoom levels and XML form, and stamps the start time. setStatus records the first final
 * status and the end time, and abort moves only a request that is still being processed to
 * aborted. Times are formatted through one static formatter set to the default time zone.
 * resetCount restarts ids at 0, so ids repeat after a reset.
 */
package oracle.lbs.mapcache.admin;

import java.awt.Shape;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import oracle.lbs.mapcache.MapCacheRequest;
import oracle.lbs.mapcache.util.Util;
import oracle.lbs.mapserver.core.XMLHelper4Mapper;

/**
 * The AdminRequestStatus class encapsulates the status information of an submitted
 * admin request.
 */
public class AdminRequestStatus
{
    /**
     * Status codes; getStatusString maps each of these four to text and any other value to
     * "Unknown status."
     */
    public static final int STATUS_BEING_PRECOSSED = 0;
    public static final int STATUS_SUCCEEDED = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_ABORTED = 3;  
    
    /**
     * Each constructor takes the current value as its id and then increments it, so ids run 0, 1,
     * 2 and so on until resetCount.
     */
    private static int requestCount = 0;

    private int requestId = 0;
    private String requestDesc = null;
    private int status = STATUS_BEING_PRECOSSED;
    private Throwable exception = null;
    private static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
    private Date startTime = null;
    private long startTimeInMS = 0;
    private Date endTime = null;
    private String requestType = null;
    private String zoomLevels = null;
    private String mapTileLayer = null;
    private String dataSource = null;
    private Shape bound = null;
    static
    {
        // Puts the formatter in the JVM default zone, the same zone used by the Calendar instances
        // that produce the start and end times.
        sdf.setTimeZone(TimeZone.getDefault());
    }

    public AdminRequestStatus(MapCacheRequest request)
    {
        this.requestId = requestCount++;
        this.requestType = request.getRequestTypeString();
        this.mapTileLayer = request.getMapSourceName();
        this.dataSource = request.getDataSource();
        this.bound = request.getBound();
        // A non-negative single zoom level wins, so level 5 is stored as "5"; a negative level
        // means the request's zoom-level list string is used.
        if (request.getZoomLevel() >= 0)
            zoomLevels = request.getZoomLevel() + "";
        else
            zoomLevels = request.getZoomLevels();
        this.requestDesc = request.toXMLString();
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        this.startTime = cal.getTime();
        this.startTimeInMS = cal.getTimeInMillis() ;
    }

    public void setStatus(int st, Throwable excep)
    {
        // Only the first call with a final status sets the end time; later calls leave status and
        // end time unchanged.
        if ( this.endTime == null && st != STATUS_BEING_PRECOSSED )
        {
            // Don't overwrite the ABORT status.
            if ( this.status != STATUS_ABORTED )
                this.status = st;
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            this.endTime = cal.getTime();
        }
        // Replaced on every call, including processing updates and calls after the end time is
        // set, so passing null clears an earlier exception.
        this.exception = excep;
    }

    public String getStatus()
    {
        return getStatusString(status);
    }

    public int getId()
    {
        return requestId;
    }
    
    public String getRequestType()
    {
        return requestType;
    }
    
    public String getMapTileLayer()
    {
        return mapTileLayer;
    }
    
    public String getDataSource()
    {
        return dataSource;
    }
    
    public String getZoomLevels()
    {
        return zoomLevels;
    }
    
    public Shape getBound()
    {
        return bound;
    }
    
    public String getBoundAsString()
    {
        return "[" + Util.getOrdinates(bound) + "]";
    }
    
    public void abort() 
    {
        // Finished requests keep their status, and no end time is set here; it is set by the next
        // setStatus call with a final status.
        if ( status == STATUS_BEING_PRECOSSED )
            status = STATUS_ABORTED;
    }
    
    public boolean isAborted()
    {
        return status == STATUS_ABORTED;
    }
    
    public boolean isBeingProcessed()
    {
        return status == STATUS_BEING_PRECOSSED;
    }
    
    @Override
    public String toString()
    {
        // The finish time element appears only once the status is no longer "being processed" and an
        // end time has been recorded.
        return "<admin_request_status request_id=\"" + this.requestId + "\">" + this.requestDesc + "<time_submitted>"
                + getTimeString(this.startTime) + "</time_submitted>"
                + (status != AdminRequestStatus.STATUS_BEING_PRECOSSED && this.endTime != null ? "<time_finished>"
                        + getTimeString(this.endTime) + "</time_finished>" : "")
                + "<status>" + getStatusString(this.status) + "</status>" + getExceptionString()
                + "</admin_request_status>";
    }
    
    public Date getStartTime()
    {
        return startTime;
    }

    public Date getEndTime()
    {
        return endTime;
    }
    
    public static String getCurrentTimeString()
    {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        return getTimeString(cal.getTime());
    }
    
    public static void resetCount()
    {
        requestCount = 0 ;
    }

    /**
     * Get the time string in the following format. yyyy-MM-dd HH:mm:ss(time zone) To
     * change the format, just modify the DATE_FORMAT contant.
     * 
     * @param time
     * @return the formatted time string.
     */
    private static String getTimeString(Date time)
    {
        // Appends the zone's display name in parentheses after the formatted date and time.
        return sdf.format(time) + "(" + sdf.getTimeZone().getDisplayName() + ")";
    }

    private String getExceptionString()
    {
        if (this.exception == null)
            return "";
        StringWriter sw = new StringWriter(200);
        // The full stack trace, not just the message, goes into the output.
        exception.printStackTrace(new PrintWriter(sw));
        StringBuffer msgBuffer = new StringBuffer(sw.toString());
        // The trace text is run through removeXMLEntities before it is wrapped in the exception
        // element.
        msgBuffer = XMLHelper4Mapper.removeXMLEntities(msgBuffer);
        return "<exception>" + msgBuffer.toString() + "</exception>";
    }

    private String getStatusString(int st)
    {
        switch (st)
        {
        case STATUS_BEING_PRECOSSED:
            return "Being processed.";
        case STATUS_ABORTED:
            return "Aborted.";
        case STATUS_SUCCEEDED:
            return "Succeeded.";
        case STATUS_FAILED:
            return "Failed.";
        default:
            return "Unknown status.";
        }
    }
}
