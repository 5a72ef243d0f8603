#!/usr/bin/env bash
# Build step (exec-maven-plugin, generate-sources): puts the classes of each AAR on the class path
# and runs aapt over the app's and the AARs' resources, making R.java and the resource apk.
set -euo pipefail
base=$1
target=$2
x=$target/aar-x
rm -rf "$x"
mkdir -p "$x" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # $1 aar, $2 classes dir
  local d=$x/$(basename "$1" .aar)
  mkdir -p "$d"
  unzip -q -o "$1" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
  done
}

for aar in "$target"/aar/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/test-aar/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-classes"; done

res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
  d=$x/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"
