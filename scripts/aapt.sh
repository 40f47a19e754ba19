#!/bin/bash
# Unpacks the AAR dependencies into target/classes and runs Debian's aapt once to make R (app and libraries)
# and the binary resource package Robolectric loads. Run by Maven at generate-sources (see pom.xml).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar-unpacked
rm -rf "$out"; mkdir -p "$out" target/classes target/generated-sources/r
args=(); pkgs=()
for aar in target/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  d="$out/$(basename "$aar" .aar)"
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d target/classes; done
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    args+=(-S "$d/res")
  fi
  pkgs+=("$(sed -nE 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# AARs only the tests use (Robolectric's) go on the test classpath
mkdir -p target/test-classes
for aar in target/aar-test-files/*.aar; do
  [ -e "target/aar-files/$(basename "$aar")" ] && continue
  unzip -p "$aar" classes.jar > target/test-aar.jar && unzip -qo target/test-aar.jar -d target/test-classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ ${extra:+--extra-packages "$extra"}
