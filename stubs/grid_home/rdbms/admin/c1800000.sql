-- Stand-in for the Grid home's rdbms/admin/c1800000.sql (no Grid home is on this machine):
-- upgrade of a repository PDB's application schema from 18.
CREATE TABLE IF NOT EXISTS GIMR_UPGRADED_FROM_18 (DONE VARCHAR(1));
