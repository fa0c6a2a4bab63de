package oracle.sdovis.ppp;

import java.util.HashMap;

import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;

/**
 * Post processing plugin. The PPP is used to perform calculations on a Theme and manipulate
 * its features.
 */

public interface PPPInterface
{
    /**
     * Initialize the interface.
     * @param params user defined parameters.
     */
    public void init(HashMap params);

    /**
     * Process a theme instance.
     * @param t the theme to perform calculation on.
     * @param vc Vis Context.
     * @param parameters processing parameters.
     * @return a status code.
     */
    public int process(Theme t, VisContext vc, HashMap parameters);

    /**
     * Return the result of the post processing.
     * @return the result of the post processing.
     */
    public Object getPPPResult();

}
