#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after copy-dependencies (and the jetify step)
# have put every AAR file into target/aar-files/{main,test}/:
#  1. unzips each AAR into target/aar/{main,test}/<groupId.artifactId-version>/;
#  2. puts each AAR's classes.jar (+ libs/*.jar) onto the class path by unzipping it into
#     target/classes (main AARs) or target/test-classes (test-only AARs);
#  3. compiles the app's and the libraries' resources with Debian's aapt into target/resources.ap_
#     and generates R.java for the app package and for every library package.
set -euo pipefail
T="$1"
AAPT="${AAPT:-aapt}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
MAIN="$T/aar/main"; TEST="$T/aar/test"
GEN="$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$GEN"

for scope in main test; do
  rm -rf "$T/aar/$scope"; mkdir -p "$T/aar/$scope"
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -f "$f" ] && unzip -qo "$f" -d "$T/aar/$scope/$(basename "$f" .aar)"
  done
done

unpack_classes() { # $1 = aar dir root, $2 = destination
  [ -d "$1" ] || return 0
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qqo "$j" -d "$2" -x 'META-INF/*' >/dev/null 2>&1 || true
    done
  done
  return 0
}
unpack_classes "$MAIN" "$T/classes"
unpack_classes "$TEST" "$T/test-classes"

# Resource dirs: the app first (first -S wins on conflicts), then the libraries.
RES=(-S src/main/res)
PKGS=()
for d in $(ls -d "$MAIN"/*/ | sort); do
  [ -d "$d/res" ] && RES+=(-S "${d}res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && PKGS+=("$p")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK_RES" \
  "${RES[@]}" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"

# aapt writes its javadoc into each R.java: dropping it halves javac's time.
find "$GEN" -name R.java -exec perl -0pi -e 's#/\*\*.*?\*/##gs; s#\n\s*\n#\n#g' {} +
