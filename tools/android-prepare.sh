#!/usr/bin/env bash
# Build step run by maven-antrun-plugin in generate-sources (see pom.xml).
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aars/{main,test}-aar
#     (the dependency plugin cannot unpack *.aar itself: plexus-archiver has no 'aar' unarchiver);
#  2. puts the AARs' classes.jar and libs/*.jar contents on the class path by extracting them into
#     target/classes (main AARs) and target/test-classes (test-only AARs such as androidx.test:monitor);
#  3. links the app resources together with the AARs' res/ folders with aapt, writing
#     - R.java for the app package AND for every library package (--extra-packages), because
#       AAR classes.jar files ship without their R classes,
#     - target/android/resources.ap_, the binary resources APK that Robolectric loads.
# Usage: tools/android-prepare.sh <project basedir> <build directory>
set -euo pipefail

BASEDIR=${1:?basedir}
BUILD=${2:?build directory}
AAPT=${AAPT:-/usr/bin/aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAR="${JDK_HOME:-${JAVA_HOME:-}}/bin/jar"
[ -x "$JAR" ] || JAR=jar

# extract <zip file (absolute path)> <folder>: unzip if installed (fast), else the JDK's jar tool
# (one JVM start per archive: ~10 s more for ~45 AARs)
if command -v unzip >/dev/null 2>&1; then
  extract() { unzip -q -o "$1" -d "$2"; }
else
  extract() { (cd "$2" && "$JAR" xf "$1"); }
fi

for f in "$AAPT" "$FRAMEWORK_RES"; do
  [ -e "$f" ] || { echo "android-prepare: missing $f (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
done

# ---- 1 + 2: unpack AARs, extract their classes -------------------------------------------
unpack_aars() {   # $1 = folder of *.aar files, $2 = folder to unpack into, $3 = classes output folder
  local src=$1 dest=$2 classes=$3 aar dir j
  rm -rf "$dest"; mkdir -p "$dest" "$classes"
  [ -d "$src" ] || return 0
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$dest/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    extract "$aar" "$dir"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$classes"; fi
    done
  done
  rm -rf "$classes/META-INF/MANIFEST.MF"
}
unpack_aars "$BUILD/aars/main-aar" "$BUILD/aars/main" "$BUILD/classes"
unpack_aars "$BUILD/aars/test-aar" "$BUILD/aars/test" "$BUILD/test-classes"

# ---- 3: aapt ------------------------------------------------------------------------------
OUT="$BUILD/android"
GEN="$BUILD/generated-sources/aapt"
rm -rf "$OUT" "$GEN"
mkdir -p "$OUT/assets" "$GEN"
if [ -d "$BASEDIR/src/main/assets" ]; then cp -r "$BASEDIR/src/main/assets/." "$OUT/assets/"; fi

res_args=(-S "$BASEDIR/src/main/res")   # aapt: the first -S wins on a duplicate, so the app overrides libraries
packages=()
while IFS= read -r dir; do
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # a library needs an R class of its own when it sees any resource (R.txt not empty)
  if [ -s "$dir/R.txt" ] && [ -n "$pkg" ]; then
    packages+=("$pkg")
  fi
  if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$OUT/assets/"; fi
done < <(find "$BUILD/aars/main" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml -printf '%h\n' | sort)

extra=$(IFS=:; echo "${packages[*]}")
echo "android-prepare: $(( ${#res_args[@]} / 2 )) res folders, R classes for the app + ${#packages[@]} library packages"

"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  -A "$OUT/assets" \
  -J "$GEN" \
  -F "$OUT/resources.ap_" \
  --extra-packages "$extra"
