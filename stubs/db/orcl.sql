-- Stand-in data dictionary of a sample database for the JDBC stand-in (H2 in its Oracle mode):
-- the dictionary views that the upgrade assistant (028_dbma) and the pre-upgrade tool stand-in
-- read, as tables with the rows of a small 12.2 database in archive log mode.
CREATE TABLE v$database (name VARCHAR2(30), database_role VARCHAR2(30), open_mode VARCHAR2(30),
  log_mode VARCHAR2(12), flashback_on VARCHAR2(3));
INSERT INTO v$database VALUES ('ORCL', 'PRIMARY', 'READ WRITE', 'ARCHIVELOG', 'NO');
CREATE TABLE v$instance (instance_name VARCHAR2(16), version VARCHAR2(17), status VARCHAR2(12));
INSERT INTO v$instance VALUES ('orcl', '12.2.0.1.0', 'OPEN');
CREATE TABLE v$timezone_file (filename VARCHAR2(20), version NUMBER);
INSERT INTO v$timezone_file VALUES ('timezlrg_26.dat', 26);
CREATE TABLE v$parameter (name VARCHAR2(80), value VARCHAR2(512));
INSERT INTO v$parameter VALUES ('cluster_database', 'FALSE');
INSERT INTO v$parameter VALUES ('db_recovery_file_dest', NULL);
INSERT INTO v$parameter VALUES ('db_recovery_file_dest_size', '0');
CREATE TABLE v$archive_dest_status (destination VARCHAR2(256), status VARCHAR2(9), type VARCHAR2(7));
INSERT INTO v$archive_dest_status VALUES ('/tmp', 'VALID', 'LOCAL');
CREATE TABLE dba_directories (owner VARCHAR2(128), directory_name VARCHAR2(128), directory_path VARCHAR2(4000));
CREATE TABLE dba_data_files (file_name VARCHAR2(513), tablespace_name VARCHAR2(30), bytes NUMBER,
  maxbytes NUMBER, autoextensible VARCHAR2(3));
INSERT INTO dba_data_files VALUES ('/u01/oradata/orcl/system01.dbf', 'SYSTEM', 838860800, 34359721984, 'YES');
INSERT INTO dba_data_files VALUES ('/u01/oradata/orcl/sysaux01.dbf', 'SYSAUX', 629145600, 34359721984, 'YES');
INSERT INTO dba_data_files VALUES ('/u01/oradata/orcl/users01.dbf', 'USERS', 5242880, 34359721984, 'YES');
CREATE TABLE dba_temp_files (file_name VARCHAR2(513), tablespace_name VARCHAR2(30), bytes NUMBER,
  maxbytes NUMBER, autoextensible VARCHAR2(3));
INSERT INTO dba_temp_files VALUES ('/u01/oradata/orcl/temp01.dbf', 'TEMP', 33554432, 34359721984, 'YES');
CREATE TABLE v$datafile (name VARCHAR2(513), bytes NUMBER);
INSERT INTO v$datafile SELECT file_name, bytes FROM dba_data_files;
CREATE TABLE v$tempfile (name VARCHAR2(513), bytes NUMBER);
INSERT INTO v$tempfile SELECT file_name, bytes FROM dba_temp_files;
CREATE TABLE v$controlfile (name VARCHAR2(513));
INSERT INTO v$controlfile VALUES ('/u01/oradata/orcl/control01.ctl');
CREATE TABLE v$log (group# NUMBER, bytes NUMBER);
INSERT INTO v$log VALUES (1, 209715200);
INSERT INTO v$log VALUES (2, 209715200);
CREATE TABLE dba_objects (owner VARCHAR2(128), object_name VARCHAR2(128), object_type VARCHAR2(23), status VARCHAR2(7));
INSERT INTO dba_objects VALUES ('SYS', 'DBMS_STATS', 'PACKAGE', 'VALID');
INSERT INTO dba_objects VALUES ('HR', 'EMP_DETAILS_VIEW', 'VIEW', 'INVALID');
INSERT INTO dba_objects VALUES ('HR', 'SECURE_DML', 'PROCEDURE', 'INVALID');
CREATE TABLE dba_registry (comp_id VARCHAR2(30), comp_name VARCHAR2(255), version VARCHAR2(30), status VARCHAR2(11));
INSERT INTO dba_registry VALUES ('CATALOG', 'Oracle Database Catalog Views', '12.2.0.1.0', 'VALID');
INSERT INTO dba_registry VALUES ('CATPROC', 'Oracle Database Packages and Types', '12.2.0.1.0', 'VALID');
INSERT INTO dba_registry VALUES ('XDB', 'Oracle XML Database', '12.2.0.1.0', 'VALID');
CREATE TABLE dba_users (username VARCHAR2(128), account_status VARCHAR2(32));
INSERT INTO dba_users VALUES ('SYS', 'OPEN');
INSERT INTO dba_users VALUES ('SYSTEM', 'OPEN');
