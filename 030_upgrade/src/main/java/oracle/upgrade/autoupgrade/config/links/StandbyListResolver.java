/*
 * Turns each prefix's manage_standbys_clause into the set of PDB names stored on its builder, and
 * only on a first execution. A missing clause or STANDBYS=NONE leaves the builder untouched.
 * STANDBYS=ALL takes every PDB, STANDBYS=ALL EXCEPT (list) takes the PDBs not listed, and
 * STANDBYS=(list) takes only the listed ones. Any other value stores an empty set. Listed names
 * are trimmed, stripped of one leading and one trailing single quote and upper-cased. They are
 * then compared exactly with container names, so only upper-case PDB names can match.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.parser.FileParser;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * Resolves the parameter manage_standbys_clause to be able to choose the standby databases to be upgraded 
 *
 */

public class StandbyListResolver extends CLILink{

	private final Language lang;

	public StandbyListResolver() {
		lang = Language.getInstance();
	}
	
	@Override
	public void process(SettingsGear gear) {
	
		UpgLogger logger = gear.getLogger();
		FileParser parser = gear.getConfigFileParser();

		if (!gear.isFirstExecution()) {
            logger.info(lang.entxt("SKIP", this.getClass().getName()) );
            nextLink(gear);
            return;
        }
        logger.info(lang.entxt("START"));
        
        // The set for each prefix is built fresh and is derived only from that prefix's clause and
        // PDB list.
        Map<String,UpgradeConfigBuilder> map = gear.getBuilderMap();
        for(Map.Entry<String, UpgradeConfigBuilder> e : map.entrySet()) {
            String prefix = e.getKey();
            UpgradeConfigBuilder builder = e.getValue();
            Set<String> standbyPdbSet = new HashSet<String>();
            String rawManageStandbyClause = parser.getPropertyValue(prefix, ConfigParameters.manageStandbysClause.getName());
            
            if (rawManageStandbyClause == null) {
            	continue;
            }
            
            // Whitespace runs collapse to one space, so "STANDBYS=ALL   EXCEPT" matches. "STANDBYS
            // = ALL" does not match any form, because the spaces around '=' remain.
            String manageStandbyClause = rawManageStandbyClause.trim().replaceAll("\\s+", " ");
            logger.info("manage_standby_clause value " + manageStandbyClause);
            // NONE skips the builder update, unlike an unrecognised value, which stores an empty
            // set.
            if ( manageStandbyClause.equalsIgnoreCase("STANDBYS=NONE") ) {
                continue;
                
            } else if  (manageStandbyClause.equalsIgnoreCase("STANDBYS=ALL")) {
                for (Container pdb : builder.getPdbList()) {
                	standbyPdbSet.add(pdb.getName());
                }
            } else if ( manageStandbyClause.toUpperCase(Locale.ENGLISH).startsWith("STANDBYS=ALL EXCEPT")) {
           
                // retrieve PDBs from config
            	String exclusionString = manageStandbyClause.substring(manageStandbyClause.indexOf('(')+1, manageStandbyClause.indexOf(')'));
                // The list is the text between the first '(' and the first ')'; a clause without
                // ')' makes substring throw StringIndexOutOfBoundsException.
                Set<String> exclusionSet = new HashSet<String>();
                StringTokenizer tokenizer = new StringTokenizer(exclusionString, ",");
                	
                while (tokenizer.hasMoreElements()) {
                	// Example: "'pdb1' , PDB2" splits into "'pdb1' " and " PDB2", which become
                	// "PDB1" and "PDB2" after trimming, quote removal and upper-casing.
                	exclusionSet.add(tokenizer.nextToken().trim().replaceAll("^'|\'$","").toUpperCase(Locale.ENGLISH));
                }
             
                // subtract from PDB set
                for (Container pdb : builder.getPdbList()) {
                	if (!exclusionSet.contains(pdb.getName())){
                		standbyPdbSet.add(pdb.getName());
                	}
                }
                
            } else if ( manageStandbyClause.toUpperCase(Locale.ENGLISH).startsWith("STANDBYS=(")) {
                // retrieve PDBs from config
             	String inclusionString = manageStandbyClause.substring(manageStandbyClause.indexOf('(')+1, manageStandbyClause.indexOf(')'));
                Set<String> inclusionSet = new HashSet<String>();
                StringTokenizer tokenizer = new StringTokenizer(inclusionString, ",");
                	
                while (tokenizer.hasMoreElements()) {
                	inclusionSet.add(tokenizer.nextToken().trim().replaceAll("^'|\'$","").toUpperCase(Locale.ENGLISH));
                }
                
                for (Container pdb : builder.getPdbList()) {
                	if (inclusionSet.contains(pdb.getName())){
                    	standbyPdbSet.add(pdb.getName());
                    }
                }
            }
            
            // Replaces the builder's standby set; no entries are merged from earlier values.
            builder.standbyPdbSet(standbyPdbSet);
        }
        logger.info(lang.entxt("END"));
        nextLink(gear);
	}
}
