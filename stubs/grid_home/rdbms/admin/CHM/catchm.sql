-- Stand-in for the Grid home's rdbms/admin/CHM/catchm.sql (no Grid home is on this machine):
-- the CHM schema of a repository PDB: its user.
INSERT INTO DBA_USERS VALUES ('CHM', 'OPEN');
