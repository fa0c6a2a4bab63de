package oracle.lbs.mapcache.admin;

import java.util.ArrayList;

import oracle.lbs.mapcache.MapCacheRequest;

/**
 * The AdminRequestTable class stores the submitted admin requests.
 */
public class AdminRequestTable
{

    /**
     * Cap on stored request entries. Adding at this size first trims older entries.
     */
    private static int MAX_TABLE_SIZE = 500; // maximum size of the request table
    ArrayList requestsTable = new ArrayList(MAX_TABLE_SIZE);

    private boolean locked = false;

    public AdminRequestTable()
    {
    }


    /**
     * Adds an admin request to the request table
     * 
     * @param request
     * @return request id
     */
    public synchronized int addAdminRequest(MapCacheRequest request)
    {
        getLock();
        // remove some completed requests when the size of the table reach
        // the max_table_size
        if (requestsTable.size() >= MAX_TABLE_SIZE)
        {
            int count = 0;
            for (int i = 0; i < requestsTable.size(); i++)
            {
                AdminRequestStatus status = (AdminRequestStatus) requestsTable.get(i);
                if (!status.isBeingProcessed())
                {
                    requestsTable.remove(i);
                    // Step back so the entry shifted into slot i is checked next.
                    i--;
                    count++;
                }
                if (count > MAX_TABLE_SIZE / 50)
                    // make sure we don't remove
                    // too many requests in one
                    // run.
                    break;
            }
        }

        // Runs when too few finished entries were found, and drops entries from the front. With
        // 500 entries this removes 250, because the index rises while the list shrinks.
        if (requestsTable.size() >= MAX_TABLE_SIZE)
        {
            for (int i = 0; i < requestsTable.size(); i++)
            {
                requestsTable.remove(0);
            }
        }

        AdminRequestStatus status = new AdminRequestStatus(request);
        // New entries are appended, so the list stays in submission order with the newest last.
        requestsTable.add(status);
        // set the add request status to the request object so that it can be
        // updated with the correct status when the status of the request is
        // changed.
        request.setStatus(status);
        releaseLock();
        return status.getId();
    }

    /**
     * Updates the status and exception for a admin request.
     * @param requestId
     * @param status
     * @param exception
     */
    public synchronized void updateRequestStatus(int requestId, int status, Throwable exception)
    {
        getLock();
        if (requestsTable.size() > 0)
        {
            // Searches newest first, so after a counter reset a repeated id matches the latest
            // request.
            for (int i = requestsTable.size() - 1; i >= 0; i--)
            {
                AdminRequestStatus reqStatus = (AdminRequestStatus) requestsTable.get(i);
                if (reqStatus.getId() == requestId)
                {
                    reqStatus.setStatus(status, exception);
                    break;
                }
            }
        }
        releaseLock();
    }

    /**
     *  Get the current status of n requests. 
     *  
     * @param num n requests
     * @return the status of n requests in xml format. 
     */  
    public String getRequestsStatus(int num)
    {
        StringBuffer sb = new StringBuffer(1000);
        sb.append("<current_time>");
        sb.append(AdminRequestStatus.getCurrentTimeString());
        sb.append("</current_time>");
        if (requestsTable.size() > 0)
        {
            // Lists the last num entries, newest first. A num of 0 or less yields only the current
            // time.
            for (int i = requestsTable.size() - 1; i >= Math.max(0, requestsTable.size() - num); i--)
            {
                AdminRequestStatus reqStatus = (AdminRequestStatus) requestsTable.get(i);
                sb.append(((AdminRequestStatus) requestsTable.get(i)).toString());
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     *  Get the current status of n requests in AdminRequestStatus objects. 
     *  
     * @param num n requests, whenever num < 0, get all requests in the table. 
     * @return the status of n requests in AdminRequestStatus objects. 
     */  
    public ArrayList getRequestsStatusAsObjects(int num)
    {
        // A negative num means every entry.
        if ( num < 0 )
            num = requestsTable.size() ;
        ArrayList result = new ArrayList(num) ;
        if (requestsTable.size() > 0)
        {
            for (int i = requestsTable.size() - 1; i >= 0 && result.size() < num; i--)
            {
                AdminRequestStatus reqStatus = (AdminRequestStatus) requestsTable.get(i);
                result.add(reqStatus);                                    
            }
        }
        return result;        
    }
    /**
     * Gets the active (being processed) requests
     * @param num max number of requests returned. When num<0, just return all requests.
     */
    public ArrayList getActiveRequestsStatusAsObjects(int num)
    {
        if ( num < 0 )
            num = requestsTable.size() ;
        ArrayList result = new ArrayList(num) ;
        if (requestsTable.size() > 0)
        {
            for (int i = requestsTable.size() - 1; i >= 0 && result.size() < num; i--)
            {
                AdminRequestStatus reqStatus = (AdminRequestStatus) requestsTable.get(i);
                // Matches on the status text, so it depends on the exact string returned by
                // getStatusString.
                if ( reqStatus.getStatus().equals("Being processed."))
                    result.add(reqStatus);                                    
            }
        }
        return result;         
    }

    /**
     * Get the status of a request in xml format. 
     * @param requestId
     */
    public String getRequestStatusAsXML(int requestId)
    {
        StringBuffer sb = new StringBuffer(1000);
        sb.append("<current_time>");
        sb.append(AdminRequestStatus.getCurrentTimeString());
        sb.append("</current_time>");
        if (requestsTable.size() > 0)
        {
            for (int i = requestsTable.size() - 1; i >= 0; i--)
            {
                AdminRequestStatus reqStatus = (AdminRequestStatus) requestsTable.get(i);
                if (reqStatus.getId() == requestId)
                {
                    sb.append(((AdminRequestStatus) requestsTable.get(i)).toString());
                    break;
                }
            }
        }
        return sb.toString();
    }
    /**
     * Get the status of a specified request. 
     * @param requestId
     */
    public String getRequestStatus(int requestId)
    {       
        // An unknown id gives an empty string rather than null.
        AdminRequestStatus status = getRequestStatusAsObject(requestId);
        if ( status != null)
            return status.getStatus();
        return "";
    }
    /**
     * Get the status of a specified request in the AdminRequestStatus object. 
     * @param requestId
     */
    public AdminRequestStatus getRequestStatusAsObject(int requestId)
    {
        if (requestsTable.size() > 0)
        {
            for (int i = requestsTable.size() - 1; i >= 0; i--)
            {
                AdminRequestStatus reqStatus = (AdminRequestStatus) requestsTable.get(i);
                if (reqStatus.getId() == requestId)
                {
                    return (AdminRequestStatus) requestsTable.get(i);
                }
            }
        }
        return null;        
    }
      
    /**
     * clear the request table.
     */
    public synchronized void clear()
    {
        getLock();
        requestsTable.clear();
        // Resetting the counter makes the next request id 0 again.
        AdminRequestStatus.resetCount();
    }
 
    private synchronized void getLock()
    {
        // Waits until the locked flag is clear. The try/catch swallows an interrupt and the flag
        // is checked again.
        while (locked)
        {
            try
            {
                wait();
            }
            catch (Exception e)
            {
            }
        }
    }

    private synchronized void releaseLock()
    {
        // Clears the flag and wakes every thread waiting in getLock.
        locked = false;
        notifyAll();
    }

}
