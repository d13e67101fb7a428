#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes in target/classes, and has
# aapt write R.java (for the app and each library with resources) and the resource APK that
# Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -eu
cd target/aar
res=() extra=centra.com.mehandiart
for aar in *.aar; do
    dir=$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        unzip -qo "$dir/classes.jar" -d ../classes
    fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        extra+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    fi
done
mkdir -p ../generated-sources/r
aapt package -f -m --auto-add-overlay -M ../../src/main/AndroidManifest.xml -S ../../src/main/res "${res[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -J ../generated-sources/r -F ../resources.ap_
