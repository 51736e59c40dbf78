#!/usr/bin/env bash
# Unpacks the AARs that Maven listed (classes onto the class paths, res/ to aapt), then links the
# app's resources with Debian's aapt: R.java for the app and every library package, and the
# resource APK with the test_config.properties that Robolectric reads.
# Usage (from the pom, in generate-sources): tools/aapt.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=$1
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

aars() { tr ':' '\n' < "$target/$1"; echo; }
unpack() { # unpack <classes dir> < AAR paths; prints each AAR's folder
    while read -r aar; do
        [ -n "$aar" ] || continue
        dir=$target/aar/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            unzip -qo "$aar" -d "$dir"
            # aapt v1 refuses the <id name="x"/> shorthand
            [ -d "$dir/res/values" ] && sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$dir"/res/values/*.xml
        fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$1" -x 'META-INF/*'
        done
        echo "$dir"
    done
}

main=$(aars aars.txt | unpack "$target/classes")
aars test-aars.txt | { grep -vxF -f <(aars aars.txt) || true; } | unpack "$target/test-classes" > /dev/null

args=() packages=()
for dir in $main; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.garnotro.videochat
EOF
