#!/usr/bin/env bash
# Android build step, run by Maven (generate-sources): unpacks the AARs that Maven copied to
# target/aar, puts their classes on the class paths, and makes R.java and the resource APK that
# Robolectric loads with Debian's aapt.
# Usage: tools/prepare-android.sh <resource apk>
set -euo pipefail
apk=$1

unpack() { # $1: the AAR folder under target/aar, $2: the classes folder they go to
    local aar dir jar
    for aar in target/aar/"$1"/*.aar; do
        dir=target/aar/$1/$(basename "$aar" .aar)
        rm -rf "$dir"
        mkdir -p "$dir" "$2"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}
unpack main target/classes
unpack test target/test-classes

res=()
packages=()
for dir in target/aar/main/*/; do
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -A src/main/assets \
    -J target/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$apk"
