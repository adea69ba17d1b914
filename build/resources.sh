#!/usr/bin/env bash
# Unpacks each AAR that the build depends on (copied to target/aars by Maven), puts its classes on
# the class path (target/classes) and links the app's resources with theirs through Debian's aapt,
# which makes every R class that the code imports. Called by Maven (antrun) before compile.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# R packages: each package the code imports R from, and each package whose files use a bare R.
# The four R.java files that the tree holds stay as they are.
rpackages=$( { grep -rhoE '^import +[a-zA-Z0-9_.]+\.R *;?$' src/main/java stubs 2>/dev/null |
    sed -E 's/^import +//; s/\.R *;?$//'
  grep -rlE '(^|[^.a-zA-Z0-9_])R\.[a-z]+\.' src/main/java stubs 2>/dev/null | while read -r f; do
    grep -qE '^import +[a-zA-Z0-9_.]+\.R *;?$' "$f" || sed -nE 's/^package +([a-zA-Z0-9_.]+).*/\1/p' "$f" | head -n 1
  done; } | sort -u | grep -vxE 'android|com\.dorvarex\.datinglive|com\.zalsaza\.mediarecord|com\.yy\.mobile\.rollingtextview|com\.yy\.platform\.baseservice|tv\.athena\.hiido_sdk' | paste -sd: - || true)
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*'; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")${rpackages:+:$rpackages}
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I "$framework" --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
# Robolectric reads the linked resources through this file on the test class path.
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dorvarex.datinglive
PROPS
