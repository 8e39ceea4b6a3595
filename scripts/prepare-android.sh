#!/usr/bin/env bash
# Runs in generate-sources (called from pom.xml through exec-maven-plugin), after
# maven-dependency-plugin:build-classpath has listed every AAR (paths in the local Maven repository,
# ':'-separated, in Maven's resolution order) in target/aar/main.txt (compile/provided scope) and
# target/aar/test.txt (test/runtime scope).
#   0. unzips each AAR to target/aar/{main,test}/NNN-<artifactId>-<version>/
#   1. puts every AAR's classes.jar and libs/*.jar on the class paths by extracting them:
#      compile/provided-scope AARs -> target/classes, test/runtime-scope AARs -> target/test-classes
#   2. runs Debian's aapt over src/main/res + every AAR's res/ and writes
#      target/generated-sources/r/**/R.java (app package + --extra-packages for each AAR package)
#      and target/resources.ap_ (binary resources for Robolectric)
#   3. writes target/test-classes/com/android/tools/test_config.properties, the file through
#      which Robolectric finds the manifest, the resource APK and the package name.
set -euo pipefail

BASE=$(cd "${1:?usage: prepare-android.sh BASEDIR BUILDDIR}" && pwd)
OUT=${2:?usage: prepare-android.sh BASEDIR BUILDDIR}
mkdir -p "$OUT"; OUT=$(cd "$OUT" && pwd)
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_RES="$BASE/src/main/res"
APP_ASSETS="$BASE/src/main/assets"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

CLASSES="$OUT/classes"; TEST_CLASSES="$OUT/test-classes"; GEN="$OUT/generated-sources/r"
mkdir -p "$CLASSES" "$TEST_CLASSES" "$GEN"

command -v "$AAPT" >/dev/null || { echo "prepare-android: '$AAPT' not found; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "prepare-android: $FRAMEWORK_RES missing; run: apt-get install -y android-framework-res" >&2; exit 1; }

# package="..." attribute of a manifest (may sit on its own line)
manifest_pkg() { tr '\n' ' ' < "$1" | grep -oE '[[:space:]]package="[^"]+"' | head -1 | sed -E 's/.*package="([^"]+)"/\1/'; }

extract_zip() { # zip destdir  (unzip if present, else the JDK's jar tool)
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2" && rm -f "$2/META-INF/MANIFEST.MF"
  else (cd "$2" && jar xf "$1" && rm -f META-INF/MANIFEST.MF); fi
}

# ---- 0. unzip the AARs -----------------------------------------------------------------------
for scope in main test; do
  dir="$OUT/aar/$scope"; rm -rf "$dir"; mkdir -p "$dir"; i=0
  [ -f "$OUT/aar/$scope.txt" ] || continue
  while read -r aar || [ -n "$aar" ]; do  # the file has no trailing newline
    [ -n "$aar" ] || continue
    i=$((i+1)); d="$dir/$(printf %03d $i)-$(basename "$aar" .aar)"
    mkdir -p "$d"; extract_zip "$aar" "$d"
  done < <(tr ':' '\n' < "$OUT/aar/$scope.txt")
done

aar_dirs() { [ -d "$1" ] && find "$1" -mindepth 1 -maxdepth 1 -type d | sort; }

# ---- 1. classes ----------------------------------------------------------------------------
n=0
for scope in main test; do
  dest=$CLASSES; [ $scope = test ] && dest=$TEST_CLASSES
  while read -r d; do
    [ -n "$d" ] || continue
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && { extract_zip "$j" "$dest"; n=$((n+1)); }
    done
  done < <(aar_dirs "$OUT/aar/$scope")
done
echo "prepare-android: extracted $n AAR jars"

# ---- 2. resources --------------------------------------------------------------------------
APP_PKG=$(manifest_pkg "$MANIFEST")
res_args=(); pkgs=()
[ -d "$APP_RES" ] && res_args+=(-S "$APP_RES")
while read -r d; do
  [ -n "$d" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(manifest_pkg "$d/AndroidManifest.xml")
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  fi
done < <(aar_dirs "$OUT/aar/main")
# the base module (com.evnerel.base) is built from this tree and reads its resources through its own R
pkgs+=(com.evnerel.base)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# aapt1 accepts one -A: merge app + AAR assets into one dir
ASSETS="$OUT/merged-assets"; rm -rf "$ASSETS"; mkdir -p "$ASSETS"
while read -r d; do [ -n "$d" ] && [ -d "$d/assets" ] && cp -r "$d/assets/." "$ASSETS/"; done < <(aar_dirs "$OUT/aar/main")
[ -d "$APP_ASSETS" ] && cp -r "$APP_ASSETS/." "$ASSETS/"

rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" -A "$ASSETS" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" -F "$OUT/resources.ap_"
echo "prepare-android: aapt: $(( ${#res_args[@]} / 2 )) res dirs, R for $APP_PKG${extra:+:$extra}"

# ---- 3. Robolectric build-system properties -------------------------------------------------
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
