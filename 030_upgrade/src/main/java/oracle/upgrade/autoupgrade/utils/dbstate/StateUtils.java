/*
 * Static helpers that map an upgrade config and stage to container names and to ContextValues
 * keys. translateName and reverseTranslateName search the PDB options map in either direction,
 * ignoring case, and return the first match. The remaining helpers choose a stage, either the one
 * a supplier gives or a fallback, and turn it into a context key.
 */
package oracle.upgrade.autoupgrade.utils.dbstate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import oracle.upgrade.autoupgrade.console.cmds.status.StatusUtils;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.PDBOptions;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class StateUtils {

    private StateUtils(){}

    public static Optional<String> translateName( final UpgradeConfig uc, final String conName ) {
        return uc.getPdbOptionMap().entrySet().stream().filter(
                conNameOption -> conNameOption.getKey().getName().equalsIgnoreCase( conName ) ).map(
                Map.Entry::getValue ).map( PDBOptions::getTargetName ).findFirst();
    }

    public static Optional<String> reverseTranslateName( final UpgradeConfig uc, final String targetPdbName ) {
        return uc.getPdbOptionMap().entrySet().stream().filter(
                conNameOption -> conNameOption.getValue().getTargetName().equalsIgnoreCase( targetPdbName ) ).map(
                Map.Entry::getKey ).map(Container::getName).findFirst();
    }

    public static List<String> ucToConNames(final UpgradeConfig uc, final Stage stage ) {

        // A non-CDB upgraded in place or by unplugRelocate yields only its SID, and unlike
        // ucToConName it is not upper-cased.
        if ( !uc.isCdb() && uc.getWorkOption().isInPlaceUpgrade() ) return Collections.singletonList( uc.getSID() );
        if ( !uc.isCdb() && uc.getWorkOption() == WorkOption.unplugRelocate ) return Collections.singletonList( uc.getSID() );

        final List<String> containerNamesList = new ArrayList<>();

        // The root comes first when it is included, followed by the stage's PDB names, for example
        // [CDB$ROOT, PDB1, PDB2].
        if( uc.isIncludeCDBRoot() ) containerNamesList.add( "CDB$ROOT" );

        containerNamesList.addAll( uc.getPdbNamesList( stage ) );

        return Collections.unmodifiableList( containerNamesList );
    }

    public static String ucToConName(final UpgradeConfig uc, final Stage stage ) {

        // A non-CDB yields its SID upper-cased with the English locale; a CDB yields the root when
        // it is included, else its first PDB, and with neither it throws IllegalStateException.
        if ( !uc.isCdb() ) return uc.getSID().toUpperCase( Locale.ENGLISH );

        if( uc.isIncludeCDBRoot() ) return "CDB$ROOT";

        final Optional<String> opc = uc.getPdbNamesList( stage ).stream().findFirst();

        if ( opc.isPresent() ) return opc.get();

        throw new IllegalStateException();

    }

    public static ContextValues fxContextValue( final Supplier<Optional<Stage>> supplier, final Stage stage ) {
        // Throws IllegalArgumentException when the chosen stage has no context value.
        return opcFxContextValue( supplier, stage ).orElseThrow( IllegalArgumentException::new );
    }

    public static Optional<ContextValues> opcFxContextValue( final Supplier<Optional<Stage>> supplier, final Stage stage ) {

        final Optional<Stage> opc = supplier.get();

        // The supplier's stage wins when it is present; otherwise the stage argument is used.
        if ( opc.isPresent() ) {
            final Stage conNameStage = opc.get();
            return StatusUtils.stageToContextValue( conNameStage );
        }

        return StatusUtils.stageToContextValue( stage );

    }

    public static boolean registerCheck(final Supplier<Optional<Stage>> function ) {
        final Optional<Stage> opc = function.get();
        // True only when the supplier returns no stage.
        return !opc.isPresent();
    }

    public static ContextValues reExec(final Stage stage ) {
        // Pre stages map to prechecks_reexecution and all other stages map to
        // postcheck_reexecution.
        if( stage.isPre() ) return ContextValues.prechecks_reexecution;
        else return ContextValues.postcheck_reexecution;
    }

}
