/*
 * Holds an axis name and a numeric direction code, each read and written through plain accessors
 * without checks.
 */
package oracle.spatial.projection;

/**
 * Axis Class including axis name and direction.
 *
 */
public class Axis
{
	/**
	 * Stays null until setName is called.
	 */
	String name = null;
	long direction;

  	public String getName() {
  		return name;
   	}
  	public void setName(String name) {
  		this.name = name;
   	}

    public long getDirection() {
		return direction;
	}
	public void setDirection(long dir) {
		this.direction = dir;
	}
}
