#!/bin/sh
# Compiles the app's and the unpacked AARs' resources with Debian's aapt (aapt1, API 29 framework-res)
# into APK and R.java files.  usage (from the project dir): sh res.sh AAR_DIR GEN_DIR APK
set -e
aar=$1 gen=$2 apk=$3 pkgs=
for res in "$aar"/*/res; do
  # AARs are built for aapt2; rewrite what aapt1 rejects: API 30+ qualifiers (need attrs and colors
  # the API 29 framework lacks), <macro> (inlined), <id>, forward @id refs, % in <dimen>, a format
  # on android: attrs, and android:lStar (same R field name, local attr).
  rm -rf "$res"/*-v3[0-9]* "$res"/*-v[4-9][0-9]*
  cat "$res"/values/*.xml 2>/dev/null |
    sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\([^a-z0-9_]\\)|\2\\1|g#p' > "$res.sed"
  find "$res" -name '*.xml' -exec sed -i -f "$res.sed" -e '/<macro name=/d' \
    -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' -e 's#"@id/#"@+id/#g' \
    -e 's#<dimen name="\([^"]*\)">\([^<]*%\)</dimen>#<item name="\1" type="dimen">\2</item>#' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' {} +
  pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${res%/res}/AndroidManifest.xml" | head -1)"
done
# Packages of the project's own code that import an R of their own.
pkgs="$pkgs com.seldelin.shared app.crashreport res"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  $(for res in "$aar"/*/res; do echo "-S $res"; done) \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk"
# One R per library package, as empty subclasses of the app's R classes (aapt1's --extra-packages
# would write a 2 MB copy of R.java per library).
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
r="$gen/$(echo "$app" | tr . /)/R.java"
sed -i 's/public static final class /public static class /' "$r"
types=$(sed -n 's/.*public static class \([a-z]*\) .*/\1/p' "$r")
for p in $pkgs; do
  mkdir -p "$gen/$(echo "$p" | tr . /)"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static class $t extends $app.R.$t {}"; done
    echo "}"; } > "$gen/$(echo "$p" | tr . /)/R.java"
done
