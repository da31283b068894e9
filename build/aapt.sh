#!/bin/bash
# Resource step of the build: unpacks each AAR (Maven puts none on a class path) and puts its
# classes where javac, kotlinc and the tests find them; then Debian's aapt links src/main/res with the AARs' res and writes
# R for the app and for each library package that loads its own R, the resource APK, and the
# test_config.properties through which Robolectric loads them. Argument: the target folder.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$1
aars=$target/aars
out=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "aapt.sh: $framework missing: apt-get install aapt android-framework-res" >&2; exit 1; }
mkdir -p "$out" "$target/test-classes/com/android/tools" "$target/classes"
mkdir -p "$target/classes/.aars"
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  stamp=$target/classes/.aars/$(basename "$aar")
  if [ ! -f "$stamp" ] || [ "$aar" -nt "$stamp" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir" && touch "$stamp"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    done
    # what this older aapt can't read in newer AARs' values: <id> tags, formats on android:
    # attributes, several non-positional substitutions in one string
    [ -f "$dir/res/values/values.xml" ] && sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[a-z|]*" name="android:#<attr name="android:#g' \
      -e 's#<string name="([^"]*)">([^<]*%s[^<]*%s)#<string name="\1" formatted="false">\2#g' \
      "$dir/res/values/values.xml"
    # and ids that a layout names before any layout declares them
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
  fi
done
res=(-S src/main/res)
packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$out" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml

android_custom_package=com.valrevan.immediateposition
PROPS
