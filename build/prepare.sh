#!/usr/bin/env bash
# Run by Maven in generate-sources:
# - links the sources of src/main/java that build/excludes.txt doesn't name (that list is the part not yet built)
#   into target/src, which kotlinc and javac compile, and lists them for kotlinc (target/kotlin-sources.txt);
# - puts each .aar's classes (and its libs/*.jar) in target/classes, where javac, kotlinc and surefire see them, and
#   adjusts two of them (build/GenericFindViewById.java, build/ARouterRegister.java);
# - makes R for the app and for every library package, and the binary resource package, with Debian's aapt;
# - writes the test_config.properties through which Robolectric finds the manifest, resources and assets.
set -euo pipefail
target=$(realpath "$1"); base=$(realpath "$(dirname "$0")/..")
unpacked=$target/aar-unpacked; classes=$target/classes; gen=$target/generated-sources/aapt
mkdir -p "$unpacked" "$classes" "$gen" "$target/test-classes/com/android/tools"
rm -rf "$target/src"
(cd "$base/src/main/java" && find . -name '*.java' -o -name '*.kt') | sed 's|^\./||' | grep -vxF -f "$base/build/excludes.txt" |
  while read -r file; do mkdir -p "$target/src/$(dirname "$file")"; ln -s "$base/src/main/java/$file" "$target/src/$file"; done
res=(-S "$base/src/main/res")
pkgs=(cn.com.sysato.app.main cn.com.sysato.lib.common com.netease.nim.uikit cn.com.sysato.unity)
for aar in "$target"/aars/*.aar; do
  dir=$unpacked/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
java -cp "$target/build-tools/asm.jar" "$base/build/GenericFindViewById.java" \
  "$classes/android/support/v7/app/AppCompatActivity.class" "$classes/android/support/v7/app/AppCompatDialog.class"
# only once: the class is patched in place
[ -f "$unpacked/.arouter-registered" ] || { java -cp "$target/build-tools/asm.jar" "$base/build/ARouterRegister.java" \
  "$classes/com/alibaba/android/arouter/core/LogisticsCenter.class" app arouterapi && touch "$unpacked/.arouter-registered"; }
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
find "$target/src" "$base/stubs" "$gen" -name '*.java' -o -name '*.kt' > "$target/kotlin-sources.txt"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=cn.com.sysato
android_merged_assets=$base/src/main/assets
PROPS
