-- Stand-in for the Grid home's rdbms/admin/e1800000.sql (no Grid home is on this machine):
-- downgrade of a repository PDB's application schema to 18.
DROP TABLE IF EXISTS GIMR_UPGRADED_FROM_18;
