/*
 * Extends Liquibase's Oracle database support so that SXML-style and PL/SQL-style changes run
 * through a script executor and have each run recorded in an action log, while every other change
 * goes to the base class. Forward runs go from executeStatements to executeWithActionLogging,
 * which prints progress to the shared context, runs the generated SQL, optionally copies the SQL
 * and its result to an output buffer, and then runs a log statement. Rollback looks up the last
 * logged action for the change's file, id and author and uses it to pick a mode: restore from it,
 * only delete the newest log row, or drop. Failures go to LbExceptionHandler, and are then either
 * collected as errors when the statement may continue or rethrown as Liquibase exceptions.
 */
package liquibase.database.ext;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.List;

import liquibase.Scope;
import liquibase.change.Change;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.configuration.SqlclConfig;
import liquibase.configuration.SqlclConfigWrapper;
import liquibase.database.DatabaseConnection;
import liquibase.database.core.OracleDatabase;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.executor.Executor;
import liquibase.executor.ExecutorService;
import liquibase.executor.LoggingExecutor;
import liquibase.executor.jvm.JdbcExecutor;
import liquibase.ext.ora.abstractplsqlobject.AbstractCommonPlSqlChange;
import liquibase.ext.ora.abstractplsqlobject.AbstractCommonPlSqlStatement;
import liquibase.ext.ora.abstractsxmlobject.AbstractCommonSxmlChange;
import liquibase.ext.ora.abstractsxmlobject.AbstractCommonSxmlStatement;
import liquibase.ext.ora.oraclestatement.AbstractOracleStatement;
import liquibase.ext.ora.rollback.RollbackOraclePlSqlChange;
import liquibase.ext.ora.rollback.RollbackOraclePlSqlStatement;
import liquibase.ext.ora.rollback.RollbackOracleSxmlChange;
import liquibase.ext.ora.rollback.RollbackOracleSxmlStatement;
import liquibase.ext.ora.runoraclescript.RunOracleScriptStatement;
import liquibase.sql.Sql;
import liquibase.sql.visitor.SqlVisitor;
import liquibase.sqlgenerator.SqlGeneratorFactory;
import liquibase.statement.AbstractSqlStatement;
import liquibase.statement.SqlStatement;

import oracle.dbtools.raptor.liquibase.exceptions.ProcessFailedException;
import oracle.dbtools.raptor.liquibase.logging.LogTableManager;
import oracle.dbtools.raptor.liquibase.utils.DbmsMetaUtils;
import oracle.dbtools.raptor.liquibase.utils.LbExceptionHandler;
import oracle.dbtools.raptor.liquibase.utils.QueryUtils;
import oracle.dbtools.raptor.newscriptrunner.ScriptExecutor;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.scriptrunner.commands.liquibase.LiquibaseActions;
import oracle.dbtools.raptor.scriptrunner.commands.liquibase.Messages;

/**
 * Oracle database implementation whose overrides send the extension's change and statement types
 * through the action-logging path below.
 */
public class OracleDatabaseV2 extends OracleDatabase {
  
 
  /**
   * Delegates with a null sxml argument, so statements run here are logged without any object data
   * fetched from the database.
   */
  public void execute(SqlStatement[] statements, List<SqlVisitor> sqlVisitors)
  throws LiquibaseException {
    executeWithActionLogging(statements, sqlVisitors, null);
  }
  
  /**
   * Attempts to flush the output buffer
   */
  private void flushBuffer() {
  	// Pushes progress lines written to the context out straight away; a failed flush is ignored so
  	// it never stops a run.
  	try {
  		LiquibaseActions.getConfig().getContext().getOutputStream().flush();
  	} catch (IOException e) {
  		// Ignore
  	}
  }

