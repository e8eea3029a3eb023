#!/bin/sh
# Called by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin
# has copied every AAR to target/aars/<name>.aar (main) and target/test-aars/<name>.aar (test).
# (dependency:unpack-dependencies can't: plexus-archiver has no unarchiver for type aar.)
#  0. links every source file of src/main/java that the pom's build.excludes does not name into
#     target/generated-sources/main, the tree that Kotlin and javac compile;
#  1. puts each AAR's classes.jar (and libs/*.jar) into target/classes or target/test-classes,
#     which are on the compile/test class paths;
#  2. runs Debian's aapt over src/main/res + every AAR's res/: R.java for the app package,
#     for the extra packages given and for every AAR's own package, and the resource APK
#     that Robolectric loads (android_resource_apk in test_config.properties).
# Usage: android-res.sh <basedir> <build dir> <extra R packages, colon-separated> [<excluded paths>]
set -eu
base=$1; target=$2; extra=$3; excludes=${4:-}
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# 0. the sources that are built
src="$target/generated-sources/main"
rm -rf "$src"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./||' |
while IFS= read -r rel; do
  skip=no
  for pat in $excludes; do
    # shellcheck disable=SC2254
    case "$rel" in $pat) skip=yes; break ;; esac
  done
  [ "$skip" = yes ] && continue
  mkdir -p "$src/$(dirname "$rel")"
  ln -s "$base/src/main/java/$rel" "$src/$rel"
done

res_args=""
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  dir="${aar%.aar}/"
  rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
  case "$dir" in "$target"/test-aars/*) out="$target/test-classes" ;; *) out="$target/classes" ;; esac
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] || continue
    if unzip -Z1 "$jar" | grep -q '^META-INF/'; then
      # exit 11: nothing but META-INF (support-v4 28.0.0 is an empty umbrella)
      unzip -qqo "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]
    else
      unzip -qqo "$jar" -d "$out"
    fi
  done
  case "$dir" in "$target"/test-aars/*) continue ;; esac
  if [ -d "${dir}res" ] && [ -n "$(ls -A "${dir}res")" ]; then
    res_args="$res_args -S ${dir}res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -n 1)
    extra="$extra:$pkg"
  fi
done
assets=""
[ -d "$base/src/main/assets" ] && assets="-A $base/src/main/assets"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" $res_args $assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$target/app-resources.apk"

# 3. Stand-in for Kotlin Android Extensions' synthetic view properties (the compiler plugin can't
#    run under kotlin-maven-plugin): for each layout, package kotlinx.android.synthetic.main.<layout>
#    gets one property per android:id="@+id/..." on Activity and on the support Fragment.
syn="$target/generated-sources/synthetic/kotlinx/android/synthetic/main"
rm -rf "$target/generated-sources/synthetic"
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -n 1)
for layout in "$base"/src/main/res/layout*/*.xml; do
  [ -f "$layout" ] || continue
  name=$(basename "$layout" .xml)
  # only the layouts a built source imports (the others may name views of parts not built)
  grep -Rqs "kotlinx\.android\.synthetic\.main\.$name\." "$src" || continue
  mkdir -p "$syn/$name"
  out="$syn/$name/$name.kt"
  [ -f "$out" ] && continue   # same layout in several layout-* folders: first one wins
  {
    echo "package kotlinx.android.synthetic.main.$name"
    echo
    awk -v R="$app_pkg.R" 'BEGIN { RS = "<" }
      /^[!?\/]/ { next }
      {
        tag = $1; sub(/[\/>].*$/, "", tag)
        if (!match($0, /android:id="@\+?id\/[A-Za-z0-9_]+"/)) next
        id = substr($0, RSTART, RLENGTH); sub(/^android:id="@\+?id\//, "", id); sub(/"$/, "", id)
        if (tag == "fragment" || tag == "merge" || tag == "include") type = "android.view.View"
        else if (tag ~ /\./) type = tag
        else if (tag ~ /^(View|ViewGroup|ViewStub|SurfaceView|TextureView)$/) type = "android.view." tag
        else if (tag == "WebView") type = "android.webkit.WebView"
        else type = "android.widget." tag
        if (seen[id]++) next
        printf "inline val android.app.Activity.%s: %s get() = findViewById(%s.id.%s)\n", id, type, R, id
        printf "inline val android.support.v4.app.Fragment.%s: %s get() = view!!.findViewById(%s.id.%s)\n", id, type, R, id
      }' "$layout"
  } > "$out"
done
