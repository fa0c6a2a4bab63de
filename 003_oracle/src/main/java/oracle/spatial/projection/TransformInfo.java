package oracle.spatial.projection;

/**
 * Holds one transform's input and output systems, their unit factors and datums, and the forward
 * and inverse parameters. Fields stay at zero or null until the setters run.
 */
public class TransformInfo {

  long insys;  /* I: Input system, either geographic or projected  */; 
  double inunitFactor ;   /* I: Multiplicative factor to change input units to base units */ 
  double inunitVertFactor ; 

  GeodeticReference  indatum=null ;

  long outsys ;  /* I: Output system, either geographic or projected  */; 
  double outunitFactor ;   /* I: Multiplicative factor to change output units to base units */ 
  double outunitVertFactor ; 

  GeodeticReference  outdatum=null ;

  EpsgParameters for_params ;   /* IO: Full forward parameters */; 
  EpsgParameters inv_params ;   /* IO: Full inverse parameters */; 

  public long getInputCoordSystem()
  { return insys; }

  public double getInputUnitFactor()
  { return inunitFactor; }

  public double getInputVerticalFactor()
  { return inunitVertFactor; }
  
  public GeodeticReference getInputDatum()
  { return indatum; }

   /**
    * Sets all four input fields at once, so changing one means passing the current values of the
    * others back in. The datum may stay null.
    */
   public void setInputSystem( 
         long id,                   /* I: Input system, either geographic or projected  */ 
         double ufactor,            /* I: Multiplicative factor to change units to base units */ 
         double vfactor,            /* I: Multiplicative factor to change vertical units to base units */ 
         GeodeticReference datum  /* I: Input datum reference */ 
        )  {
    insys = id ;
    inunitFactor = ufactor ;
    inunitVertFactor = vfactor ;
    indatum = datum;
   }

  public long getOutputCoordSystem()
  { return outsys; }

  public double getOutputUnitFactor()
  { return outunitFactor; } 

  public double getOutputVerticalFactor()
  { return outunitVertFactor; }
  
  public GeodeticReference getOutputDatum()
  { return outdatum; } 

  /**
   * Same contract as setInputSystem, for the output side.
   */
  public void setOutputSystem( 
         long id,                   /* I: Output system, either geographic or projected  */ 
         double ufactor,            /* I: Multiplicative factor to change units to base units */ 
         double vfactor,            /* I: Multiplicative factor to change vertical units to base units */ 
         GeodeticReference datum  /* I: Output datum reference */ 
        )  {
    outsys = id ;
    outunitFactor = ufactor ;
    outunitVertFactor = vfactor ;
    outdatum = datum ;
   }

  public EpsgParameters getForwardParameters()
  { return for_params; } 

  /**
   * Keeps the reference as given, so later changes to the passed object show through here.
   */
  public void setForwardParameters(EpsgParameters params)
  { for_params = params; }
 
  public EpsgParameters getInverseParameters()
  { return inv_params; } 

  public void setInverseParameters(EpsgParameters params)
  { inv_params = params; }
}
