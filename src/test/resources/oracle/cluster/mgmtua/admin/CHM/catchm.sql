-- The CHM schema of a repository PDB: its user.
INSERT INTO DBA_USERS VALUES ('CHM', 'OPEN');
