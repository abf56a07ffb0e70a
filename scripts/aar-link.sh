#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the unpacked AARs' classes on the class paths and links
# src/main/res with every AAR's res through Debian's aapt into one resource package, with R for
# the app and each library, and points Robolectric at it.
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-$PWD/target}
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=(-S src/main/res)
packages=()
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}/
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  case "$aar" in
    */monitor-*|*/espresso-idling-resource-*) out=$target/test-classes ;;
    *) out=$target/classes ;;
  esac
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  # For Debian's aapt (API 29): no android:lStar (API 31), no <id> tag, no format on android: attrs.
  [ -f "$aar"res/values/values.xml ] && sed -i -E -e '/android:lStar/d' -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[a-z|]+" name="android:/<attr name="android:/g' "$aar"res/values/values.xml
  # ... and an @id/ may not come before the @+id/ that makes it.
  for layout in "$aar"res/layout*/*.xml; do [ -f "$layout" ] && sed -i 's|"@id/|"@+id/|g' "$layout"; done
  [ -d "$aar"res ] && res+=(-S "$aar"res)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)
  packages+=($pkg)
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# core reads android:lStar (API 31, 0x01010647) through ColorStateListItem: put it back into each R.
for r in $(grep -rL 'ColorStateListItem_android_lStar' "$target/generated-sources/r"); do
  sed -i -e '/int\[\] ColorStateListItem = {/{n;s/0x0101031f, /0x0101031f, 0x01010647, /}' \
    -e 's/ColorStateListItem_alpha = 2;/ColorStateListItem_alpha = 3;/' \
    -e 's/ColorStateListItem_lStar = 3;/ColorStateListItem_lStar = 4;\n        public static final int ColorStateListItem_android_lStar = 2;/' "$r"
done
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.garvelix.portraitsketch
PROPS