  /**
   * The rollback mode comes from the logged action text. "--skipped" means no object SQL is run
   * and only the newest log row is deleted. Any other non-empty text becomes the change's source,
   * so the rollback re-applies that recorded text. A null or empty action sets drop, which clears
   * the rollback source.
   */
  @Override
  public void executeRollbackStatements(Change change, List<SqlVisitor> sqlVisitors) throws LiquibaseException {
	  
	  try {
    String action = null;
    boolean skipped = false;
    String id = null;
    String author = null;
    String file = null;
    boolean drop = false;  
    SqlStatement[] statements = null;
    if (change instanceof AbstractCommonSxmlChange) {
      id = ((AbstractCommonSxmlChange)change).getId();
      author = ((AbstractCommonSxmlChange)change).getAuthor();
      file = ((AbstractCommonSxmlChange)change).getFile();
      
      // The looked-up action decides the rollback mode below, so it is read before the supports
      // check and the branches.
      action = LogTableManager.getActionFromActionLog(this, id, author, file);
      // Returns before any SQL runs or any log row is removed, so an unsupported rollback leaves
      // the action log unchanged.
      if (!change.supportsRollback(this)) {
    	  // The log id joins file, id and author with "::", e.g. file a.xml, id 1 and author bob
    	  // give "a.xml::1::bob".
    	  String logid = file + "::" + id + "::" + author;
    	  LiquibaseActions.getConfig().getContext().write("Rollback not supported: " + logid + "\n");
		flushBuffer();
    	  return;
      }
      // The case-insensitive match means "--SKIPPED" also selects skip mode.
      if (action != null && action.equalsIgnoreCase("--skipped")) {
        skipped = true;
      } else if (action != null && !action.equalsIgnoreCase("")) {
        ((AbstractCommonSxmlChange)change).setSource(action);
      } else {
        drop = true;
      }
    
    } else if (change instanceof AbstractCommonPlSqlChange) {
      id = ((AbstractCommonPlSqlChange)change).getId();
      author = ((AbstractCommonPlSqlChange)change).getAuthor();
      file = ((AbstractCommonPlSqlChange)change).getFile();
      action = LogTableManager.getActionFromActionLog(this,id, author, file);
      if (!change.supportsRollback(this)) {
		  String logid = file + "::" + id + "::" + author;
		  LiquibaseActions.getConfig().getContext().write("Rollback not supported: " + logid + "\n");
		  flushBuffer();
		  return;
      }
      if (action != null && action.equalsIgnoreCase("--skipped")) {
        skipped = true;
      } else if (action != null && !action.equalsIgnoreCase("")) {
        ((AbstractCommonPlSqlChange)change).setSource(action);
      } else {
        drop = true;
      }
      
    } else {
      // After the base class handles other change types, skipped stays false and statements stays
      // null, so the later call receives null and returns at once.
      super.executeRollbackStatements(change, sqlVisitors);
    } 
    // In skip mode only the newest action row is deleted. An executor that just logs receives the
    // delete as a statement; otherwise the generated SQL runs directly through runRollbackSql.
    if (skipped) {
      Executor currentExecutor = (Executor) Scope.getCurrentScope().getSingleton(
            ExecutorService.class).getExecutor("jdbc", this);
      SqlStatement logstmt = getRollbackAction(id, author, file);
      if (currentExecutor instanceof LoggingExecutor) {
    	  currentExecutor.execute(logstmt, sqlVisitors);
      }else {
    	  // Not logging mode
	      Sql[] sql2 = SqlGeneratorFactory.getInstance().generateSql(logstmt,this);
	      // Uses only the first generated Sql, so the generator is expected to return at least one
	      // entry for the delete statement.
	      runRollbackSql(sql2[0].toSql(), ((JdbcConnection)getConnection()).getUnderlyingConnection());
      }
    } else {
      if (change instanceof AbstractCommonSxmlChange) {
        // The rollback change is built from the original change, which already carries the logged
        // action as its source unless drop is set.
        RollbackOracleSxmlChange rb = new RollbackOracleSxmlChange((AbstractCommonSxmlChange)change);
        if (drop) {
          rb.setSource(null);
        }
        statements = rb.generateStatements(this);
      } else if (change instanceof AbstractCommonPlSqlChange) {
        RollbackOraclePlSqlChange rb = new RollbackOraclePlSqlChange((AbstractCommonPlSqlChange)change);
        if (drop) {
          rb.setSource(null);
        }
        statements = rb.generateStatements(this);
      } 
      // Sends the rollback statements through the overload below, which handles rollback statement
      // types in executeWithActionLogging.
      executeRollbackStatements(statements, sqlVisitors);
    } 
	  }catch (Exception e){
		  // A LiquibaseException is rethrown unchanged; any other exception is wrapped with the
		  // name of the method at the top of its stack trace as the message.
		  LbExceptionHandler.handleError(e,e.getStackTrace()[1].getMethodName(), true);
	      if (e instanceof LiquibaseException) {
	        throw (LiquibaseException)e;
	      }
	      throw new LiquibaseException(e.getStackTrace()[0].getMethodName(), e);
	  }
  } 
  
