#!/usr/bin/perl
# Stand-in for catctl.pl, the upgrade driver of an Oracle home, which is not on this machine. Link it as
# <home>/rdbms/admin/catctl.pl (and a perl as <home>/perl/bin/perl); the upgrade runs it as
#   perl catctl.pl -d <script dir> -l <log dir> -i <log id> [-c 'CON1 CON2'] [-n N] <script>
# It runs <script dir>/<script> (e.g. the home's catupgrd.sql) through $ORACLE_HOME/bin/sqlplus as SYSDBA, in
# each container of -c (ALTER SESSION SET CONTAINER first), and writes <log dir>/catupgrd<log id>0.log: the
# phases ("Phases [0-1]", "Phase #:N" lines) with what sqlplus printed, in which the caller looks for
# errors. It ends 1 when the script is missing or sqlplus could not run, else 0. catctl.pm beside it holds
# the report routine of the upgrade's summary.
use strict;
use warnings;

my %opt;
my @rest;
while (@ARGV) {
    my $arg = shift @ARGV;
    if ($arg =~ /^-([dlicCnNMEeRrupxzy])$/) {
        # options with no value in catctl: -M, -E, -R, -r, -u, -x, -y
        $opt{$1} = ($1 =~ /[MERruxy]/) ? 1 : shift @ARGV;
    } else {
        push @rest, $arg;
    }
}
my $script = $rest[-1] // 'catupgrd.sql';
my $dir = $opt{d} // '.';
my $logdir = $opt{l} // '.';
my $id = $opt{i} // '';
(my $containers = $opt{c} // '') =~ s/'//g;
my @cons = grep { length } split /\s+/, $containers;
my $log = "$logdir/catupgrd${id}0.log";
my $sqlplus = "$ENV{ORACLE_HOME}/bin/sqlplus";

open(my $out, '>', $log) or die "catctl.pl: cannot write $log: $!\n";
print "catctl.pl: script $dir/$script, log $log\n";
print $out "Analyzing file $dir/$script\n";
print $out "Phases [0-1]\n";
unless (-f "$dir/$script") {
    print $out "Unable to find $dir/$script\n";
    print "catctl.pl: Unable to find $dir/$script\n";
    close $out;
    exit 1;
}
my $errors = 0;
for my $con (@cons ? @cons : ('')) {
    print $out "Phase #:0 [$con] Files:1\n";
    my $input = ($con ? "ALTER SESSION SET CONTAINER=$con;\n" : '') . "\@$dir/$script\nexit\n";
    my $tmp = "$log.sql";
    open(my $in, '>', $tmp) or die "catctl.pl: cannot write $tmp: $!\n";
    print $in $input;
    close $in;
    my $output = `"$sqlplus" -S -L "/ as sysdba" < "$tmp" 2>&1`;
    unlink $tmp;
    $errors++ if $? != 0;
    print $out $output;
    print $out "Phase #:1 [$con] Files:0\n";
}
my $result = $errors ? 'with errors' : 'successfully';
print $out "Upgrade ended $result\n";
print "catctl.pl: upgrade ended $result\n";
close $out;
exit($errors ? 1 : 0);
