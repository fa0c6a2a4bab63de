-- Upgrade of a repository PDB's application schema from 18.
CREATE TABLE IF NOT EXISTS GIMR_UPGRADED_FROM_18 (DONE VARCHAR(1));
