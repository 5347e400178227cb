#!/usr/bin/env bash
# Called by Maven (generate-sources) with the target folder. Maven puts no AAR on a class path, so
# this unpacks the AARs it copied to target/aar: their classes into target/classes (main) or
# target/test-classes (test), and links the app's resources with those of the main AARs through
# Debian's aapt, which writes R for the app and for each library and the resource apk Robolectric reads.
set -euo pipefail
target=$1
res_args=() packages=()
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && (cd "$classes" && jar xf "$jar")
        done
        if [ "$scope" = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            # Android 10's aapt refuses <id name="x"/> in values: written as an item it links.
            sed -i -E 's|<id name="([^"]+)" */>|<item type="id" name="\1"/>|g' "$dir"/res/values*/*.xml
            res_args+=(-S "$dir/res")
            packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
