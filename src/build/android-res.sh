#!/bin/bash
# Android part of the Maven build, run by exec-maven-plugin in generate-sources.
# Input: target/aar/<scope>/<artifactId>.aar (copied there by maven-dependency-plugin).
#  1. unpacks each AAR, puts its classes.jar (and libs/*.jar) into target/classes
#     (test-scope AARs into target/test-classes), so Kotlin and surefire see them;
#  2. aapt links src/main/res + every AAR's res/ against Debian's framework-res.apk into
#     target/app.ap_ and writes R.java for the app and for every library package;
#  3. compiles the R classes into target/classes;
#  4. tells Robolectric where the manifest and the resource package are.
set -euo pipefail
JDK=$1                                   # ${java.home}: the JDK Maven runs on
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$T"/aar/*/*.aar; do
  dir=${aar%.aar}; scope=$(basename "$(dirname "$aar")")
  rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && "$JDK/bin/jar" xf "$aar")
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$out" && "$JDK/bin/jar" xf "$jar")
  done
  if [ -d "$dir/res" ]; then
    # aapt2 writes ids as <id name="x"/>, which aapt (v1) rejects: rewrite them as <item type="id" .../>
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -s "$dir/R.txt" ] && [ -n "$pkg" ] && pkgs+=("$pkg")   # libraries with resources get an R class
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/app.ap_"
"$JDK/bin/javac" -nowarn --release 17 -d "$T/classes" $(find "$T/generated-sources/r" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
PROPS
