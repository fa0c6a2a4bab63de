/*
 * Names the keys under which a job stores and looks up values in its context: the progress of each
 * stage, flags for restore and re-execution, upgrade timing, and data on containers, fixups and
 * TDE.
 */
package oracle.upgrade.autoupgrade.dispatcher.helper;

/**
 * The keys of the values a job keeps in its context and caches (see {@code Job}).
 */
public enum ContextValues {
    all_hosts_meta_info, before_upgrade_value_parameter, catctl_monitor_threads, catctl_threads,
    concurrent_stats, container_stage, container_status, db_guid, dbupgrade_stage_started,
    dbupgrade_summary_data, dupg_pdb_list, fix_ups_list, job_was_restored, noncdb_temp_file,
    postcheck_reexecution, prechecks_reexecution, progress_clonedb, progress_dbupgrade, progress_grp,
    progress_postchecks, progress_postfixups, progress_prechecks, progress_prefixups, progress_preupgrade,
    progress_sysupdates, skip_tde_key_import, steady_data, successful_fixups, target_cdb_file_dest,
    tde_details_source, upg_start_date, upg_start_millis
}
