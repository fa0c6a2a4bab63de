package oracle.sdovis.edit.session;

import java.awt.Color;

/**
 * This class defines the Edit Session's view parameters such as background color,
 * antialiasing, map center and height and whether it paints the scale bar.<br>
 * It defines how the edit session should be displayed in client UI.
 * 
 */
public class EditSessionView {

    private Color backgroundColor = new Color(166, 202, 240);
    
    private boolean antialiasing = true;
    
    private boolean isScaleBarVisible = true;
    
    /**
     * NaN marks the center and height as undefined. Test for it with Double.isNaN, since NaN never
     * equals itself.
     */
    private double mapCenterX = Double.NaN;
    
    private double mapCenterY = Double.NaN;
    
    private double mapHeight = Double.NaN;
    
    private String workspaceName = "LIVE";

    /**
     * default constructor
     */
    public EditSessionView() {
        
    }
    
    /**
     * return the background color used by edit session UI
     * @return Color
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * set the background color used to paint edit session UI 
     * @param c Color
     */
    public void setBackgroundColor(Color c) {
        // A null color is ignored and the current background color is kept.
        if(c == null) return;
        backgroundColor = c;
    }

    /**
     * return whether to enable antialiasing for edit session view
     * @return boolean <code>true</code> if antialiasing is enabled, <code>false</code> otherwise
     */
    public boolean getAntialiasing() {
        return antialiasing;
    }

    /**
     * set whether to enable antialiasing for edit session view
     * @param antialiasing boolean <code>true</code> to enable antialiasing, <code>false</code> otherwise
     */
    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    /**
     * return whether one should paint scale bar
     * @return boolean <code>true</code> if scale bar should be painted, <code>false</code> otherwise
     */
    public boolean isScaleBarVisible() {
        return isScaleBarVisible;
    }

    /**
     * set whether one should paint scale bar
     * @param show boolean <code>true</code> to paint scale bar, <code>false</code> otherwise
     */
    public void setScaleBarVisible(boolean show) {
        isScaleBarVisible = show;
    }

    /**
     * set the center and height of the edit area of interest
     * @param x double
     * @param y double
     * @param height double
     */
    public void setMapCenterAndHeigh(double x, double y, double height) {
        // All three values are set together, so this call never leaves the area partly defined.
        // clearCenterAndSize turns them back to NaN.
        mapCenterX = x;
        mapCenterY = y;
        mapHeight  = height;
    }

    /**
     * return the X location of the center of the edit area of interest
     * @return double
     */
    public double getMapCenterX() {
        return mapCenterX;
    }

    /**
     * set the X location of the center of the edit area of interest
     * @param x  double
     */
    public void setMapCenterX(double x) {
        mapCenterX = x;
    }

    /**
     * return the Y location of the center of the edit area of interest
     * @return double
     */
    public double getMapCenterY() {
        return mapCenterY;
    }

    /**
     * set the Y location of the center of the edit area of interest
     * @param y double
     */
    public void setMapCenterY(double y) {
        mapCenterY = y;
    }

    /**
     * return the map height of the edit area of interest
     * @return double
     */
    public double getMapHeight() {
        return mapHeight;
    }

    /**
     * set the map height of the the edit area of interest
     * @param height double
     */
    public void setMapHeight(double height) {
        mapHeight = height;
    }

    /**
     * return the workspace associated with the edit session
     * @return String
     */
    public String getWorkspaceName() {
        return workspaceName;
    }

    /**
     * set the name of the workspace associated with the edit session
     * @param name String, <code>null</code> resets it to "LIVE"
     */
    public void setWorkspaceName(String name) {
        // Null restores "LIVE", the initial value, so getWorkspaceName never returns null.
        if(name == null) {
            this.workspaceName = "LIVE";
        } else {
            this.workspaceName = name;
        }
    }

    /**
     * reset the map center and height to undefined (NaN)
     */
    public void clearCenterAndSize() {
        mapCenterX = Double.NaN;
        mapCenterY = Double.NaN;
        mapHeight = Double.NaN;
    }
}
