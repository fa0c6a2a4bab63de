# Stand-in for catctl.pm, the module of the upgrade driver of an Oracle home (see catctl.pl), which is not
# on this machine. Link it as <home>/rdbms/admin/catctl.pm. catctlInsertSummaryRpt(log, report, line,
# cdb, total tag, seconds, grand total tag) appends to the report the phases and the result of the
# catctl log, the upgrade's time and the grand total.
package catctl;
use strict;
use warnings;
use Exporter 'import';
our @EXPORT_OK = qw(catctlInsertSummaryRpt);

sub hms {
    my ($s) = @_;
    return sprintf("%02d:%02d:%02d", int($s / 3600), int($s / 60) % 60, $s % 60);
}

sub catctlInsertSummaryRpt {
    my ($log, $report, $line, $cdb, $totalTag, $seconds, $grandTag) = @_;
    open(my $out, '>>', $report) or return 1;
    print $out "$line\n", ($cdb ? "Container database upgrade\n" : "Database upgrade\n"), "$line\n";
    if (open(my $in, '<', $log)) {
        while (<$in>) {
            print $out $_ if /^(Phase #|Upgrade ended)/;
        }
        close $in;
    } else {
        print $out "No catctl log $log\n";
    }
    print $out "$line\n", "$totalTag\[" . hms($seconds) . "]\n";
    printf $out "%s%dd:%dh:%dm:%ds]\n", $grandTag, int($seconds / 86400), int($seconds / 3600) % 24,
        int($seconds / 60) % 60, $seconds % 60;
    close $out;
    return 0;
}

1;
