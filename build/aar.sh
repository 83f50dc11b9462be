#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path,
# makes R with aapt from src/main/res and the AARs' res, and writes Robolectric's test config.
set -euo pipefail
base=$1 out=$2 frameworkres=$3
rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/classes" "$out/generated-sources/r" "$out/test-config/com/android/tools"
res=() packages=()
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar-x/$name"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I "$frameworkres" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
# src already holds com.sy.smartsimfov.Manifest
rm -f "$out/generated-sources/r/com/sy/smartsimfov/Manifest.java"
printf 'android_resource_apk=%s\nandroid_custom_package=com.sy.smartsimfov\n' "$out/resources.ap_" \
    > "$out/test-config/com/android/tools/test_config.properties"
