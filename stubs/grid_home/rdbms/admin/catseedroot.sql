-- Stand-in for the Grid home's rdbms/admin/catseedroot.sql (no Grid home is on this machine):
-- the root of a new repository: its cluster registry.
SET ECHO OFF
CREATE TABLE IF NOT EXISTS GIMR_CLUSTER_REGISTRY (CLUSTER_NAME VARCHAR(128), CLUSTER_GUID VARCHAR(64),
  PDB_NAME VARCHAR(128), VERSION VARCHAR(30), DEPLOYED VARCHAR(1), CLASSIFICATION VARCHAR(128));
