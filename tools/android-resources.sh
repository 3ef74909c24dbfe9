#!/usr/bin/env bash
# The Android build step that Maven lacks, run in generate-sources (see pom.xml):
# unpacks each AAR copied by maven-dependency-plugin (its classes.jar into the compiled classes,
# its res/ for aapt), has Debian's aapt write R for the app, for cn.pedant.SweetAlert and for each
# AAR's package, and the binary resources file, and tells Robolectric where they are.
# Usage: android-resources.sh <project dir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1 target=$2 framework=$3
unpacked=$target/aars-unpacked
rm -rf "$unpacked"
packages=cn.pedant.SweetAlert
res_dirs=()

# unpack <aar folder> <classes folder> [res]: each AAR's classes go where Maven compiles or tests;
# with res, its resources and package go to aapt too
unpack() {
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$unpacked/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
        if [ "${3:-}" = res ]; then
            if [ -d "$dir/res" ]; then res_dirs+=(-S "$dir/res"); fi
            packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        fi
    done
}
unpack "$target/aars" "$target/classes" res
unpack "$target/test-aars" "$target/test-classes"

mkdir -p "$target/generated-sources/r" "$target/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$packages" -S "$base/src/main/res" "${res_dirs[@]}"

# Robolectric's binary resource mode reads this from the test classpath
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=com.welvavan.chotoderBanglaChoraVideo
PROPS
