#!/usr/bin/env bash
# Unzips the AARs (classes into the class outputs, res/ fixed for aapt1), runs aapt (app R and
# resources.ap_) and RGen (library R classes). Called by the pom in generate-sources.
# Usage: android-prepare.sh BASEDIR TARGET APP_PACKAGE FRAMEWORK_RES_APK
set -euo pipefail
base=$1 target=$2 pkg=$3 framework=$4
ex="$target/aars/x"
rm -rf "$ex" "$target/generated-sources/r"
mkdir -p "$ex" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # zip dest
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
classes() { # exploded-aar dest
  [ -f "$1/classes.jar" ] && unpack "$1/classes.jar" "$2"
  for j in "$1"/libs/*.jar; do [ -f "$j" ] && unpack "$j" "$2"; done
  rm -rf "$2/META-INF"
}

res_args=() rgen_args=()
for aar in "$target"/aars/all/*.aar; do
  name=$(basename "$aar" .aar) dir="$ex/$name"
  mkdir -p "$dir" && unpack "$aar" "$dir"
  if [ -e "$target/aars/main/$name.aar" ]; then
    classes "$dir" "$target/classes"
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then rgen_args+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)=$dir/R.txt"); fi
  else
    classes "$dir" "$target/test-classes"
  fi
done

aapt dump resources "$framework" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' > "$ex/framework-attrs.txt"
perl "$base/tools/aapt1-fix-res.pl" "$ex/framework-attrs.txt" "$ex"/*/res

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --max-res-version 29 \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" --custom-package "$pkg" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -J "$target/generated-sources/r" --output-text-symbols "$target" -F "$target/resources.ap_"
java "$base/tools/RGen.java" "$target/R.txt" "$target/generated-sources/r" "$pkg" "${rgen_args[@]}"
