#!/bin/sh
# Run by Maven before compiling: unpacks the AARs that it copied to target/aars, puts their classes
# beside the app's own, and has Debian's aapt make R and the resource apk that Robolectric reads.
set -e
cd target
rm -rf aar
mkdir -p aar classes r
res=""
packages=""
for aar in aars/*.aar; do
    dir=aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d classes
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk -J r -F app.apk
