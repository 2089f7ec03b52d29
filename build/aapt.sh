#!/bin/sh
# Builds R and the resource package: the app's res/ plus each Android library's (from target/aar),
# and puts the libraries' classes beside the app's.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/generated-sources/r target/classes
set -- -S src/main/res
pkgs=""
for a in target/aar/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -x "META-INF/*" -d target/classes || [ $? = 11 ]; }
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    set -- "$@" -S "$d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs${pkgs:+:}$p"
  fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -J target/generated-sources/r -M src/main/AndroidManifest.xml -A src/main/assets "$@" \
  ${pkgs:+--extra-packages "$pkgs"} -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
