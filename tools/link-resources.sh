#!/bin/bash
# Links src/main/res with the AARs' resources through Debian's aapt, writing R for the app and for
# each library and the resource package that Robolectric reads (target/app.ap_), and unpacks the
# AARs' classes into target/classes, where the compiler and the tests find them.
set -e
cd "$(dirname "$0")/.."
rm -rf target/aar && mkdir -p target/aar target/generated-sources/r target/classes
res=()
packages=()
for aar in target/aars/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/app.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
