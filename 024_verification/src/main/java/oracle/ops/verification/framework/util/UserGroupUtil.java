/*
 * Resolves Unix users and groups to their numeric ids, and back, for the local node and for lists
 * of cluster nodes, keeping the answers in static caches shared by every caller. Local lookups go
 * to a lazily created native UserGroup object and record misses in negative sets, so a missing
 * name or id is queried only once. Multi-node lookups return cached entries at once, send only the
 * remaining nodes to GlobalExecution (or use values SystemUtil has already fetched), parse each
 * node's reply into UnixUser and UnixGroup objects, and write them back into the per-node maps.
 * Every public method is static synchronized, so they all share one class lock.
 */
package oracle.ops.verification.framework.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import oracle.cluster.verification.VerificationException;
import oracle.ops.mgmt.has.UserGroup;
import oracle.ops.mgmt.has.UserGroupException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.engine.factory.data.SystemParamType;
import oracle.ops.verification.framework.global.GlobalExecution;

/**
 * Holds only static state and static methods, and is never instantiated here; it implements
 * VerificationConstants so that LSEP can be used unqualified when error messages are joined.
 */
public abstract class UserGroupUtil
		implements VerificationConstants
{

	/**
	 * Per-node caches keyed by node name, then by user or group name; they are filled only by
	 * updateUserMap and updateGroupMap after a multi-node lookup.
	 */
	private static Hashtable<String, Hashtable<String, UnixUser>> m_nodeWiseUserMap = new Hashtable<String, Hashtable<String, UnixUser>>();
	private static Hashtable<String, Hashtable<String, UnixGroup>> m_nodeWiseGroupMap = new Hashtable<String, Hashtable<String, UnixGroup>>();

	/**
	 * Negative caches for the local node: a name, or a numeric id as a string, is added once the
	 * native lookup returns no usable value. Nothing in this class removes entries, so later calls
	 * give up without querying again.
	 */
	private static Set<String> nonExistentUserUIDList = new HashSet<String>();
	private static Set<String> nonExistentGroupGIDList = new HashSet<String>();

	/**
	 * Local-node positive caches mapping a name to its numeric id. The reverse lookups scan these
	 * by value and also add entries to them.
	 */
	private static Hashtable<String, Integer> m_localNodeUserUIDTable = new Hashtable<String, Integer>();

	private static Hashtable<String, Integer> m_localNodeGroupGIDTable = new Hashtable<String, Integer>();

	/**
	 * Created on first use by getUserGroupNative and reused after that.
	 */
	private static UserGroup m_ug = null;

	private static MessageBundle s_kcMsgBundle = MessageBundle
			.getMessageBundle("Prkc");
	private static MessageBundle s_msgBundle = VerificationUtil
			.getMessageBundle("Prvf");
	private static MessageBundle s_gMsgBundle = VerificationUtil
			.getMessageBundle("Prvg");
	private static MessageBundle s_vhMsgBundle = VerificationUtil
			.getMessageBundle("Prvh");

	/**
	 * Returns false, rather than throwing, when the native lookup fails or returns a non-numeric
	 * id. Those two failures are only traced and are not added to the negative set, so the next
	 * call tries again.
	 */
	public static synchronized boolean userExist(String userName)
	{
		if (m_localNodeUserUIDTable.containsKey(userName))
		{
			return true;
		}
		else if (nonExistentUserUIDList.contains(userName))
		{
			return false;
		}
		else
		{
			try
			{
				String uidStr = getUserGroupNative().getUserID(userName);
				if (VerificationUtil.isStringGood(uidStr))
				{
					int id = Integer.parseInt(uidStr);
					m_localNodeUserUIDTable.put(userName, id);
					return true;
				}
				else
				{
					// A blank reply is the only case that is remembered as a miss.
					nonExistentUserUIDList.add(userName);
				}
			}
			catch (NumberFormatException nfe)
			{
				Trace.out("Caught NumberFormatException while processing user name ["
						+ userName + "] Error is:" + nfe.getMessage());
			}
			catch (UserGroupException uge)
			{
				Trace.out("Caught UserGroupException while processing user name ["
						+ userName + "] Error is:" + uge.getMessage());
			}
		}
		return false;
	}

	/**
	 * Uses the same cache order as userExist, but reports failure as a VerificationException. The
	 * message starts as 1211 and becomes 7537 once the user is known not to exist.
	 */
	public static synchronized int getUserID(String userName)
			throws VerificationException
	{
		if (m_localNodeUserUIDTable.containsKey(userName))
		{
			return m_localNodeUserUIDTable.get(userName).intValue();
		}
		else
		{
			String localNode = VerificationUtil.getLocalNode();
			Object[] args =
			{ userName, localNode };
			String errMsg = s_kcMsgBundle.getMessage("1211", true, args);
			// Native errors and unparsable ids throw straight away, with the cause's text appended
			// after LSEP, and nothing is added to the negative cache.
			if (!nonExistentUserUIDList.contains(userName))
			{
				try
				{
					String uidStr = getUserGroupNative().getUserID(userName);
					if (VerificationUtil.isStringGood(uidStr))
					{
						int id = Integer.parseInt(uidStr);
						m_localNodeUserUIDTable.put(userName, id);
						return id;
					}
					else
					{
						nonExistentUserUIDList.add(userName);
						errMsg = s_msgBundle.getMessage("7537", true,
								new String[]
								{ userName, localNode });
					}
				}
				catch (NumberFormatException nfe)
				{
					errMsg = errMsg + LSEP + nfe.getMessage();
					throw new VerificationException(errMsg);
				}
				catch (UserGroupException uge)
				{
					errMsg = errMsg + LSEP + uge.getMessage();
					throw new VerificationException(errMsg);
				}
			}
			else
			{
				errMsg = s_msgBundle.getMessage("7537", true, new String[]
				{ userName, localNode });
			}

			throw new VerificationException(errMsg);
		}
	}

	/**
	 * Reverse lookup from uid to user name: it checks the cached values first, then asks the
	 * native layer. A hit is stored name to id, so getUserID can reuse it later.
	 */
	public static synchronized String getUserName(int id)
			throws VerificationException
	{
		// containsValue is used first so that the key scan below runs only when a match is certain
		// to exist.
		if (m_localNodeUserUIDTable.containsValue(id))
		{
			// Returns the String for the key, given the value
			for (String user : m_localNodeUserUIDTable.keySet())
			{
				if ((m_localNodeUserUIDTable.get(user).intValue()) == id)
				{
					return user;
				}
			}
		}
		String localNode = VerificationUtil.getLocalNode();
		String idStr = Integer.toString(id);
		Object[] args =
		{ idStr, localNode };
		String errMsg = s_kcMsgBundle.getMessage("1212", true, args);
		// Misses are stored as the decimal id string, e.g. 1001 becomes "1001", in the same set
		// that holds missing user names.
		if (!nonExistentUserUIDList.contains(Integer.toString(id)))
		{
			try
			{
				String user = getUserGroupNative().getUserByID(idStr);
				if (VerificationUtil.isStringGood(user))
				{
					m_localNodeUserUIDTable.put(user, id);
					return user;
				}
				else
				{
					nonExistentUserUIDList.add(Integer.toString(id));
					errMsg = s_vhMsgBundle.getMessage("0158", true,
							new String[]
							{ idStr, localNode });
				}
			}
			catch (UserGroupException uge)
			{
				errMsg = errMsg + LSEP + uge.getMessage();
				throw new VerificationException(errMsg);
			}
		}
		else
		{
			errMsg = s_vhMsgBundle.getMessage("0158", true, new String[]
			{ idStr, localNode });
		}
		throw new VerificationException(errMsg);
	}

	/**
	 * Group version of userExist: the same cache order, the same outcomes, and failures are traced
	 * rather than thrown.
	 */
	public static synchronized boolean groupExist(String groupName)
	{
		if (m_localNodeGroupGIDTable.containsKey(groupName))
		{
			return true;
		}
		else if (nonExistentGroupGIDList.contains(groupName))
		{
			return false;
		}
		else
		{
			try
			{
				String groupID = getUserGroupNative().getGroupID(groupName);
				if (VerificationUtil.isStringGood(groupID))
				{
					int gid = Integer.parseInt(groupID);
					m_localNodeGroupGIDTable.put(groupName, gid);
					return true;
				}
				else
				{
					nonExistentGroupGIDList.add(groupName);
				}
			}
			catch (NumberFormatException nfe)
			{
				Trace.out("Caught NumberFormatException while processing group name ["
						+ groupName + "] Error is:" + nfe.getMessage());
			}
			catch (UserGroupException uge)
			{
				Trace.out("Caught UserGroupException while processing group name ["
						+ groupName + "] Error is:" + uge.getMessage());
			}
		}
		return false;
	}

	/**
	 * Group version of getUserID: the message starts as 1213, becomes 7539 when the group is
	 * absent, and exceptions are wrapped in VerificationException.
	 */
	public static synchronized int getGroupID(String groupName)
			throws VerificationException
	{
		if (m_localNodeGroupGIDTable.containsKey(groupName))
		{
			return m_localNodeGroupGIDTable.get(groupName).intValue();
		}
		else
		{
			String localNode = VerificationUtil.getLocalNode();
			Object[] args =
			{ groupName, localNode };
			String errMsg = s_kcMsgBundle.getMessage("1213", true, args);
			if (!nonExistentGroupGIDList.contains(groupName))
			{
				try
				{
					String groupID = getUserGroupNative()
							.getGroupID(groupName);
					if (VerificationUtil.isStringGood(groupID))
					{
						int gid = Integer.parseInt(groupID);
						m_localNodeGroupGIDTable.put(groupName, gid);
						return gid;
					}
					else
					{
						nonExistentGroupGIDList.add(groupName);
						errMsg = s_msgBundle.getMessage("7539", true,
								new String[]
								{ groupName, localNode });
					}
				}
				catch (NumberFormatException nfe)
				{
					errMsg = errMsg + LSEP + nfe.getMessage();
					throw new VerificationException(errMsg);
				}
				catch (UserGroupException uge)
				{
					errMsg = errMsg + LSEP + uge.getMessage();
					throw new VerificationException(errMsg);
				}
			}
			else
			{
				errMsg = s_msgBundle.getMessage("7539", true, new String[]
				{ groupName, localNode });
			}

			throw new VerificationException(errMsg);
		}
	}

	/**
	 * Reverse lookup from gid to group name; negative entries are stored as the id string, in the
	 * same set as missing group names.
	 */
	public static synchronized String getGroup(int gid)
			throws VerificationException
	{
		if (m_localNodeGroupGIDTable.containsValue(gid))
		{
			// Returns the String for the key, given the value
			for (String group : m_localNodeGroupGIDTable.keySet())
			{
				if ((m_localNodeGroupGIDTable.get(group).intValue()) == gid)
				{
					return group;
				}
			}
		}
		String localNode = VerificationUtil.getLocalNode();
		String gidStr = Integer.toString(gid);
		Object[] args =
		{ gidStr, localNode };
		String errMsg = s_kcMsgBundle.getMessage("1214", true, args);
		if (!nonExistentGroupGIDList.contains(Integer.toString(gid)))
		{
			try
			{
				String group = getUserGroupNative().getGroupByID(gidStr);
				if (VerificationUtil.isStringGood(group))
				{
					m_localNodeGroupGIDTable.put(group, gid);
					return group;
				}
				else
				{
					nonExistentGroupGIDList.add(Integer.toString(gid));
					errMsg = s_vhMsgBundle.getMessage("0159", true,
							new String[]
							{ gidStr, localNode });
				}
			}
			catch (UserGroupException uge)
			{
				errMsg = errMsg + LSEP + uge.getMessage();
				throw new VerificationException(errMsg);
			}
		}
		else
		{
			errMsg = s_vhMsgBundle.getMessage("0159", true, new String[]
			{ gidStr, localNode });
		}
		throw new VerificationException(errMsg);
	}

	/**
	 * Wraps the multi-node getUser for just the local node. It succeeds only when a user object
	 * came back and the result set holds no failure; otherwise every collected error is joined
	 * into the exception.
	 */
	public static synchronized UnixUser getUser(String userName)
			throws VerificationException
	{
		String localNode = VerificationUtil.getLocalNode();
		UnixUser user = null;
		ResultSet resultSet = new ResultSet();
		Map<String, UnixUser> nodeUserMap = getUser(
				new String[]
				{ localNode }, userName, resultSet);
		if (!nodeUserMap.isEmpty())
		{
			user = nodeUserMap.get(localNode);
		}
		if (user != null && !resultSet.anyFailure())
		{
			return user;
		}
		else
		{
			Trace.out("Failed to retrieve the details of the user " + userName
					+ " on node " + localNode);
			throw new VerificationException(resultSet.getAllErrorsStr());
		}
	}

	/**
	 * Looks up one group on several nodes. Each node either gets a UnixGroup entry in the returned
	 * map or error descriptions in resultSet, and nodes served from the cache are recorded with
	 * status 1 without any remote call.
	 */
	public static synchronized Map<String, UnixGroup> getGroup(
			String[] nodeList, String groupName, ResultSet resultSet)
	{

		Map<String, UnixGroup> nodeGroupMap = new HashMap<String, UnixGroup>();
		Collection<String> nodesToGetGroup = new ArrayList<String>();

		// A node is sent to the remote check when it has no cache table at all or its table lacks
		// this group name.
		for (String node : nodeList)
		{
			if (m_nodeWiseGroupMap.containsKey(node))
			{
				if (m_nodeWiseGroupMap.get(node).containsKey(groupName))
				{
					nodeGroupMap.put(node, m_nodeWiseGroupMap.get(node).get(
							groupName));
					// Cached hits are recorded in resultSet with the same status the reply branch
					// below treats as found, so callers see them as successful.
					resultSet.addResult(node, 1);
				}
				else
				{
					nodesToGetGroup.add(node);
				}
			}
			else
			{
				nodesToGetGroup.add(node);
			}
		}

		// When every node was cached, no remote check runs and the caches are left unchanged.
		if (!nodesToGetGroup.isEmpty())
		{

			GlobalExecution global = new GlobalExecution();
			global.checkGroup(nodesToGetGroup.toArray(new String[0]),
					groupName, resultSet);

			// Walks the result table for the nodes queried above; the cached ones are done.
			Hashtable ht = resultSet.getResultTable();
			for (Enumeration e = ht.keys(); e.hasMoreElements();)
			{
				String node = (String) (e.nextElement());
				if (!nodesToGetGroup.contains(node))
				{
					continue;
				}
				Result result = (Result) ht.get(node);

				if (result.getStatus() == 1)
				{
					// Starts empty so that replies without a GRP_INFO section fall through to the
					// id extraction below with no text.
					String groupInfo = "";

					// as the group exist
					Vector groupInfoVector = result.getResultInfoSet();

					if (groupInfoVector.size() > 0)
					{
						String grpInfo = (String) groupInfoVector.elementAt(0);

						grpInfo = VerificationUtil.fetchTextByTags(grpInfo,
								"GRP_INFO");

						if (VerificationUtil.isStringGood(grpInfo))
						{
							// The GRP_INFO text is split on '|' and the second field, trimmed, is
							// kept; e.g. "x|staff(1002)" gives "staff(1002)".
							String[] groupInfoArr = grpInfo.split("\\|");

							if (groupInfoArr != null
									&& groupInfoArr.length > 1)
							{
								groupInfo = groupInfoArr[1].trim();
							}

						}
					}

					// Takes the text between the first parentheses, so "staff(1002)" gives "1002".
					String grpID = groupInfo.substring(groupInfo.indexOf("(")
							+ 1, groupInfo.indexOf(")"));

					String[] gids = null;
					if (grpID.contains(","))
					{
						gids = grpID.split(",");
						grpID = gids[0];
					}

					// Two comma-separated values mean a mismatch: for "(1002,2001)", grpID becomes
					// "1002", grpIDLocal is "2001", message 0280 is attached and the node is set
					// to status 3, so it gets no map entry.
					if (gids != null && gids.length > 1)
					{
						// Expected gid not found for group
						String grpIDLocal = gids[1];
						resultSet
								.addErrorDescription(
										node,
										new ErrorDescription(
												VerificationUtil
														.getMsgWithExecutionDetails(
																s_gMsgBundle
																		.getMessage(
																				"0280",
																				true,
																				new String[]
																				{
																						groupName,
																						grpIDLocal,
																						node,
																						grpID }),
																result)));
						resultSet.addResult(node, 3);
					}
					else
					{
						nodeGroupMap
								.put(node, new UnixGroup(groupName, grpID));
					}
				}
				else if (result.getStatus() == 3)
				{
					// Group doesn't exists on the node
					String errMsg = s_msgBundle
							.getMessage("7539", true, new String[]
							{ groupName, node });
					// Message 10461, which also lists the group's privileges, replaces 7539
					// whenever VerificationUtil supplies a non-empty privilege string for this
					// group.
					String csGroupPrivileges = VerificationUtil
							.getGroupPrivileges(groupName);
					if (VerificationUtil.isStringGood(csGroupPrivileges))
					{
						errMsg = s_gMsgBundle.getMessage("10461", true,
								new String[]
								{ groupName, csGroupPrivileges, node });
					}
					resultSet.getResult(node).addErrorDescription(
							new ErrorDescription(VerificationUtil
									.getMsgWithExecutionDetails(errMsg, result)));

				}
				else
				{
					// Any other status gets message 7540 for the node, and the node is left out of
					// the map.
					resultSet.getResult(node)
							.addErrorDescription(
									new ErrorDescription(VerificationUtil
											.getMsgWithExecutionDetails(
													s_msgBundle.getMessage(
															"7540", true,
															new String[]
															{ node }), result)));
				}
			}
			// Only successfully parsed nodes are cached; failed nodes stay uncached and are
			// queried again on the next call.
			updateGroupMap(nodeGroupMap);
		}
		return nodeGroupMap;
	}

	/**
	 * Looks up one user on several nodes and returns a map from node to UnixUser. As a side effect
	 * it also caches each node's primary group, when one is reported, in the group cache, so a
	 * later getGroup for that group on that node is a cache hit.
	 */
	public static synchronized Map<String, UnixUser> getUser(
			String[] nodeList, String userName, ResultSet resultSet)
	{
		Map<String, UnixUser> nodeUserMap = new HashMap<String, UnixUser>();
		Map<String, UnixGroup> nodeGroupMap = new HashMap<String, UnixGroup>();
		Collection<String> nodesToGetUser = new ArrayList<String>();
		
		for (String node : nodeList)
		{
			if (m_nodeWiseUserMap.containsKey(node))
			{
				if (m_nodeWiseUserMap.get(node).containsKey(userName))
				{
					nodeUserMap.put(node, m_nodeWiseUserMap.get(node).get(
							userName));
					resultSet.addResult(node, 1);
				}
				else
				{
					nodesToGetUser.add(node);
				}
			}
			else
			{
				nodesToGetUser.add(node);
			}
		}

		if (!nodesToGetUser.isEmpty())
		{
			GlobalExecution global = new GlobalExecution();
			// These values may already have been fetched for this user, keyed by node; a node
			// present here takes its id text from this map instead of from the remote reply.
			Map<String, String> usrNodeValueMap = SystemUtil.getParamNodeValueMap(userName, SystemParamType.USER);

			String[] nodeArr = nodesToGetUser.toArray(new String[0]);
			List<String> usrNodeList = new ArrayList<String>(usrNodeValueMap.keySet());
			
			// The remote check is skipped only when every uncached node has a prefetched value, in
			// which case all those nodes are marked with status 1 directly.
			if(usrNodeList.containsAll(nodesToGetUser)){
				//The required info is already retrieved
				Trace.out("User " + userName + " info already retrieved");
				resultSet.addResult(nodeArr, 1);
			}
			else{
				global.checkUser(nodeArr, userName, resultSet);
			}

			// The result table can also hold nodes recorded from the cache above, so nodes outside
			// nodesToGetUser are skipped.
			Hashtable ht = resultSet.getResultTable();
			for (Enumeration e = ht.keys(); e.hasMoreElements();)
			{
				String node = (String) (e.nextElement());
				if (!nodesToGetUser.contains(node))
				{
					continue;
				}
				Result result = (Result) ht.get(node);

				if (result.getStatus() == 1)
				{
					String usrInfo = new String("");
					String usrID = new String("");
					
					if (usrNodeValueMap.get(node) != null) {
						usrInfo = usrNodeValueMap.get(node);
					}
					
					boolean userFound = false;
					// The structured reply path is tried only when no prefetched value exists for
					// this node.
					if(!VerificationUtil.isStringGood(usrInfo)) {
					
						// A reply with at least two elements is read by position: element 0 is
						// info text, element 1 the uid and, when present, elements 2 and 3 the
						// primary group name and gid.
						if(result.getResultInfoSet().size() > 1) {
						
							usrInfo = (String)result.getResultInfoSet().elementAt(0);
							usrID =  (String)result.getResultInfoSet().elementAt(1);
							UnixUser userInfo = new UnixUser(userName, usrID);
							String grpID = null;
							String grpName = null;
							if(result.getResultInfoSet().size() > 2) {
								grpName = (String)result.getResultInfoSet().elementAt(2);
								grpID =  (String)result.getResultInfoSet().elementAt(3);
							}
							
							if (VerificationUtil.isStringGood(grpName)
									&& VerificationUtil.isStringGood(grpID))
							{
								UnixGroup group = new UnixGroup(grpName, grpID);
								nodeGroupMap.put(node, group);
								userInfo.setPrimaryGroup(group);
							}
							Trace.out("User found: userName ="+usrInfo+"("+userName+") uid=("+usrID+") groupName=("+grpName+") gid=("+grpID+")");
							nodeUserMap.put(node, userInfo);
							
							userFound = true;
						}
						
						// Otherwise the first element is used as text: the USR_INFO tagged section
						// if there is one, or else the value VerificationUtil extracts from it,
						// trimmed.
						if(!userFound && result.getResultInfoSet().size() > 0 ) {
							usrInfo = (String) result.getResultInfoSet().elementAt(0);
							if(VerificationUtil.isStringGood(usrInfo)) {
								usrInfo = VerificationUtil.fetchTextByTags(usrInfo, "USR_INFO");
								if(!VerificationUtil.isStringGood(usrInfo)) {
									usrInfo = VerificationUtil.fetchVerificationValue((String)result.getResultInfoSet().elementAt(0));
								}
								
								if(usrInfo != null)
									usrInfo = usrInfo.trim();
							}
						}
					}
					
					// Reached with prefetched text, tagged text or a raw value whenever the
					// structured path did not build a user.
					if(!userFound) {
						boolean bMatched = false;
						
						if(VerificationUtil.isStringGood(usrInfo)) {
							// The text must contain "uid=" followed later by " gid=" and must not
							// start with the invalid-user error text; anything else is reported as
							// user not found.
							bMatched = Pattern.matches("uid=.* gid=.*",usrInfo) && !Pattern.matches("id: invalid user name.*",usrInfo);
						}
						
						Trace.out("User info : \'"+usrInfo + "\'");
						
						// Parse only output shaped like that of the id command
						if (bMatched)
						{
							String grpID = null;
							String grpName = null;
							// Example: "uid=1001(svc) gid=1002(staff) groups=1002(staff)" splits
							// into tokens giving usrID "1001", grpID "1002" and grpName "staff";
							// the groups= token matches neither test and is ignored.
							String[] splitted = usrInfo.split("\\s+");

							for (String line : splitted)
							{
								if (line.contains("uid="))
								{
									if (line.contains("("))
									{
										usrID = line.substring(
												line.indexOf("=") + 1,
												line.indexOf("("));
									}
									else
									{
										usrID = line.substring(
												line.indexOf("=") + 1);
									}
								}
								else if (line.contains("gid="))
								{
									if (line.contains("("))
									{
										grpID = line.substring(
												line.indexOf("=") + 1,
												line.indexOf("("));
										if (line.contains(")"))
										{
											grpName = line
													.substring(
															line.indexOf("(") + 1,
															line.indexOf(")"));
										}
									}
									else
									{
										grpID = line.substring(line.indexOf("=") + 1);
									}
								}
							}//end of for loop
							Trace.out("username=\'" + userName
									+ "\' ; uid=\'" + usrID + " ; groupName=\'"
									+ grpName + "\' ; gid=\'" + grpID + "\'");
							// The user is recorded even when no group name was parsed; a primary
							// group is attached only when both its name and id are non-empty.
							UnixUser userInfo = new UnixUser(userName, usrID);
							nodeUserMap.put(node, userInfo);
							
							if (VerificationUtil.isStringGood(grpName)
									&& VerificationUtil.isStringGood(grpID))
							{
								UnixGroup group = new UnixGroup(grpName, grpID);
								nodeGroupMap.put(node, group);
								userInfo.setPrimaryGroup(group);
							}
						}
						else
						{
							//User does not exist
							result.addErrorDescription(new ErrorDescription(VerificationUtil.getMsgWithExecutionDetails(
									s_msgBundle.getMessage("7537", true, new String[] {
											userName, node }), result)));
						}
					}
				}
				else
				{
					// Any non-found status attaches message 7538 to that node's result and adds no
					// user.
					result.addErrorDescription(new ErrorDescription(VerificationUtil.getMsgWithExecutionDetails(
							s_msgBundle.getMessage("7538", true, new String[]
							{ node }), result)));
				}
			}
			// Users and primary groups found in this call are written back into the shared
			// per-node caches.
			updateUserMap(nodeUserMap);
			updateGroupMap(nodeGroupMap);
		}
		return nodeUserMap;
	}

	/**
	 * Not synchronized itself, but every caller in this class is a static synchronized method, so
	 * creation happens under the class lock.
	 */
	private static UserGroup getUserGroupNative() throws UserGroupException
	{
		if (m_ug == null)
		{
			m_ug = new UserGroup();

			return m_ug;
		}

		return m_ug;
	}

	/**
	 * Creates a node's inner table the first time it is needed, then stores the group under its
	 * own name; an existing entry with the same name is replaced.
	 */
	private static synchronized void updateGroupMap(
			Map<String, UnixGroup> nodeGroupMap)
	{

		for (String node : nodeGroupMap.keySet())
		{
			if (!m_nodeWiseGroupMap.containsKey(node))
			{
				Hashtable<String, UnixGroup> groupGMap = new Hashtable<String, UnixGroup>();
				m_nodeWiseGroupMap.put(node, groupGMap);
			}
			m_nodeWiseGroupMap.get(node).put(nodeGroupMap.get(node).getName(),
					nodeGroupMap.get(node));
		}
	}

	/**
	 * Same merge as updateGroupMap, keyed by the name each UnixUser reports, so a later getUser
	 * with that name on the same node comes from the cache.
	 */
	private static synchronized void updateUserMap(
			Map<String, UnixUser> nodeUserMap)
	{

		for (String node : nodeUserMap.keySet())
		{
			if (!m_nodeWiseUserMap.containsKey(node))
			{
				Hashtable<String, UnixUser> unameUMap = new Hashtable<String, UnixUser>();
				m_nodeWiseUserMap.put(node, unameUMap);
			}

			m_nodeWiseUserMap.get(node).put(nodeUserMap.get(node).getName(),
					nodeUserMap.get(node));
		}
	}
}
