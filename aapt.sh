#!/usr/bin/env bash
# Resource step of the build: unpacks the AARs that Maven copied to target/aars, puts their
# classes into target/classes and runs Debian's aapt once over the app's and the AARs' resources,
# which writes the R classes and the resource apk that Robolectric reads. The AARs that only the
# tests use (target/test-aars, Robolectric's) give their classes to target/test-aar-classes.
set -eu
cd "$(dirname "$0")/target"
mkdir -p classes test-aar-classes generated-sources/r
for a in test-aars/*.aar; do unzip -p "$a" classes.jar > test-aar.jar && unzip -qo test-aar.jar -d test-aar-classes; done
res=(-S ../src/main/res)
pkgs=()
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F tcswb.ap_ \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
