-- Downgrade of a repository PDB's application schema to 18.
DROP TABLE IF EXISTS GIMR_UPGRADED_FROM_18;
