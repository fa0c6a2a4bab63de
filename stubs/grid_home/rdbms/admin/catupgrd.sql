-- Stand-in for the Grid home's rdbms/admin/catupgrd.sql (no Grid home is on this machine), which
-- dbupgrade runs in each PDB: the upgrade of the PDB's dictionary to this home's release, recorded
-- in its component registry.
UPDATE DBA_REGISTRY SET VERSION = '19.0.0.0.0', STATUS = 'VALID' WHERE COMP_ID = 'CATPROC';