  /**
   * Rollback statements share the forward path; executeWithActionLogging recognises the rollback
   * statement types and removes a log row for them instead of adding one.
   */
  public void executeRollbackStatements(SqlStatement[] statements, List<SqlVisitor> sqlVisitors)
    throws LiquibaseException {
    executeWithActionLogging(statements, sqlVisitors, null);
  }
  
  @Override
  public void executeStatements(Change change, DatabaseChangeLog changeLog, List<SqlVisitor> sqlVisitors) throws LiquibaseException {
	  // For the extension's change types, the change set's failOnError flag is copied in inverted
	  // form to each statement's continueOnError. For example, failOnError false gives
	  // continueOnError true, and a null flag leaves each statement's own setting.
	  try {
		   if (change instanceof AbstractCommonSxmlChange ||
					change instanceof AbstractCommonPlSqlChange) {
	      SqlStatement[] statements = change.generateStatements(this);
	      for (SqlStatement stmt : statements) {
	        if (stmt instanceof AbstractSqlStatement) {
	          AbstractSqlStatement a = (AbstractSqlStatement)stmt;
	          if (change.getChangeSet().getFailOnError() != null)
	            a.setContinueOnError(!change.getChangeSet().getFailOnError().booleanValue()); 
	        } 
	      } 
	      // Both branches cast statements[0], so the change must generate at least one statement
	      // and the first must be of the matching statement type.
	      if (change instanceof AbstractCommonSxmlChange) {
	        executeWithActionLogging(statements, sqlVisitors, 
	            DbmsMetaUtils.getObjectFromDb(getBaseConnection(), 
	              ((AbstractCommonSxmlStatement)statements[0]).getObjectType(), 
	              ((AbstractCommonSxmlStatement)statements[0]).getObjectName()));
	      } else if (change instanceof AbstractCommonPlSqlChange) {
	        AbstractCommonPlSqlChange xmlChange = (AbstractCommonPlSqlChange)change;
	        // A PL/SQL object is fetched only when it already exists; for a new object null is
	        // passed, so no object data is recorded with the action.
	        if (QueryUtils.doesObjectExist(
	            ((JdbcConnection)getConnection()).getUnderlyingConnection(), 
	            xmlChange.getObjectName(), xmlChange.getObjectType())) {
	          executeWithActionLogging(statements, sqlVisitors, 
		              DbmsMetaUtils.getObjectFromDb(getBaseConnection(), 
		                ((AbstractCommonPlSqlStatement)statements[0]).getObjectType(), 
		                ((AbstractCommonPlSqlStatement)statements[0]).getObjectName()));
	        } else {
		          executeWithActionLogging(statements, sqlVisitors,null);
	        }
	        } 

	      } else {
	        super.executeStatements(change, changeLog, sqlVisitors);
	      } 
		  }catch (Exception e){
			  LbExceptionHandler.handleError(e,e.getStackTrace()[1].getMethodName(), true);
		      if (e instanceof DatabaseException) {
		        throw (DatabaseException)e;
		      }
		      throw new DatabaseException(e.getStackTrace()[0].getMethodName(), e);  
	  }
 
  } 
  

  
  
