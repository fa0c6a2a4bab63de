-- Stand-in for the script of an Oracle home that recompiles the invalid objects of the database
-- (not available here): in the stand-in database (stubs/db/orcl.sql) the objects are the rows of
-- dba_objects, and the invalid ones become valid.
UPDATE dba_objects SET status = 'VALID' WHERE status = 'INVALID';
COMMIT;
