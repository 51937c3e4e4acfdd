#!/usr/bin/env bash
# Unzips the library AARs that Maven resolved (their classes onto the class path) and runs aapt once,
# which writes R.java for the app and for each library package, and the resource package Robolectric reads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
android="$target/android"
mkdir -p "$android/aars" "$target/classes" "$target/test-classes" "$target/tmp"
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"

unpack() { # $1 list file, $2 class output folder; prints the unpacked folders in order
  local list="$1" out="$2"
  [ -s "$list" ] || return 0
  tr ':' '\n' < "$list" | while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    local hash dir
    hash=$(printf '%s' "$aar" | md5sum | cut -c1-8)
    dir="$android/aars/$(basename "$aar" .aar)-$hash"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; fi  # 11: jar holds only META-INF (support-v4)
    if [ -d "$dir/libs" ]; then
      for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'; done
    fi
    echo "$dir"
  done
}

mapfile -t main_dirs < <(unpack "$android/main-aars.txt" "$target/classes")
unpack "$android/test-aars.txt" "$target/test-classes" >/dev/null

args=(package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res")
packages=()
for dir in "${main_dirs[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
args+=(-I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r"
       --output-text-symbols "$android" -F "$android/resources.ap_")
[ -n "$extra" ] && args+=(--extra-packages "$extra")
aapt "${args[@]}"
# the app keeps its own com/zenvoro/kkh/Manifest.java
find "$target/generated-sources/r" -name Manifest.java -delete

# the server replacement's https certificate (stubs/server), made once; the test JVM trusts it (pom.xml's argLine)
keystore="$android/server.p12"
if [ ! -f "$keystore" ]; then
  hosts=$(sed 's/#.*//' "$base/stubs/server/hosts" | awk '$2 ~ /\.example$/ {print "dns:" $2}' | paste -sd, -)
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.shop.example" \
    -ext "SAN=$hosts" -storetype PKCS12 -keystore "$keystore" -storepass changeit -keypass changeit >/dev/null
fi
