package oracle.upgrade.commons.dbinspector.checks;

import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.io.pfile.PFileOperation;
import oracle.upgrade.commons.io.pfile.PFileScope;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.Parameter;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * PGA_AGGREGATE_LIMIT has a minimum value from 12.2 onwards
 * If PGA_AGGREGATE_LIMIT is not 0 (default) and it is less than the derived minimum value, we should not allow the upgrade. On fixup we raise it (during and after) to that minimum value
 */
@CheckInfo(contact = "dev_c", fixable = true, lastModified = "02/20/19")
public class pga_aggregate_limit extends Check    
{
    
    //Constructor
    public pga_aggregate_limit(ChecksEngine engine)
    {
        super(engine);
        this.PDBCompatible = false;
        this.fixable = true;
        this.minIncVersion = Version.V121;
        this.maxExcVersion = Constants.NONE;
        this.introducedInRelease = Version.V122;
        this.stage = Stage.PRECHECKS;
        this.severity = Severity.ERROR;
    }

    /**
     * Example: memory_target 0 and pga_aggregate_target 1500M give 3000M. The 2GB floor is lower,
     * and 300 non-RAC processes give 900M, so 3000M (in bytes) is returned.
     */
    private long deriveMinVal(Parameter pgaAggregateLimit)
    {
        /*
        Minimum value is the largest of:
        memory_max_target (when memory_target is set) or pga_aggregate_target * 2,
        2GB,
        NUM_OF_PROCS * 3MB (5MB if RAC is enabled)
        */
        
        //If memory_target is not zero or is set
        long pga_limit_min=0;
        String tmp=engine.getParameterValue("memory_target");
        // A memory_max_target of null leaves 0 here, and the 2GB floor takes over. Values must be
        // plain byte integers, or parseLong throws.
        if (tmp!=null && !tmp.equals("0"))
        {
        	tmp=engine.getParameterValue("memory_max_target");
        	if (tmp!=null)
    		{
        		pga_limit_min=Long.parseLong(tmp);
    		}
        }
        else
        {
        	//In case memory_target is not set or is zero

        	tmp=engine.getParameterValue("pga_aggregate_target");
        	if (tmp!=null && !tmp.equals("0"))
    		{
        		pga_limit_min= Long.parseLong(tmp) * 2;
    		}
        }

        // 2GB(bytes) 
		long pga_limit_default_min=(long)engine.convertUnits(ChecksEngine.Unit.GB,2, ChecksEngine.Unit.Bytes);
		if (pga_limit_min < pga_limit_default_min) 
		{
            pga_limit_min=pga_limit_default_min;
        }

        // 3MB (5MB on RAC) per process, in bytes
        int processes=Integer.parseInt(engine.getAllParameters().get("processes").getValue());
        // cluster_database TRUE (any case) raises the per-process share from 3MB to 5MB.
        int factor=engine.getParameterValue("cluster_database").equalsIgnoreCase("TRUE")?5:3;
        // Both operands are cast to long before multiplying. For example, 1000 processes at 5MB is
        // 5242880000 bytes, past the int range.
        long pga_limit_proc_min=(long)processes*(long)engine.convertUnits(ChecksEngine.Unit.MB,factor,ChecksEngine.Unit.Bytes);

        if (pga_limit_min < pga_limit_proc_min )
        {
            pga_limit_min=pga_limit_proc_min;
        }
		return pga_limit_min;
    }

    /**@override 
     * {@inheritDoc }
     */
    @Override
    public Action checkCode(String oh, String conName) throws Exception
    {
        Parameter pgaAggregateLimit=engine.getAllParameters().get("pga_aggregate_limit");
        // No such parameter means there is nothing to check.
        if (pgaAggregateLimit==null)
        {
            return Action.newJavaResult("SUCCESS");
        }
        
        //Default value is 0 or setup to 0, do nothing
        if (pgaAggregateLimit.isDefault() || pgaAggregateLimit.getValue().equals("0"))
        {
            return Action.newJavaResult("SUCCESS");
        }

        //Check the values before and after upgrade but allow for an already change value (from a previous upgrade attempt)
        String pgaAggregateLimitDuringValue = engine.getParamFromPFile("pga_aggregate_limit", PFileScope.DURING_UPGRADE);
        String pgaAggregateLimitAfterValue = engine.getParamFromPFile("pga_aggregate_limit", PFileScope.AFTER_UPGRADE);
        // If either pfile lacks the parameter, the check passes.
        if (pgaAggregateLimitDuringValue==null)
        {
            return Action.newJavaResult("SUCCESS");
        }

        if (pgaAggregateLimitAfterValue==null)
        {
            return Action.newJavaResult("SUCCESS");
        }

        long pga_limit_min=deriveMinVal(pgaAggregateLimit);
        long pgaAggregateLimitDuring = engine.convertToBytes(pgaAggregateLimitDuringValue);
        long pgaAggregateLimitAfter = engine.convertToBytes(pgaAggregateLimitAfterValue);

        //Are both values equal and both at least the minimum allowed
        if (pgaAggregateLimitDuring == pgaAggregateLimitAfter && pgaAggregateLimitDuring>=pga_limit_min ) 
        {
            return Action.newJavaResult("SUCCESS");
        }
        
        //If it is not equal to 0 we check if the user set it bigger than the minimum value (in bytes)
        long pgaAggregateLimitNumber = Long.parseLong(pgaAggregateLimit.getValue());
        if (pgaAggregateLimitNumber >= pga_limit_min) 
        {
            return Action.newJavaResult("SUCCESS");
        }

        // The result is version#current value#minimum in bytes.
        String result=engine.val("C_ORACLE_VERSION_REPORT")+"#"+pgaAggregateLimit.getValue()+"#"+pga_limit_min;

        return Action.newJavaResult(result);
    }

    /**@override 
     * {@inheritDoc }
     */
    @Override
    public Action fixUpCode(String oh, String conName, boolean run) throws Exception
    {
        if (run)
        {
            Parameter pgaAggregateLimit=engine.getAllParameters().get("pga_aggregate_limit");
            long pga_limit_min=deriveMinVal(pgaAggregateLimit);

            // Written in MB with an "M" suffix; the cast truncates, e.g. 3145728000 bytes becomes
            // "3000M".
            String newSizeMB=(long)engine.convertUnits(ChecksEngine.Unit.Bytes, pga_limit_min, ChecksEngine.Unit.MB)+"M";

            // UPDATE_OR_ADD works whether or not the pfile already has the parameter.
            engine.fixUpPfile("pga_aggregate_limit", newSizeMB, PFileOperation.UPDATE_OR_ADD, PFileScope.DURING_UPGRADE);
            engine.fixUpPfile("pga_aggregate_limit", newSizeMB, PFileOperation.UPDATE_OR_ADD, PFileScope.AFTER_UPGRADE);
        }

        return Action.newJavaFix();
    }
}
