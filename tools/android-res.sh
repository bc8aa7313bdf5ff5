#!/usr/bin/env bash
# Unzips the AARs that Maven copied and runs Debian's aapt: R for every app and library package,
# the resource APK and test_config.properties for Robolectric.
set -euo pipefail
base=$1 t=$2 extra=${3:-}
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "apt-get install aapt android-framework-res" >&2; exit 1; }
gen=$t/generated-sources/aapt cfg=$t/generated-test-resources/robolectric/com/android/tools
rm -rf "$t/aars" "$gen" "$t/aapt" "$cfg"
mkdir -p "$gen" "$t/aapt" "$cfg" "$t/classes" "$t/test-classes"
res=(-S "$base/src/main/res")        # first -S wins: app res overrides library res
pkgs=$extra
for scope in main test; do
  cls=$t/classes; [ $scope = main ] || cls=$t/test-classes
  for aar in "$t/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aars/$(basename "$aar" .aar); mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$cls"; fi
    done
    [ $scope = main ] || continue
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"); fi
  done
done
man=$base/src/main/AndroidManifest.xml
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$man" | head -n1)
pkgs=$(tr : '\n' <<<"$pkgs" | { grep -vx -e '' -e "$app" || true; } | sort -u | paste -sd: -)
assets=(); if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
aapt package -f -m --auto-add-overlay -M "$man" "${res[@]}" "${assets[@]}" -I "$fw" \
  -J "$gen" --extra-packages "$pkgs" -F "$t/aapt/resources.ap_" --output-text-symbols "$t/aapt"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$t/aapt/resources.ap_" "$man" "$app" > "$cfg/test_config.properties"
