#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin:copy-dependencies has put every AAR of the dependency tree in $AAR_DIR.
#  1. unpacks each AAR; its classes.jar (and libs/*.jar) contents go into target/classes,
#     so they are on the compile and the test classpath
#  2. runs aapt once over the app's res plus every AAR's res: R.java for the app package and for
#     every library package (--extra-packages), and a binary resources apk (-F)
#  3. writes com/android/tools/test_config.properties, which tells Robolectric where that apk is
# Needs: aapt, android-framework-res (Debian packages), unzip.
set -euo pipefail

AAR_DIR=$1        # target/aar           (input: *.aar)
CLASSES=$2        # target/classes       (AAR classes go here)
GEN=$3            # target/generated-sources/r
RES_APK=$4        # target/resources.ap_
TEST_CLASSES=$5   # target/test-classes
MANIFEST=$6       # src/main/AndroidManifest.xml
APP_RES=$7        # src/main/res
# $8: target/native   (empty native libraries, see the end)
# $9: more packages to make R for, colon-separated (the plugin modules that share the app's res)
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "android-prepare: '$tool' not found (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android-prepare: $FRAMEWORK_RES not found (apt-get install android-framework-res)" >&2; exit 1; }

UNPACKED=$AAR_DIR/unpacked
rm -rf "$UNPACKED" "$GEN"
mkdir -p "$UNPACKED" "$CLASSES" "$GEN" "$TEST_CLASSES/com/android/tools"
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
res_args=()
packages=()

for aar in "$AAR_DIR"/*.aar; do
  [ -e "$aar" ] || continue
  dir=$UNPACKED/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qqo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$CLASSES"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ]; then packages+=("$pkg"); fi
done

# The app's res come first and win; AAR res are overlays, added by --auto-add-overlay.
extra=$(IFS=:; echo "${packages[*]:-}")
if [ -n "${9:-}" ]; then extra=${9}${extra:+:$extra}; fi
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$APP_RES" ${res_args[@]+"${res_args[@]}"} \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  ${extra:+--extra-packages "$extra"} \
  -F "$RES_APK"

cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath "$MANIFEST")
android_resource_apk=$(realpath "$RES_APK")
android_custom_package=$app_pkg
PROPS
echo "android-prepare: $(ls "$AAR_DIR"/*.aar 2>/dev/null | wc -l) AARs, $((${#res_args[@]} / 2)) with res, R.java for $app_pkg + ${#packages[@]} library packages"

# The IM plugin's LogUtil loads libstlport_shared and libmarsxlog in a static block: the xlog stand-in
# (stubs/) needs no native code, so empty libraries of those names are made for java.library.path.
NATIVE=${8:-}
if [ -n "$NATIVE" ]; then
  mkdir -p "$NATIVE"
  echo 'void empty_native_library(void) {}' > "$NATIVE/empty.c"
  for lib in stlport_shared marsxlog; do gcc -shared -fPIC -o "$NATIVE/lib$lib.so" "$NATIVE/empty.c"; done
fi
