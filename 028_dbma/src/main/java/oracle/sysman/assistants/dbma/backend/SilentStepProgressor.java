/*
 * Reports upgrade progress in silent mode. Percentage lines go to stdout, the trace and a silent
 * log through SilentMessageHandler. progress() prints only after setTotal has set a positive
 * total. setProgressItems prepares the ProgressControl list (levels, visibility, child counts,
 * screen indexes). progressToNextStep(boolean) then times the current item, rolls elapsed time up
 * into finished parents, and advances to the next item marked as a step. Many interface methods
 * here are empty.
 */
package oracle.sysman.assistants.dbma.backend;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.SilentMessageHandler;
import oracle.sysman.assistants.util.step.StepProgressor;
import oracle.sysman.assistants.util.wizard.ProgressControl;

public class SilentStepProgressor implements StepProgressor
{
    private SilentMessageHandler m_messageHandler;
    private String m_logFileName;
    private String[] m_steps;
    /**
     * Total units; while it is 0, progress() accumulates but prints nothing.
     */
    private int m_total = 0;
    private int m_currentTotal = 0;
    /**
     * Index of the item being timed; set to -1 once no further step item exists.
     */
    private int m_currentStep = 0;
    private Vector progressControlLst;
    /**
     * Latest start time stamped on any step; used for an item that never received its own start
     * time.
     */
    private long baseStartTimestamp = 0;
    /**
     * Constructs an instance
     * 
     * @param silentlog
     *            silent log file
     */
    public SilentStepProgressor(String silentlog)
    {
        m_messageHandler = new SilentMessageHandler(silentlog);
    }

    public MessageHandler getMessageHandler()
    {
        return m_messageHandler;
    }

    /**
     * Adds the given units to the progress and reports the percentage
     * completed.
     */
    public void progress(int unit)
    {
        m_currentTotal += unit;
        
        // Prints only strictly between 0 and the total, and 100% comes from endProgressor. With a
        // total of 400, 150 units give 15000/400 = 37% after integer truncation.
        if (m_total > 0 && m_currentTotal > 0 && m_currentTotal < m_total)
        {
            String value = ((m_currentTotal * 100) / m_total) + "%";
            Trace.traceToStdOut(value + " complete \n");
            Trace.out("UPGRADE_PROGRESS : " + value + "\n");

            m_messageHandler.showMessage("UPGRADE_PROGRESS : " + value);
        }
    }

    public void setOperationName(String in_op)
    {}

    public void setOperationMessage(String in_op)
    {}

    public void setSteps(String[] steps)
    {
        // Only the first non-null array is kept; later calls are ignored.
        if (m_steps == null)
        {
            m_steps = steps;
        }
    }

    public void setProgressItems(Vector progressItems)
    {
        progressControlLst = progressItems;
        // Passes false, so each item's step flag comes from whether it has a step object.
        initializeProgressControlLst(false);
    }

    public void setTotal(int total)
    {
        m_total = total;
    }