  /**
   * Runs each statement by one of three paths. An Oracle statement flagged for the script runner
   * under a JdbcExecutor is executed here and then logged. An Oracle statement under a
   * LoggingExecutor has it and its log statement handed to that executor. Everything else goes
   * straight to the current executor. The sxml value is stored with each logged action.
   */
  public void executeWithActionLogging(SqlStatement[] statements, List<SqlVisitor> sqlVisitors, String sxml)
  throws DatabaseException {
	 	 
	// These are declared outside the loop, so they keep their values from earlier statements until
	// reassigned.
	String logid = null; 
	Sql[] sql = null;
	String sqlToRun = null; 
	// A null array is a no-op; rollback of unrecognised change types relies on this.
	if(statements == null) return;

	    for (SqlStatement statement : statements) {
	      // A statement is skipped only when it both asks to be skipped when unsupported and has
	      // no generator for this database.
	      if (!statement.skipOnUnsupported() || 
	        SqlGeneratorFactory.getInstance().supports(statement, this)) {
	        // The executor is read from the current scope for each statement, so a LoggingExecutor
	        // placed there switches every path to output-only behaviour.
	        Executor currentExecutor = (Executor) Scope.getCurrentScope()
	             .getSingleton(ExecutorService.class).getExecutor("jdbc", this);
	        String actionType = null;
		  	if (currentExecutor instanceof LoggingExecutor) {
		  		actionType = "ScriptRunner Logging: ";
		  	} else {
		  		actionType = "ScriptRunner Executing: ";
		  	}

	        if (statement instanceof AbstractOracleStatement) {
	          AbstractOracleStatement stmt = (AbstractOracleStatement)statement;
	          logid = stmt.getFile() + "::" + stmt.getId() + "::" + stmt.getAuthor();
	          LiquibaseActions.getConfig().getContext().write(actionType + logid + "\n");
	        } else {
	        	LiquibaseActions.getConfig().getContext().write(actionType + statement.toString() + "\n");
	        }
	 
	        // This path needs a real JdbcExecutor; with a LoggingExecutor the branch below handles
	        // Oracle statements instead.
	        if (statement instanceof AbstractOracleStatement && ((AbstractOracleStatement)statement).useScriptRunner() && currentExecutor instanceof JdbcExecutor) {
	        	
	        	sql = SqlGeneratorFactory.getInstance().generateSql(statement, this);
	        	// When no SQL is generated, a comment-only script is run and logged in its place.
	        	if (sql != null) {
	        		sqlToRun =  sql[0].toSql();
	        	} else {
	        		sqlToRun = "-- object is the same nothing to do;";
	        	}
	        	String result = null;
	        	// The inner try covers running the SQL. The outer try also covers writing output
	        	// and the log step, so their failures reach the outer handler.
	        	try{
	        		try{
		            if (statement instanceof RollbackOracleSxmlStatement || statement instanceof RollbackOraclePlSqlStatement) {
		                // Run using ScriptRunner	            	
		            	result = runRollbackSql(sqlToRun, ((JdbcConnection)getConnection()).getUnderlyingConnection());
		              } else {
				            	result = QueryUtils.runSqlReturnResult(sqlToRun, ((JdbcConnection)getConnection()).getUnderlyingConnection());
		              }
	        		} catch (Exception e) {
	        			LbExceptionHandler.handleError(e, e.getStackTrace()[1].getMethodName(), true);
						LiquibaseActions.getConfig().getContext().write(" -- " + "ERROR" + "\n");
						flushBuffer();
	        			// With continueOnError, the failure is reported, copied to the output
	        			// buffer and added to the config error list, and the run continues.
	        			// Otherwise the rethrown exception reaches the outer catch, which reports
	        			// it again and converts it to a DatabaseException.
	        			if (statement.continueOnError()) {
	        				String error = null;
	        				// For a ProcessFailedException, the wrapped original exception's
	        				// message is shown instead of the wrapper's.
	        				if (e instanceof ProcessFailedException) {
								LiquibaseActions.getConfig().getContext().write(
										"Error executing statement '" + statement.toString() + "', but continuing\n" + 
												((ProcessFailedException)e).getOriginalException().getMessage() + "\n");
								flushBuffer();
	        					error = ((ProcessFailedException)e).getOriginalException().getMessage();
	        				} else {
	    						LiquibaseActions.getConfig().getContext().write(
	    								"Error executing statement '" + statement.toString() + "', but continuing\n" + 
	    										e.getMessage() + "\n");
	    						flushBuffer();
	        					error = e.getMessage();
	        				}

	        				try{
		          				if (statement instanceof AbstractOracleStatement) {
		        	        	  AbstractOracleStatement stmt = (AbstractOracleStatement)statement;
		        	        	  logid = stmt.getFile() + "::" + stmt.getId() + "::" + stmt.getAuthor();
		        	          } else {
		        	        	  logid = statement.toString();
		        	          }
		        	      	  // The output buffer is optional. The record is "-- " plus the log
		        	      	  // id, the SQL, and then the error text, and any failure while
		        	      	  // writing it is ignored.
		        	      	  BufferedOutputStream m_out = LiquibaseActions.getConfig().getOutputBuffer();
		        	      	  if (m_out != null ) {
		        	              logid = "-- " + logid + "\n";
		        	        	  m_out.write(logid.getBytes());
		        	        	  m_out.write(sqlToRun.getBytes());
		        	              m_out.write(error.getBytes());
		        	              m_out.flush(); 	
		        	      	  }
	        			     } catch (Exception ee) {
		        			     // Ignore
		        			 }
	        				// Collects the log id and error in the shared config so failures that
	        				// were continued past can be reported after the run.
	        				SqlclConfig config = (SqlclConfig) SqlclConfigWrapper.SQLCL_CONFIG.getCurrentValue();
	        				config.addError(logid +"\n" + error);
	        			} else {
	        				throw e;
	        			}
	        		} 
	        		// DONE is also printed after a continued failure, and the log step below still
	        		// runs for that statement.
	        		LiquibaseActions.getConfig().getContext().write(" -- " + "DONE" + "\n");
					flushBuffer();
	    		    BufferedOutputStream m_out = LiquibaseActions.getConfig().getOutputBuffer();
	    		    // result stays null when the statement failed, so the SQL and result are
	    		    // copied to the buffer only after success.
	    		    if(m_out != null && result != null){
			              logid = "-- " + logid + "\n";
	    		      m_out.write(logid.getBytes());
	    		      m_out.write(sqlToRun.getBytes());
	    		      m_out.write(result.getBytes());
	    		      m_out.flush();
	    		    }
		            // For rollback statements, the newest action row is deleted through
		            // runRollbackSql. For other statements, the log statement from
		            // LogTableManager.logAction, built from the SQL text and sxml, is generated
		            // and run.
		            try{
		            SqlStatement logstmt = null;
		            if (statement instanceof RollbackOracleSxmlStatement) {
		                // Run using ScriptRunner	            	
		                RollbackOracleSxmlStatement rb = (RollbackOracleSxmlStatement)statement;
		      	        logstmt = getRollbackAction(rb.getId(), rb.getAuthor(), rb.getFile());
		  	            Sql[] sql2 = SqlGeneratorFactory.getInstance().generateSql(logstmt,this);
		            	result = runRollbackSql(sql2[0].toSql(), ((JdbcConnection)getConnection()).getUnderlyingConnection());
		              } else if (statement instanceof RollbackOraclePlSqlStatement) {
		                // Run using ScriptRunner	            	
		                RollbackOraclePlSqlStatement rb = (RollbackOraclePlSqlStatement)statement;
		      	        logstmt = getRollbackAction(rb.getId(), rb.getAuthor(), rb.getFile());
		  	            Sql[] sql2 = SqlGeneratorFactory.getInstance().generateSql(logstmt,this);
		            	result = runRollbackSql(sql2[0].toSql(), ((JdbcConnection)getConnection()).getUnderlyingConnection());
		              } else {
		                AbstractOracleStatement st = (AbstractOracleStatement)statement;
		      	        logstmt = LogTableManager.
		      	            logAction(st.getId(), st.getAuthor(), st.getFile(), 
		      	            		sqlToRun, sxml,
		      	                this);
			            Sql[] sql2 = SqlGeneratorFactory.getInstance().generateSql(logstmt,this);
		              // Run the log action
		              if (statement instanceof RunOracleScriptStatement) {
		            	result = QueryUtils.runSqlReturnResult(sql2[0].toSql(), ((JdbcConnection)getConnection()).getUnderlyingConnection(), true);
		              } else {
		            	result = QueryUtils.runSqlReturnResult(sql2[0].toSql(), ((JdbcConnection)getConnection()).getUnderlyingConnection());
		              }
		              }
		            }catch(Exception e){
		            	if (e instanceof ProcessFailedException) {
		            		Exception e1 = ((ProcessFailedException)e).getOriginalException();
		            		throw new DatabaseException(e1);
		            	}else {
		            		throw new DatabaseException(e);
		            	}
		            }
	        	} catch (Exception e) {
        			LbExceptionHandler.handleError(e, e.getStackTrace()[1].getMethodName(), true);
					LiquibaseActions.getConfig().getContext().write(" -- " + "ERROR" + "\n");
					flushBuffer();
        			// Same continue handling as the inner catch; it applies here to output and
        			// logging failures, and also reports inner failures a second time.
        			if (statement.continueOnError()) {

        				String error = null;
        				if (e instanceof ProcessFailedException) {
							LiquibaseActions.getConfig().getContext().write(
									"Error executing statement '" + statement.toString() + "', but continuing\n" + 
											((ProcessFailedException)e).getOriginalException().getMessage() + "\n");
							flushBuffer();
        					error = ((ProcessFailedException)e).getOriginalException().getMessage();
        				} else {
    						LiquibaseActions.getConfig().getContext().write(
    								"Error executing statement '" + statement.toString() + "', but continuing\n" + 
    										e.getMessage() + "\n");
    						flushBuffer();
        					error = e.getMessage();
        				}
        				
        				try{
	          				if (statement instanceof AbstractOracleStatement) {
	        	        	  AbstractOracleStatement stmt = (AbstractOracleStatement)statement;
	        	        	  logid = stmt.getFile() + "::" + stmt.getId() + "::" + stmt.getAuthor();
	        	          } else {
	        	        	  logid = statement.toString();
	        	          }
	        	      	  BufferedOutputStream m_out = LiquibaseActions.getConfig().getOutputBuffer();
	        	      	  if (m_out != null ) {
	        	              logid = "-- " + logid + "\n";
	        	        	  m_out.write(logid.getBytes());
	        	        	  m_out.write(sqlToRun.getBytes());
	        	              m_out.write(error.getBytes());
	        	              m_out.flush(); 	
	        	      	  }
        			     } catch (Exception ee) {
	        			     // Ignore
	        			 }
        				SqlclConfig config = (SqlclConfig) SqlclConfigWrapper.SQLCL_CONFIG.getCurrentValue();
        				config.addError(logid +"\n" +error);
        			} else {
        				// Without continueOnError, the original exception inside a
        				// ProcessFailedException is wrapped, and a DatabaseException is rethrown
        				// as it is.
        				if (e instanceof ProcessFailedException) {
        					throw new DatabaseException(((ProcessFailedException)e).getOriginalException());
        				}
        				if (e instanceof DatabaseException) {
        					throw (DatabaseException)e;
        				}
        				throw new DatabaseException(e);
        			}
        		}     
	        } else if (statement instanceof AbstractOracleStatement && (currentExecutor instanceof LoggingExecutor)) {
	        	try {
		        	AbstractOracleStatement stmt = (AbstractOracleStatement)statement;
		        	currentExecutor.execute(statement, sqlVisitors);
		        	if (statement instanceof RollbackOracleSxmlStatement) {
		        		RollbackOracleSxmlStatement rb = (RollbackOracleSxmlStatement)statement;
			      	    SqlStatement logstmt = getRollbackAction(rb.getId(), rb.getAuthor(), rb.getFile());
			      	    currentExecutor.execute(logstmt, sqlVisitors);
		            } else if (statement instanceof RollbackOraclePlSqlStatement) {
		            	RollbackOraclePlSqlStatement rb = (RollbackOraclePlSqlStatement)statement;
			      	    SqlStatement logstmt = getRollbackAction(rb.getId(), rb.getAuthor(), rb.getFile());
			      	    currentExecutor.execute(logstmt, sqlVisitors);
		            } else {
		        	// The SQL is generated here only to record its text in the log statement; the
		        	// same placeholder is used when nothing is generated.
		        	sql = SqlGeneratorFactory.getInstance().generateSql(statement, this);
		        	if (sql != null) {
		        		sqlToRun =  sql[0].toSql();
		        	} else {
		        		sqlToRun = "-- object is the same nothing to do;";
		        	}
		      	    SqlStatement logstmt = LogTableManager.
		      	            logAction(stmt.getId(), stmt.getAuthor(), stmt.getFile(), 
		      	            		sqlToRun, sxml,
		      	                this);	      	                
		      	    currentExecutor.execute(logstmt, sqlVisitors);
		            }
					LiquibaseActions.getConfig().getContext().write(" -- " + "DONE" + "\n");
					flushBuffer();
                } catch (DatabaseException e) {
        			LbExceptionHandler.handleError(e, e.getStackTrace()[1].getMethodName(), true);
        			if (statement.continueOnError()) { 		    	   
        			LiquibaseActions.getConfig().getContext().write(
				        		"-- " + "ERROR" + ", but continuing\n" + e.getMessage() + "\n");
							flushBuffer();
                    } else {
                        throw e;
                    }
	        	}
	        } else {
	        	try {
		        	  currentExecutor.execute(statement, sqlVisitors);
		        	  // The executed line is printed only when the executor actually ran the
		        	  // statement.
		        	  if (!(currentExecutor instanceof LoggingExecutor)) {
		    			LiquibaseActions.getConfig().getContext().write("Liquibase Executed:" + statement.toString() + "\n");
		    			flushBuffer();
		        	  }	
      			} catch (DatabaseException e) {
      				LbExceptionHandler.handleError(e,e.getStackTrace()[1].getMethodName(), true);
        			if (statement.continueOnError()) { 		    	   
		    			LiquibaseActions.getConfig().getContext().write(
			        		MessageFormat.format(Messages.getString("LB_DB_ERROR") + "\n", e.getMessage()));
						flushBuffer();
                    } else {
                        throw e;
                    }
	        	} 		
	        }      
	      } 
	    } 

  } 
  
