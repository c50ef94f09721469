#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs to
# target/aar/main (compile scope) and target/aar/test (test scope).
#  1. unzip each AAR to target/aar/<scope>/<name>/ and explode its classes.jar (+ libs/*.jar) into
#     target/classes (main) or target/test-classes (test): kotlinc/javac/surefire then see them as-is.
#  2. aapt (Debian package 'aapt') compiles 003_ui/src/main/res plus every AAR's res/ against
#     framework-res.apk (Debian package 'android-framework-res') into target/android/resources.ap_,
#     the binary resource APK Robolectric loads (see src/test/resources/com/android/tools/test_config.properties),
#     and writes R.java for the app package and for every AAR's package (ids are not final) to
#     target/generated-sources/r (main AARs) and target/generated-test-sources/r (test AARs).
# Usage: android-aars.sh <basedir> <build-dir> <framework-res.apk>
set -euo pipefail
[ -n "${TRACE:-}" ] && set -x
basedir=$1; build=$2; framework=$3

command -v aapt >/dev/null || { echo "android-aars.sh: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-aars.sh: $framework not found (apt-get install android-framework-res)" >&2; exit 1; }

declare -A pkg_scope=()
res_dirs=()

explode() {   # <scope> <classes-dir>
  local scope=$1 out=$2 aar d pkg j
  mkdir -p "$out"
  for aar in "$build/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    if [ ! -f "$d/.unzipped" ] || [ "$aar" -nt "$d/.unzipped" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$aar" -d "$d"
      # AARs are built for aapt2 and API 34+; aapt (v1) does not know the <id name="x"/> shorthand, and
      # framework-res.apk (API 29) lacks android:lStar (API 31, used by androidx.core's
      # ColorStateListItem styleable): rewrite the former, drop the latter.
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
          -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
      fi
      touch "$d/.unzipped"
    fi
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # an AAR whose R.txt is empty has no R class of its own to provide
    [ -n "$pkg" ] && [ -s "$d/R.txt" ] && pkg_scope[$pkg]=$scope
    if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then res_dirs+=(-S "$d/res"); fi
  done
}
explode main "$build/classes"
explode test "$build/test-classes"

ui="$basedir/003_ui/src/main"; core_manifest="$basedir/001_core/src/main/AndroidManifest.xml"
# The manifest Robolectric reads: the UI's, with the core library's permissions and <application> entries.
mkdir -p "$build/android"
ui_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$ui/AndroidManifest.xml" | head -1)
manifest="$build/android/AndroidManifest.xml"
{
  sed '/<\/application>/,$d' "$ui/AndroidManifest.xml"
  # a library's ${applicationId} placeholder becomes the app's package, as the manifest merger does
  sed -n '/<application/,/<\/application>/p' "$core_manifest" | sed '1d;$d' | sed "s/\${applicationId}/$ui_pkg/g"
  sed -n '/<\/application>/,$p' "$ui/AndroidManifest.xml"
} > "$manifest"
grep -h '<uses-permission' "$core_manifest" | while read -r perm; do
  grep -qF "$perm" "$manifest" || sed -i "0,/<application/s##$perm\n    <application#" "$manifest"
done
app_pkg=$ui_pkg
extra=$(printf '%s\n' "${!pkg_scope[@]}" | grep -v -x -F "$app_pkg" | sort | paste -sd: -)
tmp="$build/android/r-java"
rm -rf "$tmp"; mkdir -p "$tmp"
app_res=(); [ -d "$ui/res" ] && app_res=(-S "$ui/res")
assets=(); [ -d "$ui/assets" ] && assets=(-A "$ui/assets")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$manifest" "${app_res[@]}" "${res_dirs[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$tmp" -F "$build/android/resources.ap_"

# R.java of test-only AAR packages goes to the test sources, the rest to the main sources.
rm -rf "$build/generated-sources/r" "$build/generated-test-sources/r"
for pkg in "$app_pkg" "${!pkg_scope[@]}"; do
  [ "${pkg_scope[$pkg]:-main}" = test ] && dest="$build/generated-test-sources/r" || dest="$build/generated-sources/r"
  rel="${pkg//.//}/R.java"
  [ -f "$tmp/$rel" ] || continue
  mkdir -p "$dest/$(dirname "$rel")"
  cp "$tmp/$rel" "$dest/$rel"
done
echo "android-aars.sh: $(( ${#res_dirs[@]} / 2 )) AARs with res/; R.java for $app_pkg and ${#pkg_scope[@]} AAR packages; $build/android/resources.ap_"
