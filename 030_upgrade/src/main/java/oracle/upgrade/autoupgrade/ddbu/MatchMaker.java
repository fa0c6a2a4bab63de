package oracle.upgrade.autoupgrade.ddbu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import oracle.upgrade.autoupgrade.utils.pojos.DBType;
import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.NodeData;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Class to determine which containers are matched to which node
 */
public class MatchMaker {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final int maxActiveNodes;
    private final int totalNodes;
    private final List<String> allNodes;

    /**
     * Private constructor
     *
     * @param uc             Upgrade configuration
     * @param logger         Logger
     * @param maxActiveNodes Max active nodes
     */
    private MatchMaker(UpgradeConfig uc, UpgLogger logger, int maxActiveNodes) {
        this.logger = logger;
        this.uc = uc;
        this.maxActiveNodes = maxActiveNodes;
        // Host names are sorted so that the non-local active nodes picked later are always the
        // same ones, in alphabetical order.
        allNodes = uc.getRACInfo()
                .getNodes()
                .stream()
                .map(Instance::getHostName)
                .sorted()
                .collect(Collectors.toList());

        this.totalNodes = allNodes.size();
    }

    /**
     * Create an instance of this class
     *
     * @param uc             Upgrade configuration
     * @param logger         Logger
     * @param maxActiveNodes Max active nodes
     * @return an instance of this class
     */
    public static MatchMaker newInstance(UpgradeConfig uc, UpgLogger logger, int maxActiveNodes) {
        return new MatchMaker(uc, logger, maxActiveNodes);
    }

    /**
     * Get the active nodes we are going to upgrade in parallel, local node first
     *
     * @param localInstance Local Node
     * @return the active nodes we are going to upgrade in parallel
     */
    private List<String> getActiveNodes(Instance localInstance) {
        List<String> nodes = new ArrayList<>();
        nodes.add(localInstance.getHostName());

        // The local host is dropped with a case-insensitive match and the first maxActiveNodes - 1
        // sorted hosts are kept, so the result holds at most maxActiveNodes names with the local
        // node at index 0.
        List<String> subList = allNodes.stream()
                .filter(s -> !s.equalsIgnoreCase(localInstance.getHostName()))
                .collect(Collectors.toList())
                .stream()
                .limit(maxActiveNodes - 1).collect(Collectors.toList());

        nodes.addAll(subList);

        return nodes;
    }

    /**
     * Match a number of PDBs between nodes. To do that, we use the following criteria:
     * (N1,C1) -> K1, (N2,C2) -> K2, (N3,C3) -> K3, ..., (Nj,Cj) -> KJ
     * <p>
     * Where:
     * <p>
     * N1, N2, N3, ..., Nj are the different Nodes we are going to upgrade in parallel
     * K1, K2, K3, ..., Kj are the different Containers
     * <p>
     * We derive it in such a way that we fill nodes starting by N1 and ending with Nj depending on the number of containers
     * and the number of nodes.
     *
     * @return the containers assigned to each node
     */
    public Map<String, List<String>> matchPDBs() {
        logger.info(lang.entxt("START"));
        // Must run before getActiveNodes, whose limit(maxActiveNodes - 1) throws on a negative
        // argument. The exception message is only the rejected number.
        if (maxActiveNodes > totalNodes || maxActiveNodes < 1) {
            throw new IllegalArgumentException(String.valueOf(maxActiveNodes));
        }

        logger.info(lang.entxt("MM_M8", allNodes.toString()));
        // Get local node
        Instance localInstance = uc.getRACInfo().getLocalNode(uc);

        // Get active nodes we are going to upgrade in parallel
        List<String> nodes = getActiveNodes(localInstance);
        logger.info(lang.entxt("MM_M4", nodes.toString()));

        // Get containers to be upgraded
        List<String> conNames = new ArrayList<>(uc.getPdbNamesList(Stage.DBUPGRADE));
        logger.info(lang.entxt("MM_M5", conNames.toString()));

        // Map <Node,Container>
        Map<String, List<String>> map = new LinkedHashMap<>();

        // We do not play smart if we have 2 or fewer containers or we are not run in
        // parallel or if we are run against non-RAC system
        if (conNames.size() <= 2 || nodes.size() == 1 || uc.getRACInfo().getDbType() != DBType.RAC) {
            map.put(uc.getUpgradeNode(), conNames);
            return map;

        } else {

            // There are at least as many nodes as containers
            if (conNames.size() <= nodes.size()) {

                // PDB$SEED always goes to the local node
                if (conNames.contains("PDB$SEED")) {
                    // Removing both PDB$SEED and the local node keeps the count of containers no
                    // larger than the count of nodes, so nodes.get below never runs past the end.
                    map.put(localInstance.getHostName(), Collections.singletonList("PDB$SEED"));
                    conNames.remove("PDB$SEED");
                    nodes.remove(localInstance.getHostName());
                }

                int hostIndex = 0;
                for (String conName : conNames) {
                    String hostName = nodes.get(hostIndex++);
                    map.put(hostName, Collections.singletonList(conName));
                }

                return map;
            }

            logger.info(lang.entxt("MM_M3", maxActiveNodes, totalNodes));

            // It is possible the result will be 1.0-1.999999 that is why we round them
            float size = (float) conNames.size() / nodes.size();
            double dMaxActivePDBsMain = Math.ceil(size);
            double dMaxActivePDBsFollower = Math.floor(size);

            int maxActivePDBsMain = (int) dMaxActivePDBsMain;
            int maxActivePDBsFollower = (int) dMaxActivePDBsFollower;

            logger.info(lang.entxt("MM_M1", maxActivePDBsMain, maxActivePDBsFollower));

            int maxNodeSize = nodes.size();

            // Assign every container to a node number, round robin from zero to maxNodeSize - 1
            ArrayList<NodeData> containerNames = new ArrayList<>();

            // Container k goes to node k mod n, keeping the order of conNames. With 7 containers
            // on 3 nodes, node 0 (the local node) gets containers 0, 3 and 6, node 1 gets 1 and 4,
            // and node 2 gets 2 and 5.
            int x = 0;

            for (String conName : conNames) {
                if (x == maxNodeSize) {
                    x = 0;
                }
                containerNames.add(new NodeData(x++, conName));
            }

            // Now we can have a proper match
            for (int i = 0; i < maxNodeSize; i++) {
                List<String> conNameList = new ArrayList<>();

                String node = nodes.get(i);

                for (NodeData nodeData : containerNames) {
                    if (nodeData.getNodeNumber() == i) {
                        conNameList.add(nodeData.getConName());
                    }
                }

                logger.info(lang.entxt("MM_M6", node, conNameList.size()));
                logger.info(lang.entxt("MM_M2", node, conNameList));

                map.put(node, conNameList);
            }
        }

        logger.info(lang.entxt("END"));
        return map;
    }
}
