#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt) and runs aapt,
# which writes R for the app and its libraries and the resource apk that Robolectric reads.
set -euo pipefail
T=target
rm -rf "$T/aar" "$T/generated-sources/r" "$T/aar-extra"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/aar-extra/res/values"
res_args=(-S src/main/res)
pkgs=com.calroria.pms_lib:com.calroria.user:com.calroria.workbench:com.calroria.middleware
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
python3 build/fix-res.py "$T/aar" "$T/aar-extra/res/values/ids.xml"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" --extra-packages "$pkgs" "${assets[@]}" "${res_args[@]}" -S "$T/aar-extra/res"
