#!/usr/bin/env bash
# Builds the Android resources for Maven: unpacks the AARs, runs Debian's aapt, writes Robolectric's test_config.properties.
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin:build-classpath wrote
#   target/aar-list.txt       ':'-separated local-repo paths of runtime AARs, in Maven classpath order
#   target/test-aar-list.txt  same for test-only AARs (androidx.test:monitor ... from robolectric)
# It then
#  1. unzips each AAR into target/aars/<last groupId segment>/<artifactId-version>/ (skipped when already done)
#  2. copies each AAR's classes.jar (+ libs/*.jar) contents into target/classes
#     (test AARs -> target/test-classes), so javac, kotlinc and surefire see them
#  3. runs aapt (Android 10 aapt1 from Debian) -> R.java for the app and every library package,
#     plus the binary resource apk target/resources.ap_
#  4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
T="$1"                                   # ${project.build.directory}
FW="${2:-/usr/share/android-framework-res/framework-res.apk}"
BASE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_RES="$BASE/src/main/res"
APP_ASSETS="$BASE/src/main/assets"
APP_PKG="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

unz() {   # $1 = zip, $2 = dest dir
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

# AARs built by newer AGP (aapt2) contain values XML that aapt1 rejects; rewrite in place:
#  <id name="x"/>                        -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#  <attr format=".." name="android:x"/>  -> <attr name="android:x"/>     ("Attribute android:x has already been defined")
#  ids referenced before their @+id       -> res/values/zz_aapt1_ids.xml
aapt1_compat() {   # $1 = unpacked aar dir
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g'
  # aapt1 cannot resolve @id/x that is only declared later by @+id/x in the same file
  # ("No resource found that matches the given name"): pre-declare every id used in the AAR.
  local ids
  ids="$(grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$1/res" --include='*.xml' | sed -E 's#@\+?id/##' | sort -u || true)"
  if [ -n "$ids" ]; then
    mkdir -p "$1/res/values"
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
      printf '    <item type="id" name="%s"/>\n' $ids; echo '</resources>'; } > "$1/res/values/zz_aapt1_ids.xml"
  fi
}

# unpack one AAR (once) and merge its jars into a classes dir; prints the unpacked dir
unpack_aar() {   # $1 = aar path, $2 = classes dir
  local aar="$1" dest="$2" d j
  d="$T/aars/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")/$(basename "$aar" .aar)"
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ] || [ ! -f "$dest/.aar-$(basename "$aar")" ]; then
    rm -rf "$d"; unz "$aar" "$d"
    aapt1_compat "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unz "$j" "$dest"
    done
    rm -f "$dest/META-INF/MANIFEST.MF"
    touch "$d/.done" "$dest/.aar-$(basename "$aar")"
  fi
  echo "$d"
}

S_ARGS=(-S "$APP_RES")           # first -S wins on conflicts: app, then libraries in classpath order
PKGS=()
IFS=':' read -r -a AARS < "$T/aar-list.txt" || true
for aar in "${AARS[@]}"; do
  [ -n "$aar" ] || continue
  d="$(unpack_aar "$aar" "$T/classes")"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S_ARGS+=(-S "$d/res")
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
  fi
done
if [ -s "$T/test-aar-list.txt" ]; then
  IFS=':' read -r -a TAARS < "$T/test-aar-list.txt" || true
  for aar in "${TAARS[@]}"; do [ -n "$aar" ] && unpack_aar "$aar" "$T/test-classes" >/dev/null; done
fi

EXTRA="$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)"
R_DIR="$T/generated-sources/r"
APK="$T/resources.ap_"
A_ARGS=(); [ -d "$APP_ASSETS" ] && A_ARGS=(-A "$APP_ASSETS")
AAPT_ARGS=(package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" "${S_ARGS[@]}" "${A_ARGS[@]}"
           --extra-packages "$EXTRA" -J "$R_DIR" -F "$APK")

# up-to-date check: same aapt command line and no input newer than the apk -> keep R.java (javac stays incremental)
STAMP="$T/aapt.stamp"
if [ -f "$APK" ] && [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "${AAPT_ARGS[*]}" ] \
   && [ -z "$(find "$MANIFEST" "$APP_RES" "${A_ARGS[@]:1}" "${BASH_SOURCE[0]}" -newer "$APK" -print -quit)" ]; then
  echo "aapt: resources up to date"
else
  rm -rf "$R_DIR" "$STAMP"; mkdir -p "$R_DIR"
  echo "aapt ${AAPT_ARGS[*]}"
  aapt "${AAPT_ARGS[@]}"
  printf '%s' "${AAPT_ARGS[*]}" > "$STAMP"
fi

# Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these 3 keys; android_merged_assets /
# android_merged_resources are ignored -- assets are served from the apk (hence aapt -A).
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
EOF
echo "aapt: $(find "$R_DIR" -name R.java | wc -l) R.java files, apk $(stat -c %s "$APK") bytes"
