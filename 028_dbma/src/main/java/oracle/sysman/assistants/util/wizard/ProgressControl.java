/*
 * Holds the display data of one node in a progress tree: a link to its parent, the step it stands
 * for, its position, visibility flags, timing and status text. All of it is set and read through
 * plain accessors with no checks or derived values.
 */
package oracle.sysman.assistants.util.wizard;

import oracle.sysman.assistants.util.step.Step;

/**
 * One item of the progress tree: a step, or a group of items (its children name it as their
 * parent). It keeps its display state and its start and elapsed times.
 */
public class ProgressControl
{
  private String m_id;
  private String m_description = null;
  /**
   * null for a top-level item.
   */
  private ProgressControl m_parent;
  private Step m_step;
  /**
   * Independent of m_step: an item may hold a Step and still not be marked as a step, or the
   * reverse.
   */
  private boolean m_isStep = false;
  private boolean m_hide = false;
  private boolean m_hideFlag = false;
  private int m_level = 0;
  /**
   * -1 until setIndex places the item.
   */
  private int m_index = -1;
  /**
   * Stored, not counted: nothing here changes it when a child names this item as its parent.
   */
  private int m_childItems = 0;
  /**
   * Start time and elapsed time are stored as given, and nothing here computes one from the other,
   * so their units are whatever the caller uses.
   */
  private long m_startTime = 0;
  private long m_time = 0;
  /**
   * Empty text rather than null before it finishes, so callers can test it with isEmpty.
   */
  private String m_status = "";

  public ProgressControl(String id, ProgressControl parent, Step step)
  {
    m_id = id;
    m_parent = parent;
    m_step = step;
  }

  public String getID()
  {
    return m_id;
  }

  public String getDescription()
  {
    return m_description;
  }

  public void setDescription(String description)
  {
    m_description = description;
  }

  /**
   * The parent item, or null at the top.
   */
  public ProgressControl getProgressc()
  {
    return m_parent;
  }

  public Step getStep()
  {
    return m_step;
  }

  public boolean isStep()
  {
    return m_isStep;
  }

  public void setStep(boolean isStep)
  {
    m_isStep = isStep;
  }

  public boolean getHide()
  {
    return m_hide;
  }

  public void setHide(boolean hide)
  {
    m_hide = hide;
  }

  public void setHideFlag(boolean hideFlag)
  {
    m_hideFlag = hideFlag;
  }

  public void setLevel(int level)
  {
    m_level = level;
  }

  public int getLevel()
  {
    return m_level;
  }

  public void setIndex(int index)
  {
    m_index = index;
  }

  public int getIndex()
  {
    return m_index;
  }

  public int getChildItems()
  {
    return m_childItems;
  }

  public void setChildItems(int childItems)
  {
    m_childItems = childItems;
  }

  public long getStartTime()
  {
    return m_startTime;
  }

  public void setStartTime(long startTime)
  {
    m_startTime = startTime;
  }

  public long getTime()
  {
    return m_time;
  }

  public void setTime(long time)
  {
    m_time = time;
  }

  /**
   * The status of the item; empty while it has not finished.
   */
  public String getStatus()
  {
    return m_status;
  }

  public void setStatus(String status)
  {
    m_status = status;
  }
}
