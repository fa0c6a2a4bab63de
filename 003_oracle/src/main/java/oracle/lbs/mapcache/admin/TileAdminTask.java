package oracle.lbs.mapcache.admin;

/**
 * A tile admin task (clear, prefetch, refresh or zip the tiles of a layer) and its state: 0
 * pending, 1 being processed, 2 stopped, 3 failed, 4 finished, 40 deleted.
 */
public class TileAdminTask
{
  private int status = 0;

  public int getStatus()
  {
    return status;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  /** Whether the task's work should end now: it was stopped or deleted. */
  public boolean shouldStop()
  {
    return status == 2 || status == 40;
  }
}
