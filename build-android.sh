#!/usr/bin/env bash
# Android step of the Maven build (no Android SDK, no Gradle). Run by exec-maven-plugin in the
# generate-sources phase, after maven-dependency-plugin copied the AARs to target/android/aars/.
#  0. copies src/main/java and stubs/ into target/app-src, less the files pom.xml excludes
#     (argument 1, whitespace-separated paths relative to src/main/java): the compilers read that;
#  1. unzips every AAR; its classes.jar (and libs/*.jar) go into target/classes (test-only AARs
#     into target/test-classes), so javac, kotlinc and surefire see them;
#  2. makes the AAR res/ folders linkable by Debian's aapt v1;
#  3. aapt v1 links src/main/res + AAR res against framework-res.apk (API 29) into
#     target/android/resources.ap_ and generates R (final ids) for the app, for the project's
#     own packages that read it and for every library package; all are compiled into
#     target/classes;
#  4. writes com/android/tools/test_config.properties for Robolectric (binary resources).
set -euo pipefail
cd "$(dirname "$0")"
BASE=$PWD
OUT=target/android
CLASSES=target/classes
TEST_CLASSES=target/test-classes
MANIFEST=src/main/AndroidManifest.xml
APP_RES=src/main/res
ASSETS=src/main/assets
FW=/usr/share/android-framework-res/framework-res.apk
# the project's own packages whose code reads the app's resources through their own R
OWN_PKGS=(com.evdevel.filepicker com.evdadex.share com.dorvitra.diskdigger com.dorvitra.duplicatefileremover
          engine.app engine.app.inapp engine.app.ui engine.app.exitapp)

# 0. sources that are in the build
rm -rf target/app-src
mkdir -p target/app-src
cp -a src/main/java/. target/app-src/
if [ -d stubs ]; then cp -a stubs/. target/app-src/; fi
for f in ${1:-}; do
  [ -e "src/main/java/$f" ] || { echo "[android] excluded file does not exist: $f" >&2; exit 1; }
  rm -f "target/app-src/$f"
done

# tools: Debian's aapt v1 and the API 29 framework-res.apk
if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FW" ]; then
  echo "[android] installing aapt and android-framework-res with apt-get"
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
JAVAC=javac; [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/javac" ] && JAVAC="$JAVA_HOME/bin/javac"

# skip when nothing that feeds this step changed since its last run (mvn clean removes the stamp)
STAMP=$( { cat "$0" "$MANIFEST"
           find "$OUT/aars" -type f -printf '%P %s\n' | sort
           find "$APP_RES" $( [ -d "$ASSETS" ] && echo "$ASSETS" ) -type f -printf '%p %s %T@\n' | sort
         } | md5sum | cut -d' ' -f1)
if [ -f "$OUT/stamp" ] && [ "$(cat "$OUT/stamp")" = "$STAMP" ] && [ -f "$OUT/resources.ap_" ] \
   && [ -f "$TEST_CLASSES/com/android/tools/test_config.properties" ] && [ -f "$CLASSES/androidx/appcompat/R.class" ]; then
  echo "[android] up to date"; exit 0
fi
# start from empty class folders so no class of a replaced AAR version survives; javac and
# kotlinc run after this step and compile everything again
rm -f "$OUT/stamp"
rm -rf "$CLASSES" "$TEST_CLASSES" "$OUT/aar" "$OUT/gen" "$OUT/gen-res" "$OUT/app-res" "$OUT/R.txt" "$OUT/resources.ap_"
mkdir -p "$OUT/aar" "$OUT/gen" "$OUT/gen-res/values" "$CLASSES" "$TEST_CLASSES/com/android/tools"

# 1. AARs
unpack_classes() { # <unzipped aar> <class dir>
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
manifest_package() { sed -nE 's/(^|.*[[:space:]])package="([^"]*)".*/\2/p' "$1" | head -1; }
LIB_S=(); PKGS=("${OWN_PKGS[@]}")
for aar in "$OUT"/aars/main/*.aar; do
  n=$(basename "$aar" .aar); d="$OUT/aar/$n"
  unzip -q -o "$aar" -d "$d"
  unpack_classes "$d" "$CLASSES"
  if [ -d "$d/res" ]; then
    # 2. aapt v1 cannot link: resource folders for API 31+ (they name android:color/system_* etc.),
    #    a format on a framework attr (<attr format=".." name="android:x"/>, constraintlayout),
    #    a percentage in <dimen> (material), or aapt2's <id name=".."/> (lifecycle 2.6, savedstate
    #    1.2); rewrite those.
    find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[1-9]|[4-9][0-9])' -exec rm -rf {} +
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's|<dimen name="([^"]*)">([-0-9.]+%)</dimen>|<item name="\1" type="dimen">\2</item>|g' \
      -e 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
    LIB_S+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(manifest_package "$d/AndroidManifest.xml")")
  fi
done
for aar in "$OUT"/aars/test/*.aar; do
  n=$(basename "$aar" .aar); [ -f "$OUT/aars/main/$n.aar" ] && continue
  d="$OUT/aar/$n"; unzip -q -o "$aar" -d "$d"; unpack_classes "$d" "$TEST_CLASSES"
done

# 2b. the app's res: aapt v1 has no res/navigation type, so each navigation/X.xml becomes
#     xml/navigation__X.xml plus <item type="navigation" name="X">@xml/navigation__X</item>
cp -a "$APP_RES" "$OUT/app-res"
if [ -d "$OUT/app-res/navigation" ]; then
  mkdir -p "$OUT/app-res/xml"
  { echo '<resources>'
    for f in "$OUT"/app-res/navigation/*.xml; do
      x=$(basename "$f" .xml); mv "$f" "$OUT/app-res/xml/navigation__$x.xml"
      echo "  <item type=\"navigation\" name=\"$x\">@xml/navigation__$x</item>"
    done
    echo '</resources>'; } > "$OUT/gen-res/values/navigation.xml"
  rmdir "$OUT/app-res/navigation"
fi
# aapt v1 wants an id defined before a layout names it with @id/ (aapt2 does not): declare them all
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$OUT/app-res" "$OUT"/aar/*/res 2>/dev/null | sort -u \
    | sed -E 's|@\+id/(.*)|  <item type="id" name="\1"/>|'
  echo '</resources>'; } > "$OUT/gen-res/values/ids.xml"

# 3. link. The first -S wins when two define the same resource: the app, then generated, then AARs.
#    src/main/res/values/public.xml keeps the numeric ids that the code writes as literals.
IFS=:; EXTRA="${PKGS[*]}"; unset IFS
ASSET_ARGS=(); [ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
aapt package -f --auto-add-overlay --no-crunch \
  -M "$MANIFEST" -S "$OUT/app-res" -S "$OUT/gen-res" "${LIB_S[@]}" "${ASSET_ARGS[@]}" \
  -I "$FW" -m -J "$OUT/gen" --extra-packages "$EXTRA" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
mapfile -t RS < <(find "$OUT/gen" -name R.java | sort)
"$JAVAC" -nowarn -encoding UTF-8 -d "$CLASSES" "${RS[@]}"

# 4. Robolectric (binary resources mode) reads this from the test class path
PKG=$(manifest_package "$MANIFEST")
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/$MANIFEST
android_merged_resources=$BASE/$OUT/app-res
android_merged_assets=$BASE/$ASSETS
android_resource_apk=$BASE/$OUT/resources.ap_
android_custom_package=$PKG
EOF
echo "[android] $((${#LIB_S[@]} / 2)) AAR res folders linked, ${#RS[@]} R classes"
echo "$STAMP" > "$OUT/stamp"
