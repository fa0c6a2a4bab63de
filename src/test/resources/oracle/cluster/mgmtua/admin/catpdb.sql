-- The application schema of a repository PDB.
CREATE TABLE IF NOT EXISTS GIMR_APP_SCHEMA (VERSION VARCHAR(30));
