#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  aapt.sh <basedir> <target dir>
#  1. unpack the AARs copied by dependency:copy-dependencies (target/aar/{main,test}/*.aar)
#  2. put main AAR classes into target/classes (so javac and surefire see them),
#     androidx.test AAR classes into target/test-classes
#  3. one aapt run: R.java for the app and every library package, and target/resources.ap_
set -euo pipefail
BASE="$1"; TARGET="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip missing: apt-get install -y unzip" >&2; exit 1; }

rm -rf "$TARGET/aars"
for kind in main test; do
  for aar in "$TARGET/aar/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    d="$TARGET/aars/$kind/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -q -o "$aar" 'classes.jar' 'AndroidManifest.xml' 'R.txt' 'res/*' -d "$d" 2>/dev/null || true
    [ -f "$d/classes.jar" ] || { echo "no classes.jar in $aar" >&2; exit 1; }
  done
done
mkdir -p "$TARGET/classes" "$TARGET/test-classes"
for j in "$TARGET"/aars/main/*/classes.jar; do
  unzip -q -o "$j" -d "$TARGET/classes"
done
for j in "$TARGET"/aars/test/*/classes.jar; do
  [ -e "$j" ] || continue
  unzip -q -o "$j" -d "$TARGET/test-classes"
done

# library res in priority order (first wins), then any other unpacked AAR with resources
S=com.android.support
ORDER="$S.design $S.appcompat-v7 $S.recyclerview-v7 in.srain.cube.ultra-ptr com.facebook.fresco.drawee $S.cardview-v7 $S.transition $S.coordinatorlayout $S.support-media-compat $S.support-compat"
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=(); SEEN=" "
add_lib() {
  local d="$TARGET/aars/main/$1"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || return 0
  case "$SEEN" in *" $1 "*) return 0;; esac
  SEEN="$SEEN$1 "
  RES_ARGS+=(-S "$d/res")
  local p; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case " ${PKGS[*]:-} " in *" $p "*) ;; *) PKGS+=("$p");; esac
}
for n in $ORDER; do add_lib "$n"; done
for d in "$TARGET"/aars/main/*/; do add_lib "$(basename "$d")"; done
rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$TARGET/generated-sources/r" \
  -F "$TARGET/resources.ap_"