  @Override
  public int getPriority() {
    // Liquibase picks the highest-priority matching implementation, so 999 lets this class win
    // over the standard Oracle one for Oracle connections.
    return 999;
  }
  
  /**
   * Builds, but does not run, a script statement that deletes the newest action row for one file,
   * id and author. continueOnError is true, so a failed delete does not stop the surrounding run.
   */
  public SqlStatement getRollbackAction(String id, String author, String filename) {
	  String qId = escapeLiteral(id);
	  String qAuthor = escapeLiteral(author);
	  String qFilename = escapeLiteral(filename);
	  StringBuffer sb = new StringBuffer();
	  // The subquery picks the highest sequence for the same key, so only the latest action is
	  // removed and earlier ones remain for later rollbacks. For example, with sequences 1, 2 and
	  // 3, only row 3 is deleted.
	  sb.append("delete from DATABASECHANGELOG_actions where id = '" + qId + "' and filename = '" + qFilename + "' and author ='" +  qAuthor + "' and sequence" +
	  		" = (select Max(sequence) from DATABASECHANGELOG_actions where id = '" + qId + "' and filename = '" + qFilename +"' and author ='" +  qAuthor + "')");
	  RunOracleScriptStatement stmt = new  RunOracleScriptStatement();
	  stmt.setObjectName("rollbackAction");
	  stmt.setContinueOnError(true);
	  stmt.setObjectOwner(author);
	  stmt.setUseScriptRunner(true);
	  stmt.setSource(sb.toString());
	  stmt.setSourceType("STRING");	  
	  return stmt;
  }

