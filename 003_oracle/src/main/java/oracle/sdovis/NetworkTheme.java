/*
 * Theme for network data, with its definition and producer set in the constructor. prepareData
 * delegates wholly to that producer, destroy releases it, and the theme reports no text labels.
 */
package oracle.sdovis;

import java.awt.geom.Rectangle2D;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.theme.NetworkThemeDefinition;
import oracle.sdovis.theme.NetworkThemeProducer;

/**
 * Network theme.
 */
public class NetworkTheme extends Theme {
    private static Logger log = LogFactory
            .getLogger(LogFactory.LoggerEnum.SDOVIS);

    public NetworkTheme(NetworkThemeDefinition def) {
        setDefinition(def);
        setProducer(new NetworkThemeProducer(this));
    }

    public void destroy() {
        decorator = null;
        producer.destroy();
        definition = null;
    }

    public int prepareData(Rectangle2D queryWin, VisContext vc)
            throws DataException {
        return getProducer().prepareData(queryWin, vc);
    }

    public boolean isTextLabelPresent() {
        return false;
    }
}
