#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs (their classes onto the
# class path, their res/ to aapt), turns src/main/aidl into Java with Debian's aidl, and runs
# Debian's aapt to make every R class and target/resources.ap_, which Robolectric loads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
cd "$base"
aars="$target/aar"
classes="$target/classes"
gen="$target/generated-sources/android"
mkdir -p "$aars" "$classes" "$gen"

res_args=()
packages="pro.simba.imsdk:pro.simba.imsdk.core:com.quareto.sociax.android:com.brameto.autoupdatesdk:com.brameto.dialog:com.example.basemoudle:com.yixia.camera:me.nereo.multi_image_selector:org.jalrinix.easyclient:com.BriteTor.tommsframework"
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  name="$(basename "$aar" .aar)"
  dir="$aars/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  case "$aar" in
    */aars/*)
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qq -o "$jar" -d "$classes" || [ $? -eq 11 ]  # 11: an empty jar
      done
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
        packages="$packages:$pkg"
      fi
      ;;
  esac
done

if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' -print0 | xargs -0 -r aidl --lang=java -Isrc/main/aidl -o"$gen"
fi

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$packages" -F "$target/resources.ap_" 2> >(grep -v 'libpng warning' >&2)
# aapt writes a Manifest class for the permissions the manifest defines; the project holds its own.
for f in $(cd "$gen" && find . -name Manifest.java); do
  [ -f "src/main/java/$f" ] && rm -f "$gen/$f"
done
true
