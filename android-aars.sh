#!/usr/bin/env bash
# Run by Maven in generate-sources with the AARs it resolved (main ones, then all with the test ones).
# Maven puts no AAR on a class path: this unpacks each one's classes.jar onto target/classes (test-only
# AARs onto target/test-classes), links the app's and the libraries' resources and assets with aapt,
# generates R for the app and every library package, and tells Robolectric where the result is.
set -euo pipefail
cd "$(dirname "$0")"
out=$PWD/target
rm -rf "$out/aars" "$out/generated-sources/r"
mkdir -p "$out/aars" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=()
pkgs=()
n=0
unpack() { # aar, classes folder
    n=$((n + 1))
    local dir=$out/aars/$n
    unzip -qo "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2"; fi
    if [ "$2" = "$out/classes" ]; then
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
IFS=: read -ra main <<< "$1"
IFS=: read -ra all <<< "$2"
for aar in "${main[@]}"; do unpack "$aar" "$out/classes"; done
for aar in "${all[@]}"; do
    if [[ ":$1:" != *":$aar:"* ]]; then unpack "$aar" "$out/test-classes"; fi
done
aapt package -f -m --auto-add-overlay \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.mivorio.dev733677.app849107
PROPS
