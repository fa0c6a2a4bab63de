-- Stand-in for the Grid home's rdbms/admin/catpdb.sql (no Grid home is on this machine):
-- the application schema of a repository PDB.
CREATE TABLE IF NOT EXISTS GIMR_APP_SCHEMA (VERSION VARCHAR(30));
