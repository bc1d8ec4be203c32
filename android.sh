#!/usr/bin/env bash
# Run by Maven in generate-sources, after copy-dependencies has put the AARs in target/aar.
# Unpacks each main AAR's classes into target/classes and each test AAR's classes.jar into
# target/aar/test-classes, then has aapt build R.java (for the app and every AAR's package)
# and the resource apk that Robolectric loads, from src/main/res and every AAR's res.
set -euo pipefail
cd "$(dirname "$0")"
out=target/aar
rm -rf "$out/unpacked" "$out/test-classes" target/generated-sources/r
mkdir -p "$out/unpacked" "$out/test-classes" target/classes target/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in "$out"/main/*.aar; do
    dir=$out/unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*'; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$out"/test/*.aar; do
    unzip -q -o -p "$aar" classes.jar > "$out/test-classes/$(basename "$aar" .aar).jar"
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -m -J target/generated-sources/r -F target/resources.ap_
