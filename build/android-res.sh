#!/bin/bash
# Puts the AARs that Maven copied to target/aar onto the class path (their classes.jar unpacked into
# target/classes; androidx.test's into target/test-classes) and makes R from src/main/res and every AAR's
# res with Debian's aapt. Run by exec-maven-plugin in generate-sources.
set -e
cd "$(dirname "$0")/.."
rm -rf target/aar-x target/generated-sources/r
mkdir -p target/aar-x target/classes target/test-classes target/generated-sources/r/aapt
res=""
pkgs=""
for aar in target/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=target/aar-x/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  case "$name" in
    monitor-*|espresso-idling-resource-*) dest=target/test-classes ;;
    *) dest=target/classes ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$dest"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res="$res -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs="$pkgs${pkgs:+:}$pkg"
  fi
done
# R goes one folder below the source root that Maven compiles (target/generated-sources/r), so the compiler
# exclude of the first commit's R.java copies, a path relative to each source root, leaves it in.
# Debian's framework-res.apk (API 29) lacks android:enableOnBackInvokedCallback (API 33): aapt gets the
# manifest without it; Robolectric reads src/main/AndroidManifest.xml itself.
sed 's/ *android:enableOnBackInvokedCallback="[a-z]*"//' src/main/AndroidManifest.xml > target/AndroidManifest.xml
aapt package -f -m --auto-add-overlay \
  -M target/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  --extra-packages "$pkgs" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r/aapt -F target/resources.ap_
