/*
 * Encodes a BufferedImage as JPEG through ImageIO onto the output stream given at construction,
 * and logs the time taken at FINER level.
 */
package oracle.sdovis.util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import oracle.mapviewer.share.util.LogFactory;

public class JPEGMaker 
{
    private static Logger log = 
        LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
    private BufferedImage image = null;
    private OutputStream output = null;
      
    public JPEGMaker(OutputStream output)
    {
        this.output = output;
    }

     /**
     * Encodes the buffered image.
     *
     * @see java.awt.image.BufferedImage
     */
    public void encode( BufferedImage image )
        throws IOException
    {
        long t1 = System.currentTimeMillis();
        ImageIO.write(image, "jpeg", output);
        // The stream is flushed but not closed, so it stays owned by the caller.
        output.flush(); 
        
        log.finer("Time spent on JPEG encoding:"+ 
                                (System.currentTimeMillis()-t1));
    }
}
