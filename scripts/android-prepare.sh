#!/usr/bin/env bash
# Unpacks the AAR libraries onto the class paths and has Debian's aapt make R (app and libraries).
# Run by Maven in generate-sources; reads the AAR lists that maven-dependency-plugin wrote.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/aar" "$target/generated-sources/r" \
  "$target/test-aar-classes/com/android/tools"

aars() { tr ':' '\n' < "$1" | grep '\.aar$' || true; }
main=$(aars "$target/aars-main.txt")
test_only=$(comm -13 <(echo "$main" | sort) <(aars "$target/aars-test.txt" | sort))

unpack_classes() { # $1 aar, $2 destination folder
  local tmp; tmp=$(mktemp -d)
  unzip -qo "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qqo "$jar" -x "META-INF/*" -d "$2" >/dev/null 2>&1 || true; }
  done
  rm -rf "$tmp"
}

res_args=(-S "$base/src/main/res")
packages=()
for aar in $main; do
  name=$(basename "$aar" .aar)
  unpack_classes "$aar" "$target/classes"
  dir="$target/aar/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  if [ -d "$dir/res" ]; then
    # aapt v1 does not read some aapt2-era syntax: rewrite a copy.
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
      s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
      s/<attr format="[^"]*" (name="android:[^"]+")/<attr $1/g;
      s/"\@id\//"\@+id\//g if $ARGV =~ m{/(layout|menu|xml)[^/]*/};'
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
  fi
done
for aar in $test_only; do unpack_classes "$aar" "$target/test-aar-classes"; done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.apk" \
  ${extra:+--extra-packages "$extra"}

{
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$target/resources.apk"
  echo "android_custom_package=com.allanex.newvideodownloader"
  [ -d "$base/src/main/assets" ] && echo "android_merged_assets=$base/src/main/assets"
  true
} > "$target/test-aar-classes/com/android/tools/test_config.properties"
