#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (their classes go where javac, kotlinc and
# surefire look) and makes R and the resource table with Debian's aapt.
set -euo pipefail
t=target
res=()
unpack() { # folder of .aar files, classes folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        d=$t/aar/$(basename "$aar" .aar)
        rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$2" && rm -f "$2/META-INF/MANIFEST.MF"
        done
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    done
    return 0
}
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
unpack $t/aars/main $t/classes
saved=("${res[@]}")
unpack $t/aars/test $t/test-classes
res=("${saved[@]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages android.support.v7.recyclerview:android.support.compat
