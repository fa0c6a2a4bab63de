-- Stand-in for the script of an Oracle home that upgrades the time zone file of the database (not
-- available here): the database takes the time zone file of this home (oracore/zoneinfo).
UPDATE v$timezone_file SET filename = 'timezlrg_32.dat', version = 32;
COMMIT;
