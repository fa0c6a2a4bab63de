package oracle.sdovis;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

/**
 * Renders a UTFGrid as JSON text. Each pixel colour of the grid image is a 24-bit feature key.
 * appendKVP mints a small sequential key for each feature key. toString writes the minted keys,
 * their JSON data, and one string per image row whose characters are the encoded minted keys.
 */
public class UTFGrid 
{
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

    public final static int GRID_MAXX  = 255;  // number of grid columns
    public final static int GRID_MAXY  = 255;  // number of grid rows
    public final static int DEFAULT_RESOLUTION = 4;
    /**
     * EncodeUTFGridKey(65501) is 65535, the largest value a Java char holds; minted keys are cast
     * to char after encoding.
     */
    public final static int MAX_KEY_VAL = 65501;
    
    String utfGridPack   = null;               // Resulting JSON from UTFGridPack
    
    private int resolution                      = DEFAULT_RESOLUTION;       // grid resolution

    private BufferedImage grids                 = null; // image which contains encoded utfgrids
    private HashMap<Integer, Integer> kkps      = null; // a hashmap between utfgrid index and its minted key  <uncodedKey, mintedkey>
    private HashMap<Integer, String> kvps       = null; // the json key value per minted key                   <minted key, json key/values>

    private int keyCount                        = 1;

    UTFGrid( int _r )
    {
        resolution = _r;
    }
        
    UTFGrid()
    {
    }

    /** A grid of the resolution (map pixels a grid cell), for the map server's worker. */
    public static UTFGrid newGrid(int resolution)
    {
        return new UTFGrid(resolution);
    }
    
    /**
     * Creates or empties both maps. Minting restarts at 1 because minted key 0 would encode to 32,
     * the space used for pixels with no feature.
     */
    public void init()
    {
        if (null == kkps)
        {
            kkps = new HashMap<Integer, Integer>();
        }
        else
        {
            kkps.clear();
        }
            
        if (null == kvps)
        {
            kvps = new HashMap<Integer, String>();
        }
        else
        {
            kvps.clear();
        }

        keyCount = 1;
    }

    // Clear the hashmaps
    public void clear()
    {
        if (kkps != null )
            kkps.clear();

        if (kvps != null)
            kvps.clear();
    
        if (grids != null)
        {
            grids.flush();
            grids = null;
        }

        keyCount = 1;
    }

    /**
     * After this, appendKVP only logs a warning until init is called again, and toString returns
     * an empty string.
     */
    public void disposeGrid()
    {
        clear();
        kkps = null;
        kvps = null;
        if (grids != null )
            grids = null;
    }
    
    
    /**
     * Decode a key that was encoded with EncodeUTFGridKey.
     * 
     * @param value
     * @return
     */
    public int DecodeUTFGridKey(int value) 
    {
        // Inverse of EncodeUTFGridKey, with the thresholds shifted by the two skipped codes.
        // Example: 93 drops to 92, then 91, then 59; 35 decodes to 2.
        int result = value;
        // Decrement once for the backslash, once for the double-quote
        if (result >= 93) 
            result = result - 1;
        if (result >= 35) 
            result = result - 1;

        // Decrement for the space that was added to the front
        result = result - 32;

        return result;
    }
    
    /**
     * Encode keys into a range that can be represented in JSON
     */
    public int EncodeUTFGridKey(int value) 
    {
        // Add a space to the front
        value = value + 32;

        // Then add an extra 1 for the double-quote
        // and an extra 1 again for the backslash to be escaped.
        if (value >= 34) 
            value = value + 1;
        // This is compared after the first shift, so encoded output skips both 34 and 92. Example:
        // 1 gives 33, 2 gives 35, 58 gives 91, 59 gives 93.
        if (value >= 92) 
            value = value + 1;

        return value;
    }
    
    /**
     * Add grid used for UTFGrid
     */
    public void setGrid(String theme, BufferedImage _img)
    {
        this.grids = _img;
                
        log.finest( "Adding UTFGrid for theme:[" + theme + "]");
    }


    /**
     * Builds a json key value pair.
     * 
     * {"data":{"2":{"NAME":\"Tanzania\",\"POP_EST\":\"10588000\"}, "6":{"NAME","Uganda"}}}
     * key = 2; strs = "NAME\"Tanzania\",\"POP_EST\":\"10588000\" ...
     */
    public void appendKVP( int key, String strs )
    {
        try
        {
            // True until init has run, and again after disposeGrid.
            if ((kkps == null) || (kvps == null))
            {
                log.warning( "Key value pairs map has not been instantiated." );
                return;
            }
            
            // build the key map, k=original key, v=minted key
            if (kkps.get(key) == null)
            {
                kkps.put(key, keyCount);
                kvps.put(keyCount, strs );
                keyCount++;
            }
        }
        catch(Exception e)
        {
            log.warning("Error in setting utfgrid key/value.");
        }
    }

    /**
     * Converts feature data into 2 sections.
     * 
     * grids: which contains a grid for key values for all features
     * keys/data: which contains a mapping between the key in grid (mapped to pixel color) and its actual value
     * 
     * returns the json keys, data and grid parts
     */
    @Override
    public String toString()
    {
        // Keys and data are written first because that section ends with a comma for the grid
        // section. The result has no enclosing braces.
        StringBuilder sb                        = new StringBuilder();
                
        // Only logs here; convertGridImageIntoJSON resets resolution to the default.
        if( resolution == 0 )
        {
            log.warning("Resolution cannot be 0, reset it to 4");
        }
                    
        // first grab the kvps
        convertKVPMapIntoKVPsJSON(sb);
        
        // grids in UTFGrid are stored as grid after decoding image color
        convertGridImageIntoJSON(sb);
        
        return sb.toString();
    }
    
