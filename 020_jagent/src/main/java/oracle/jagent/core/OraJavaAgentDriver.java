/*
 * main turns the first argument into a map from resource type to agent class and hands a driver
 * built from it to the framework bridge. Each callback looks up, or first creates, the agent for
 * the context's resource name and records it on the context. start, stop, check and clean go
 * through run, which clears that action type's abort mark afterwards; action does the same for
 * named actions. abort sets the mark for the running action type, or for the named action when the
 * type is RES_ACTION.
 */
package oracle.jagent.core;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jagent.common.ClsJavaAgentFwCtx;
import oracle.jagent.common.OraJavaAgent;
import oracle.jagent.common.OraJavaAgentException;
import oracle.jagent.common.OraJavaAgentFwException;
import oracle.jagent.common.OraJavaAgentFwTypes.OraJavaResActionType;
import oracle.jagent.common.OraJavaAgentFwTypes.OraJavaResStatus;

/**
 * Starts a Java agent and serves the callbacks of the agent framework: it creates one agent per
 * resource, of the OraJavaAgent class registered for the resource's type, and runs each action on
 * it. An abort marks the aborted action on the agent (see OraJavaAgent.isInAbort) until that
 * action returns.
 *
 * Start: OraJavaAgentDriver <resType>=<agentClass>[,<resType>=<agentClass>...] [framework args]
 */
public class OraJavaAgentDriver
{
   /**
    * Keyed by resource type; main uses a LinkedHashMap, so getSupportedResTypes lists types in
    * argument order.
    */
   private final Map<String, Class<? extends OraJavaAgent>> m_agentClasses;
   /**
    * Keyed by resource name, so two resources of one type get separate agents; only getAgent,
    * which is synchronized, touches it.
    */
   private final Map<String, OraJavaAgent> m_agents = new HashMap<>();

   public OraJavaAgentDriver(Map<String, Class<? extends OraJavaAgent>> agentClasses)
   {
      m_agentClasses = agentClasses;
   }

   public static void main(String[] args) throws ClassNotFoundException
   {
      // Without the type list the driver can serve no resource, so it exits with status 1.
      if (args.length == 0)
      {
         System.err.println("Usage: OraJavaAgentDriver <resType>=<agentClass>[,...] [framework args]");
         System.exit(1);
      }
      Map<String, Class<? extends OraJavaAgent>> classes = new LinkedHashMap<>();
      // An argument T1=a.B,T2=c.D gives two entries, each split on its first '=' only.
      for (String pair : args[0].split(","))
      {
         String[] typeAndClass = pair.split("=", 2);
         if (typeAndClass.length != 2)
            throw new IllegalArgumentException("not <resType>=<agentClass>: " + pair);
         // asSubclass throws ClassCastException for a class that is not an OraJavaAgent, so a
         // wrong class fails at start-up rather than at its first callback.
         classes.put(typeAndClass[0], Class.forName(typeAndClass[1]).asSubclass(OraJavaAgent.class));
      }
      // The first argument is used up here; only the rest go to the framework.
      ClsAgentFrameworkBridge.getInstance(new OraJavaAgentDriver(classes))
         .startUp(Arrays.copyOfRange(args, 1, args.length));
   }

   public Collection<String> getSupportedResTypes()
   {
      return m_agentClasses.keySet();
   }

   public void start(ClsJavaAgentFwCtxImpl ctx) throws OraJavaAgentException
   {
      // The lambdas return null so that void actions fit AgentCall's result type.
      run(ctx, OraJavaResActionType.START, agent -> { agent.commonStart(ctx); return null; });
   }

   public void stop(ClsJavaAgentFwCtxImpl ctx) throws OraJavaAgentException
   {
      run(ctx, OraJavaResActionType.STOP, agent -> { agent.commonStop(ctx); return null; });
   }

   public OraJavaResStatus check(ClsJavaAgentFwCtxImpl ctx) throws OraJavaAgentException
   {
      return run(ctx, OraJavaResActionType.CHECK, agent -> agent.commonCheck(ctx));
   }