    public void progressToNextStep(boolean bSkipped) 
    {
        // Does nothing without items, or once the index has passed the last item.
        if (progressControlLst == null || progressControlLst.size() <= 0 || m_currentStep >= progressControlLst.size()) 
            return;

        boolean changed = false;
        ProgressControl pc = (ProgressControl)progressControlLst.get(m_currentStep);

        // the step was never started from this method, so use the latest start time
        if ((long)pc.getStartTime() == 0)
            pc.setStartTime(baseStartTimestamp);
        Trace.out("Start time for this ProgressItem saved: " + pc.getStartTime());

        // calculate and set the time value for this step
        long longTime = Calendar.getInstance().getTime().getTime() - pc.getStartTime();
        Trace.out("Total step time: " + longTime);
        pc.setTime(longTime);

        // go up the hierarchy and set the total time of finished parents

        ProgressControl ppc = pc.getProgressc();
        while (ppc != null)
        {
            // Only non-step ancestors get a rolled-up time.
            if (!ppc.isStep())
            {
                Iterator i = progressControlLst.iterator();
                boolean finish = true;
                while (i.hasNext())
                {
                    ProgressControl tpc = (ProgressControl)i.next();
                    // A child with an empty status counts as unfinished and blocks the parent's
                    // total.
                    if (tpc.getProgressc() == ppc && "".equals(tpc.getStatus()))
                    {
                        finish = false;
                        break;
                    }
                }

                if (finish && !ppc.isStep())
                {
                    // go through all components to calculate the total time
                    Iterator p = progressControlLst.iterator();
                    long time = 0;
                    while (p.hasNext())
                    {
                        ProgressControl tpc = (ProgressControl)p.next();
                        if (tpc.getProgressc() == ppc)
                        {
                            // Sums the times of direct children; children of 2000 and 3000 ms give
                            // the parent 5000.
                            time += tpc.getTime();
                        }
                    }
                    ppc.setTime(time);
                }
            }
            // Moves to the grandparent, so every ancestor up to the root is checked on each call.
            ppc = ppc.getProgressc();
        }

        m_currentStep++;
        boolean isProgressDone = (m_currentStep == progressControlLst.size()) ? true : false;

        if (!isProgressDone)
        {
            pc = (ProgressControl)progressControlLst.get(m_currentStep);
            // Items not flagged as steps are skipped; running off the end marks progress done and
            // sets the index to -1.
            while (!pc.isStep())
            {
                m_currentStep++;
                if (m_currentStep == progressControlLst.size())
                {
                    m_currentStep = -1;
                    isProgressDone = true;
                    break;
                }
                pc = (ProgressControl)progressControlLst.get(m_currentStep);
            }
            if (!isProgressDone)
            {
                long currentStartTimestamp = Calendar.getInstance().getTime().getTime();
                // set baseStartTimestamp if the previous one is smaller
                if (baseStartTimestamp < currentStartTimestamp)
                    baseStartTimestamp = currentStartTimestamp;
                // Stamps the new current step so its elapsed time is measured on the next call.
                pc.setStartTime(currentStartTimestamp);
            }
        }
    }
    public void progressToNextStep(String name, String status)
    {}
    
    public void startProgressor()
    {}

    public void endProgressor()
    {
        String value = "100%";
        Trace.traceToStdOut(value + " complete \n");
        Trace.out("UPGRADE_PROGRESS : " + value + "\n");

        m_messageHandler.showMessage("UPGRADE_PROGRESS : " + value);

    }

    public void setProgressDone(boolean progressDone)
    {}

    public void setActivityLogFile(String logFile)
    {}

    public void setAlertLogFile(String logFile)
    {}
    
    private void initializeProgressControlLst(boolean isStep) 
    {
        int screenIndex = 0;

        Iterator it = progressControlLst.iterator();
        while (it.hasNext()) 
        {
            ProgressControl pc = (ProgressControl)it.next();

            // The level counts the ancestors, so a top item is level 0 and a child of a top item
            // is level 1.
            int level = 0;
            ProgressControl pcc = pc.getProgressc();
            while (pcc != null) 
            {
                level++;
                pcc = pcc.getProgressc();
            }

            pc.setLevel(level);
            // initialize 'Hide' and 'HideFlag' based on the step level:
            pc.setHide(level != 0); // level 0 = no hide
            pc.setHideFlag(true); // set initial stat based on the above

            //set all descriptions to ID in case no description exist.
            if (pc.getDescription() == null) 
            {
                pc.setDescription(pc.getID());
            }

            // initialize the child counters
            pcc = pc.getProgressc(); // got the parent
            if (pcc != null) 
            {
                // Each child adds one to its parent's count, so a parent with three listed
                // children gains 3 in one pass.
                pcc.setChildItems((pcc.getChildItems() + 1));
            }

            // When isStep is false, an item becomes a step only if it carries a step object; other
            // items keep their existing flag.
            if (isStep) 
            {
                pc.setStep(isStep);
            }
            else if (pc.getStep() != null)
            {
                pc.setStep(true);
            }
            
            // Set to screen index if it is shown.
            if (!pc.getHide()) 
            {
                // Visible items get consecutive screen indexes 0, 1, 2 in list order.
                pc.setIndex(screenIndex);
                screenIndex++;
            }
        }
    }

}
