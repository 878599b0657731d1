#!/bin/bash
# Run by Maven (generate-sources): unpacks the aars that maven-dependency-plugin copied into
# target/aar, puts their classes where javac and surefire look (target/classes for the app's,
# target/test-classes for the tests' own), makes R for the app and each library with Debian's
# aapt, and writes the resource APK and test_config.properties that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
res=()
packages=com.example.lpjxlove.joke
for kind in main test; do
    dest=$t/classes
    [ $kind = test ] && dest=$t/test-classes
    mkdir -p "$dest"
    for aar in "$t"/aar/$kind/*/*.aar; do
        [ -f "$aar" ] || continue
        dir=$t/unpacked/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
            done
        fi
        if [ $kind = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
            packages=$packages:$package
        fi
    done
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -J "$t/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" \
    -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.example.lpjxlove.joke
PROPS