  /**
   * Doubles single quotes so the value can sit inside a SQL string literal
   */
  private static String escapeLiteral(String value) {
	  // For example, it's becomes it''s. A null stays null, which the concatenation above renders
	  // as the text null.
	  return value == null ? null : value.replace("'", "''");
  }
  
  
  public boolean isCorrectDatabaseImplementation(DatabaseConnection conn)
    throws DatabaseException {
    // Matches the product name case-insensitively, so "Oracle" and "ORACLE" both qualify.
    return "oracle".equalsIgnoreCase(conn.getDatabaseProductName());
  }
  
  /**
   * Runs the script text through ScriptExecutor with a fresh context, with substitution and
   * scanning off so the text runs as given. Output is captured in memory and decoded with the
   * script runner's output encoding.
   */
  public String runRollbackSql(String sql, Connection conn) throws ProcessFailedException{
	  
	  try {	  
	  String encoding = ScriptRunnerContext.getOutputEncoding();
	  StringReader rdr = new StringReader(sql);
	  ScriptExecutor runner = new ScriptExecutor(rdr, conn);
	  ScriptRunnerContext ctx = new ScriptRunnerContext();
      ctx.putProperty("script.runner.using.systemout", true);
      ctx.setSubstitutionOn(false);
      ctx.setScanOn(false);
      runner.setScriptRunnerContext(ctx);
      ByteArrayOutputStream BaS = new ByteArrayOutputStream(); 
      BufferedOutputStream BoS = new BufferedOutputStream( BaS );    
      runner.setOut(BoS);
	   runner.run();
      // Flushing is needed before reading the byte array; without it, output still held in the
      // buffer would be missing from the result.
      BoS.flush();
      // Commits explicitly so changes made by the script, such as deleting an action row, persist.
      conn.commit();
      return BaS.toString(encoding);
	  }catch (Exception e){
		  LbExceptionHandler.handleError(e,e.getStackTrace()[1].getMethodName(), true);
		  if (e instanceof ProcessFailedException) {
			  throw (ProcessFailedException)e;  
		  }else {
			  throw new ProcessFailedException(e,e.getStackTrace()[0].getMethodName());
		  }	      
	  }

  }
  
  /**
   * Assumes the current connection is a JdbcConnection; any other type fails with a
   * ClassCastException.
   */
  private Connection getBaseConnection() {
		return ((JdbcConnection)getConnection()).getUnderlyingConnection();
	  }
  
}
