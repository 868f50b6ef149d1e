#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: puts each AAR's classes on the class path,
# makes R with aapt, and lays out the sources that are in the build (src/main/java and
# stubs/, less the paths listed in build-excludes.txt).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-res" "$T/build-src" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/aar-res" "$T/build-src" "$T/generated-sources/r"

packages=()
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar-res/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes" -x "META-INF/*" 2>/dev/null || true
  pkg=$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ]; then
    # aapt v1 reads neither <id name=".."/> nor android:lStar
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"\s*\/>/d' -e 's# android:lStar="[^"]*"##g' {} +
    res_args+=(-S "$dir/res")
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

# the project's own packages that import their own R
packages+=(app com.garterix.ads.mediation.adapter)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res ${res_args[@]+"${res_args[@]}"} \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"

# sources in the build: every file of src/main/java and stubs/ not listed in build-excludes.txt
patterns=$(grep -vE '^\s*(#|$)' build-excludes.txt | sed -E 's#[.]#\\.#g; s#^#^#; s#([^/])$#\1$#' || true)
for root in src/main/java stubs; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##') | {
    if [ -n "$patterns" ]; then grep -vE -f <(echo "$patterns") || true; else cat; fi
  } | while read -r f; do
    mkdir -p "$T/build-src/$(dirname "$f")"
    ln -f "$root/$f" "$T/build-src/$f" 2>/dev/null || cp "$root/$f" "$T/build-src/$f"
  done
done