   public void clean(ClsJavaAgentFwCtxImpl ctx) throws OraJavaAgentException
   {
      run(ctx, OraJavaResActionType.CLEAN, agent -> { agent.commonClean(ctx); return null; });
   }

   /**
    * Like Callable, but it takes the agent as argument and its only checked exception is
    * OraJavaAgentException.
    */
   private interface AgentCall<T>
   {
      T call(OraJavaAgent agent) throws OraJavaAgentException;
   }

   /** Runs one life cycle action on the resource's agent; an abort of it ends with it. */
   private <T> T run(ClsJavaAgentFwCtxImpl ctx, OraJavaResActionType type, AgentCall<T> action)
      throws OraJavaAgentException
   {
      // getAgent runs outside the try, so a failed agent creation throws without clearing any
      // mark.
      OraJavaAgent agent = getAgent(ctx);
      try
      {
         return action.call(agent);
      }
      finally
      {
         // Clearing in finally means a mark set during this action cannot outlive it, whether the
         // action returns or throws.
         core(agent).clearAbortInProgress(type);
      }
   }

   /** Marks the action that the framework aborts (the context's action type) on the agent. */
   public void abort(ClsJavaAgentFwCtxImpl ctx) throws OraJavaAgentFwException
   {
      OraJavaAgent agent = getAgent(ctx);
      // Named actions are marked by name because they all share the RES_ACTION type.
      if (ctx.getActionType() == OraJavaResActionType.RES_ACTION)
         core(agent).setAbortActionInProgress(ctx.getActionName());
      else
         core(agent).setAbortInProgress(ctx.getActionType());
   }

   public void action(ClsJavaAgentFwCtxImpl ctx) throws OraJavaAgentFwException
   {
      OraJavaAgent agent = getAgent(ctx);
      String name = ctx.getActionName();
      try
      {
         agent.doAction(ctx, name);
      }
      finally
      {
         // Cleared by name, matching the RES_ACTION branch of abort.
         core(agent).clearAbortActionInProgress(name);
      }
   }

   /** The agent as the framework core sees it, with its abort marks. */
   private static OraJavaAgentCore core(OraJavaAgent agent)
   {
      // Returns the same object typed as OraJavaAgentCore, whose abort-mark methods the callbacks
      // above use.
      return agent;
   }

   /** The agent of the context's resource, created on its first callback. */
   private synchronized OraJavaAgent getAgent(ClsJavaAgentFwCtxImpl ctx) throws OraJavaAgentException
   {
      String resName = ctx.getResourceName();
      OraJavaAgent agent = m_agents.get(resName);
      if (agent == null)
      {
         String resType = ctx.getResourceType();
         Class<? extends OraJavaAgent> cls = m_agentClasses.get(resType);
         if (cls == null)
            throw new OraJavaAgentException("no agent for resource type " + resType);
         try
         {
            // An agent class needs a public constructor taking the context, the resource type and
            // the resource name.
            agent = cls.getConstructor(ClsJavaAgentFwCtx.class, String.class, String.class)
                       .newInstance(ctx, resType, resName);
         }
         catch (InvocationTargetException e)
         {
            // An exception from the constructor itself is unwrapped. An OraJavaAgentException
            // passes through unchanged, and anything else is wrapped.
            throw (e.getCause() instanceof OraJavaAgentException)
               ? (OraJavaAgentException) e.getCause() : new OraJavaAgentException(e.getCause());
         }
         catch (ReflectiveOperationException e)
         {
            // Other reflection failures, such as no matching public constructor, are wrapped.
            throw new OraJavaAgentException(e);
         }
         // Only a created agent is cached, so a failed creation is tried again on the next
         // callback.
         m_agents.put(resName, agent);
      }
      // The context gets the agent on every callback, not only the first.
      ctx.setAgent(agent);
      return agent;
   }
}
