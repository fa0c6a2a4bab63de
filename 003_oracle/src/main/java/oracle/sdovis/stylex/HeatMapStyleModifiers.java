/*
 * Carries the heat map spotlight radius in pixels, which HeatMapStyle.convertToPixelSize sets from
 * a radius in ground units. It is 0 until set.
 */
package oracle.sdovis.stylex;

import oracle.sdovis.style.StyleModifiers;

/**
 * The spot light radius in pixels that a heat map style has on the current map.
 */
public class HeatMapStyleModifiers extends StyleModifiers
{
    private double spotLightRadius;

    public void setSpotLightRadius(double spotLightRadius)
    {
        this.spotLightRadius = spotLightRadius;
    }

    public double getSpotLightRadius()
    {
        return spotLightRadius;
    }

}
