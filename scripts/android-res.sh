#!/usr/bin/env bash
# Android step of the Maven build. exec-maven-plugin runs it at generate-sources, after
# maven-dependency-plugin:copy-dependencies has copied every AAR of the resolved dependency
# graph to target/aar/<scope>/<groupId>.<artifactId>-<version>.aar
#
#  0. jetifies (android.support.* -> androidx.*) each third-party AAR whose classes or layouts
#     still use the old support library, with Jetify.java beside this script, when $4 (a class
#     path holding com.android.tools.build.jetifier:jetifier-processor) is given;
#  1. unzips each AAR to target/aar/<scope>/<name>/ and extracts its classes.jar (+ libs/*.jar)
#     into target/classes (compile/provided/runtime AARs) or target/test-classes (test AARs):
#     the output directories are the only class-path entries that javac, kotlinc and surefire
#     all see, and Maven itself never puts an AAR on a class path;
#  2. links src/main/res + every AAR's res/ against Debian's framework-res.apk (API 29):
#       target/resources.ap_   resources.arsc + compiled XML + binary AndroidManifest.xml, what
#                              Robolectric's default (binary) mode loads through
#                              com/android/tools/test_config.properties (android_resource_apk);
#       target/generated-sources/r/**/R.java
#                              a full R for the manifest package and for each package in $3
#                              (aapt --extra-packages), and for each AAR package with a non-empty
#                              R.txt an R holding just that R.txt's symbols with the final ids
#                              (ANDROID_FULL_LIBRARY_R=1: full copies from --extra-packages instead).
#
# Usage: android-res.sh <basedir> <buildDir> [<extra R packages, ':' or ',' separated> [<jetifier class path>]]
# Env:   ANDROID_AAPT=aapt2 (default) | aapt     both from Debian's package 'aapt'
#        ANDROID_FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
#        ANDROID_FULL_LIBRARY_R=0 (default) | 1
set -euo pipefail

BASEDIR=$1
BUILD=$2
EXTRA_APP_PACKAGES=${3:-}
JETIFIER_CP=${4:-}
SCRIPT_DIR=$(cd "$(dirname "$0")" && pwd)

AAPT=${ANDROID_AAPT:-aapt2}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
AAR_DIR=$BUILD/aar
GEN=$BUILD/generated-sources/r
APK=$BUILD/resources.ap_
WORK=$BUILD/aapt

command -v "$AAPT" >/dev/null || { echo "android-res.sh: $AAPT not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-res.sh: unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$BUILD/classes" "$BUILD/test-classes" "$AAR_DIR"
rm -rf "$GEN" "$WORK" && mkdir -p "$GEN" "$WORK"

aars=()
while IFS= read -r f; do aars+=("$f"); done < <(find "$AAR_DIR" -mindepth 2 -maxdepth 2 -name '*.aar' | sort)

# ---- 0. jetifier -------------------------------------------------------------------------
jetify_args=()
for file in "${aars[@]+"${aars[@]}"}"; do
  case "$(basename "$file")" in androidx.*|com.google.android.material.*|com.android.support.*|android.arch.*) continue;; esac
  tmp=$WORK/probe && rm -rf "$tmp" && mkdir -p "$tmp"
  unzip -qo "$file" 'classes.jar' 'libs/*' 'res/layout*' -d "$tmp" 2>/dev/null || true
  hits=0   # (no 'grep -q' after a pipe: under pipefail, unzip's SIGPIPE would turn a match into a miss)
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] || continue
    hits=$((hits + $(unzip -p "$jar" '*.class' 2>/dev/null | grep -ac 'android/support/' || true)))
  done
  if [ -d "$tmp/res" ]; then hits=$((hits + $(grep -rls 'android\.support\.' "$tmp/res" | wc -l || true))); fi
  if [ "$hits" -gt 0 ]; then jetify_args+=("$file" "$file.jetified"); fi