    private void convertGridImageIntoJSON(StringBuilder sb)
    {
        if (sb == null)
            return;

        // first check if grid has been built
        if (grids == null)
        {
            log.warning("utfgrid image is null");
            return;
        }
        
        // make sure tile key has been defined
        if (kkps == null)
        {
            log.warning("The utfgrid grid keys are null");
            return;
        }
        
        int rows = grids.getHeight();
        int cols = grids.getWidth();
        
        // prepare output
        // pattern for output data

        // "grid":["                                                          ", "                               ", ..., ]

        sb.append("\"grid\":[");        
                    
        // grid resolution and image resolution
        
        if (resolution == 0)
        {
            log.warning("Resolution cannot be 0, reset to 4");
            resolution = DEFAULT_RESOLUTION;
        }
        
        // Reused for every row; every element is overwritten because j covers all columns.
        char[] keyCol = new char[cols];

        // get the rgb color for each pixel
        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j < cols; j++)
            {
            
                // decode the color into key RGB
                int rgbval = grids.getRGB(j, i);
                // Alpha is dropped, and key = (r*256+g)*256+b, e.g. r=0, g=1, b=2 gives 258.
                // Black, key 0, stays a blank space.
                int r = (rgbval >> 16) & 0xff;
                int g = (rgbval >> 8) & 0xff;
                int b = rgbval & 0xff;
                
                int key = ((r * 256 + g) * 256) + b;
                
                int encoded = 32;// ascii code of blank space, key = " "
                
                // decode key, and get val
                if( key > 0 ) // 0 mean black
                {
                    try
                    {
                        // A colour never passed to appendKVP makes get return null and the
                        // unboxing throws. The pixel then stays blank and a warning is logged.
                        int val = kkps.get(key);
                    
                        // encode the key so it can be put in the json
                        encoded = EncodeUTFGridKey(val);
                    }
                    catch(Exception e)
                    {
                        log.warning( "Failed to retrieve key " + key );
                    }
                }
                
                // Encoded keys above 65535 wrap when cast to char.
                keyCol[j] = (char)encoded;
            }       

            // append the row of encoded keys
            sb.append("\"");
            sb.append(keyCol);
            sb.append("\"");

            // add separator if more lines are coming
            if( i != rows - 1)
                sb.append(",");
        }

        // close up grid json
        sb.append("]");
    }


    /**
     * return the mode value in the set of unsorted given integers
     * @param ar
     * @return
     */
    public int getMode(int[] ar)
    {
        // Sorts the caller's array in place. An empty array throws ArrayIndexOutOfBoundsException.
        // If every element is equal, that value is returned, even 0 or opaque black.
        Arrays.sort(ar);
        if(ar[ar.length - 1] == ar[0]) 
            return ar[0];

        int mode = 0;
        int temp = -1;
        int maxOccurrent = -1;

        int startI = -1;

        // handle starting point
        for(int j = 0; j < ar.length; j++) 
        {
            // Zero and opaque black 0xFF000000 are not counted; if nothing else is present, 0 is
            // returned.
            if(ar[j] == 0xFF000000 || ar[j] == 0x0) 
                continue;

            mode = ar[j];
            temp = 1;
            maxOccurrent = 1;
            startI = j;
            break;
        }

        int last = mode;
        for(int i = startI + 1; i < ar.length; i++)
        {
            if(ar[i] == 0xFF000000 || ar[i] == 0x0) 
                continue;

            last = ar[i];

            if(ar[i - 1] == ar[i]) 
                temp++;
            else
            {
                // Using >= lets a later run of equal length replace an earlier one.
                if (temp >= maxOccurrent) 
                {
                    mode = ar[i - 1];
                    maxOccurrent = temp;
                }

                temp = 1;
            }
        }

        if (temp >= maxOccurrent) 
            mode = last;

       return mode;
    }
    
    // build kvps
    private void convertKVPMapIntoKVPsJSON(StringBuilder sb)
    {
        if (sb == null)
            return;
        
        // make sure tile key has been defined
        if (kkps == null)
        {
            return;
        }
        
        // key objects list
        int asize = kkps.values().size();
        Integer[] keyVals = kkps.values().toArray(new Integer[asize]);
        
        // Minted keys are 1..n in minting order, so the sorted list is "1","2",...,"n".
        Arrays.sort(keyVals);
        
        sb.append("\"keys\":[");
        
        for (int i = 0; i < keyVals.length; i++)
        {
            sb.append("\"" + keyVals[i].toString() + "\"");
            
            if (i != keyVals.length - 1)
                sb.append(",");
        }

        sb.append("],");
        
        // data objects
        sb.append("\"data\":{");
        
        for (int i = 0; i < keyVals.length; i++)
        {
            int curkey = keyVals[i];
            // Every minted key has a kvps entry because appendKVP fills both maps together.
            String curval = kvps.get(curkey).toString();
            // The stored text is inserted as is and must already be a JSON value.
            sb.append("\""+curkey+"\":" + curval );
            if (i != keyVals.length - 1)
                sb.append(",");
        }
        
        sb.append("},");
    }
    
    public String getUTFGridPack()
    {
        return utfGridPack;
    }
    
    public void setUTFGridPack(String pack)
    {
        utfGridPack = pack;
    }

    public void setGridResolution( int gridResolution) 
    {
        resolution = gridResolution;
    }

    public int getGridResolution()
    {
        return resolution;
    }

    public int getGridWidth()
    {
        if (grids != null)
            return grids.getWidth();

        log.finest("Grid has not been set.");
        return 0;
    }

    public int getGridHeight()
    {
        if (grids != null)
            return grids.getHeight();

        log.finest("Grid has not been set.");
        return 0;
    }
    
    
}
