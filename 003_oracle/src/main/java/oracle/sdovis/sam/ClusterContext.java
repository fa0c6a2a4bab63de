/*
 * Holds an array of styled features along with cluster limit and width and height values, and on
 * init indexes each feature's point in an RTree packed in one pass. Each point enters the tree as
 * a zero-size box, and the feature itself is stored as that entry's object, so lookups in the tree
 * yield the features. getRTree returns null before init and also after packing fails.
 */
package oracle.sdovis.sam;

import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import oracle.sdovis.StyledFeatureI;
import oracle.spatial.util.RTree;

public class ClusterContext
{
    StyledFeatureI[] features;
    int maxClusters;
    int w;
    int h;
    RTree rTree;

    public ClusterContext(StyledFeatureI[]features, 
                          int maxClusters,
                          int w,
                          int h)
    {
        this.features=features;
        this.maxClusters=maxClusters;
        this.w=w;
        this.h=h;

    }
    public void init()
    {
        buildRTree();
        
    }
    private void buildRTree()
    {
        rTree = new RTree(2, 10, 2);
        int size = features.length;
        // For each feature, mbh[i][0] holds the x range and mbh[i][1] the y range, both with min
        // equal to max because the entry is a single point.
        double[][][] mbh = new double[size][][];
        Object o[]= new Object[size];
        // Collects the coordinates as a brace-wrapped, comma-separated list printed to standard
        // output, each with at most two decimals and a period separator, so 3.456 prints as "3.46"
        // and 2.0 as "2".
        StringBuffer sb = new StringBuffer(8000);
        sb.append("{");
        DecimalFormatSymbols decimalFormatSymbols= new DecimalFormatSymbols(Locale.ENGLISH);
        NumberFormat decimalFormat = new DecimalFormat("0.##", decimalFormatSymbols); 

        for (int i = 0; i < size; i++)
        {
            mbh[i] = new double[2][];
            mbh[i][0]= new double[2];
            mbh[i][1]= new double[2];

            StyledFeatureI sf= features[i];
            Point2D pt = sf.getPoint();
            mbh[i][0][0]=pt.getX();
            mbh[i][0][1]=pt.getX();
            mbh[i][1][0]=pt.getY();
            mbh[i][1][1]=pt.getY();
            sb.append(" "+decimalFormat.format(pt.getX())+", "+decimalFormat.format(pt.getY()) +",");
            // Breaks the line after index 0, 10, 20 and so on, so the first line holds one point
            // and later lines hold ten each.
            if (i%10==0)
            {
                sb.append("\n");
            }
            o[i]= sf;
        }
        sb.append("\n};");
        System.out.println(sb);
        long t0 = System.currentTimeMillis();
        try
        {
            rTree.packTree(mbh, o);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            rTree=null;
        }
        System.out.println("STR pack tree elapsed time: " +
                            (System.currentTimeMillis() - t0) +
                            " mseconds for " + size + " geometries");
    }
    public void computeNN()
    {
    }
    public void mergeClusters(Cluster one, Cluster two)
    {
    }
    public RTree getRTree()
    {
        return rTree;
    }

}