done
if [ ${#jetify_args[@]} -gt 0 ]; then
  if [ -z "$JETIFIER_CP" ]; then
    echo "android-res.sh: WARNING: $(( ${#jetify_args[@]} / 2 )) AAR(s) use android.support.* and no jetifier class path was given" >&2
  else
    java -cp "$JETIFIER_CP" "$SCRIPT_DIR/Jetify.java" "${jetify_args[@]}"
    for ((k = 0; k < ${#jetify_args[@]}; k += 2)); do
      mv -f "${jetify_args[k+1]}" "${jetify_args[k]}"   # the copy under target/, never ~/.m2
      echo "android-res.sh: jetified $(basename "${jetify_args[k]}")"
    done
  fi
fi

# ---- 1. unzip AARs, classes onto the class path ----------------------------------------
lib_res=()      # res/ dirs of AARs, in a fixed (sorted) order
lib_assets=()
lib_pkgs=()     # R package of each AAR that has a non-empty R.txt ...
lib_rtxts=()    # ... and that R.txt
for file in "${aars[@]+"${aars[@]}"}"; do
  scope=$(basename "$(dirname "$file")")
  aar=${file%.aar}
  rm -rf "$aar" && mkdir -p "$aar"
  unzip -qo "$file" -d "$aar"

  if [ "$scope" = test ]; then dest=$BUILD/test-classes; else dest=$BUILD/classes; fi
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$dest" -x 'module-info.class' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]
  done

  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then lib_res+=("$aar/res"); fi
  if [ -d "$aar/assets" ]; then lib_assets+=("$aar/assets"); fi
  if [ -s "$aar/R.txt" ] && [ -f "$aar/AndroidManifest.xml" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$pkg" ]; then lib_pkgs+=("$pkg"); lib_rtxts+=("$aar/R.txt"); fi
  fi
done

# ---- 2. aapt -------------------------------------------------------------------------------
app_pkg=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
app_extra=$(echo "$EXTRA_APP_PACKAGES" | tr ':, ' '\n\n\n' | grep -v '^$' | sort -u | paste -sd: - || true)
if [ "${ANDROID_FULL_LIBRARY_R:-0}" = 1 ]; then
  extra=$( { printf '%s\n' "${lib_pkgs[@]+"${lib_pkgs[@]}"}"; echo "$app_extra" | tr ':' '\n'; } \
           | grep -v '^$' | sort -u | paste -sd: - || true)
  lib_pkgs=()
else
  extra=$app_extra
fi

asset_args=()
if [ -d "$APP_ASSETS" ]; then asset_args+=(-A "$APP_ASSETS"); fi
for a in "${lib_assets[@]+"${lib_assets[@]}"}"; do asset_args+=(-A "$a"); done

case "$(basename "$AAPT")" in
  aapt2*)
    # compile each res dir to a zip of .flat files, then link them all as overlays:
    # the last -R wins a conflict, so libraries go first and the app goes last
    overlay_args=()
    i=0
    for r in "${lib_res[@]+"${lib_res[@]}"}"; do
      i=$((i + 1)); z=$WORK/lib$(printf %03d $i).zip
      "$AAPT" compile --legacy --dir "$r" -o "$z"      # --legacy: warn, don't fail, on what aapt1 took
      overlay_args+=(-R "$z")
    done
    if [ -d "$APP_RES" ]; then
      "$AAPT" compile --dir "$APP_RES" -o "$WORK/app.zip"
      overlay_args+=(-R "$WORK/app.zip")
    fi
    "$AAPT" link --auto-add-overlay --no-version-vectors \
      -I "$FRAMEWORK_RES" \
      --manifest "$MANIFEST" \
      "${overlay_args[@]+"${overlay_args[@]}"}" \
      "${asset_args[@]+"${asset_args[@]}"}" \
      --java "$GEN" \
      ${extra:+--extra-packages "$extra"} \
      --output-text-symbols "$WORK/R.txt" \
      -o "$APK"
    ;;
  *)
    # aapt1: the first -S wins a conflict, the later ones are overlays
    res_args=()
    if [ -d "$APP_RES" ]; then res_args+=(-S "$APP_RES"); fi
    for r in "${lib_res[@]+"${lib_res[@]}"}"; do res_args+=(-S "$r"); done
    "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
      -M "$MANIFEST" \
      -I "$FRAMEWORK_RES" \
      "${res_args[@]+"${res_args[@]}"}" \
      "${asset_args[@]+"${asset_args[@]}"}" \
      -J "$GEN" \
      ${extra:+--extra-packages "$extra"} \
      --output-text-symbols "$WORK" \
      -F "$APK"
    ;;
esac

# R of each AAR package: the names in its R.txt, the ids of the linked app (target/aapt/R.txt)
for pkg in $(printf '%s\n' "${lib_pkgs[@]+"${lib_pkgs[@]}"}" | sort -u); do
  case ":$app_pkg:$extra:" in *":$pkg:"*) continue;; esac
  files=()
  for ((j = 0; j < ${#lib_pkgs[@]}; j++)); do
    if [ "${lib_pkgs[j]}" = "$pkg" ]; then files+=("${lib_rtxts[j]}"); fi
  done
  out=$GEN/$(echo "$pkg" | tr . /)/R.java
  mkdir -p "$(dirname "$out")"
  cat "${files[@]}" | awk -v pkg="$pkg" '
      FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = $1; next }
      {
        k = $2 " " $3
        if (done[k]++) next
        if (!(k in val)) { if (!miss++) first = $2 "/" $3; next }   # not among the linked resources
        if (!($2 in body)) order[++n] = $2
        v = val[k]
        if (jt[k] == "int[]") { gsub(/[{}]/, "", v); f = "    public static final int[] " $3 " = {" v "};" }
        else f = "    public static final int " $3 " = " v ";"
        body[$2] = body[$2] f "\n"
      }
      END {
        print "/* Generated by android-res.sh from R.txt files. */\npackage " pkg ";\n\npublic final class R {"
        for (i = 1; i <= n; i++) { print "  public static final class " order[i] " {"; printf "%s", body[order[i]]; print "  }" }
        print "}"
        if (miss) printf "android-res.sh: note: %d R.txt symbol(s) of %s are not among the linked resources (e.g. %s)\n", miss, pkg, first > "/dev/stderr"
      }' "$WORK/R.txt" - > "$out"
done

echo "android-res.sh: $AAPT linked $(( ${#lib_res[@]} + 1 )) res dirs, $(( ${#aars[@]} )) AARs; $(find "$GEN" -name R.java | wc -l) R classes; $APK"
