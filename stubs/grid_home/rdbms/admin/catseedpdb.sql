-- Stand-in for the Grid home's rdbms/admin/catseedpdb.sql (no Grid home is on this machine):
-- the seed objects of a repository PDB.
CREATE TABLE IF NOT EXISTS GIMR_SEED_OBJECTS (NAME VARCHAR(128));
