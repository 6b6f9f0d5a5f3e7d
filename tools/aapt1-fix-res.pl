#!/usr/bin/perl
# Rewrites unzipped AAR res/ folders in place into XML that Debian's aapt1 accepts.
# Usage: aapt1-fix-res.pl FRAMEWORK_ATTRS_FILE RES_DIR...
use strict;
use warnings;

my $attrs_file = shift @ARGV;
open(my $af, '<', $attrs_file) or die "$attrs_file: $!";
my %known = map { chomp; ($_ => 1) } <$af>;
close $af;

sub files {
    my ($dir) = @_;
    opendir(my $dh, $dir) or return ();
    my @out;
    for my $e (sort grep { !/^\.\.?$/ } readdir $dh) {
        my $p = "$dir/$e";
        if (-d $p) { push @out, files($p) } elsif ($p =~ /\.xml$/) { push @out, $p }
    }
    closedir $dh;
    return @out;
}

sub slurp { my ($f) = @_; local $/; open(my $h, '<', $f) or die "$f: $!"; my $t = <$h>; close $h; return $t }
sub spit { my ($f, $t) = @_; open(my $h, '>', $f) or die "$f: $!"; print $h $t; close $h }

my @all = map { files($_) } @ARGV;

# macros (material >= 1.9): collect every <macro name="x">value</macro>, then inline @macro/x
my %macro;
for my $f (@all) {
    next unless $f =~ m{/values[^/]*/[^/]+\.xml$};
    my $t = slurp($f);
    while ($t =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs) { $macro{$1} = $2 }
}
for my $k (keys %macro) { 1 while $macro{$k} =~ s{\@macro/([A-Za-z0-9_.]+)}{$macro{$1} // "\@macro/$1"}e }

for my $f (@all) {
    my $t = slurp($f);
    my $o = $t;
    my $values = $f =~ m{/values[^/]*/[^/]+\.xml$};
    $t =~ s{\@macro/([A-Za-z0-9_.]+)}{$macro{$1} // "\@macro/$1"}ge if %macro;
    if ($values) {
        $t =~ s{<macro\s+name="[^"]+"\s*>.*?</macro>\s*}{}gs;
        $t =~ s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
        $t =~ s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
        $t =~ s{(<attr\s+name="android:[^"]+")\s+format="[^"]*"}{$1}g;
        $t =~ s{<attr\s+format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g;
        $t =~ s{<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
        # framework attributes newer than framework-res: out of styleables and styles
        $t =~ s{\s*<attr\s+name="android:([A-Za-z0-9_]+)"\s*/>}{$known{$1} ? $& : ''}ge;
        $t =~ s{\s*<item\s+name="android:([A-Za-z0-9_]+)"\s*>[^<]*</item>}{$known{$1} ? $& : ''}ge;
    } else {
        $t =~ s{"\@id/}{"\@+id/}g;
    }
    $t =~ s{\s+android:([A-Za-z0-9_]+)="[^"]*"}{$known{$1} ? $& : ''}ge;
    spit($f, $t) if $t ne $o;
}
