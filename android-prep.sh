#!/bin/sh
# Run from the project folder by maven-antrun-plugin in generate-sources.
# 1. unpack each AAR that maven-dependency-plugin copied to target/aar/{main,test}
#    into target/aars/NAME/ and unzip its classes.jar (and libs/*.jar) into
#    target/classes (main) or target/test-classes (test);
# 2. run aapt v1 over src/main/res plus every main AAR's non-empty res/ (overlays),
#    writing R.java for the app and for each such AAR's manifest package
#    (same ids) into target/generated-sources/aapt, and the binary resources
#    into target/resources.ap_.
set -eu
TARGET=target RES_DIRS= PACKAGES=
for kind in main test; do
  case $kind in main) out=$TARGET/classes ;; *) out=$TARGET/test-classes ;; esac
  mkdir -p $out
  for a in $TARGET/aar/$kind/*.aar; do
    if [ ! -f "$a" ]; then continue; fi
    d=$TARGET/aars/$(basename "$a" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
    done
    if [ $kind = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      RES_DIRS="$RES_DIRS -S $d/res"
      PACKAGES="$PACKAGES${PACKAGES:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
  done
done
ASSETS=; if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
mkdir -p $TARGET/generated-sources/aapt
exec aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $RES_DIRS $ASSETS \
  --extra-packages "$PACKAGES" \
  -J $TARGET/generated-sources/aapt -F $TARGET/resources.ap_
