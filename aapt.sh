#!/bin/sh
# The build's aapt step (pom.xml runs it in generate-sources): compiles src/main/res and the AARs'
# resources with Debian's aapt into target/resources.ap_ (the resource package that Robolectric
# loads), keeps every id of the three R.java files (a public.xml derived from them), writes the R
# classes of the AARs' packages under target/generated-sources/r, and tells Robolectric where the
# package and the manifest are (com/android/tools/test_config.properties in target/test-classes).
# Usage: sh aapt.sh BASEDIR TARGETDIR
set -e
B="$1"; T="$2"; A="$T/aapt"
FW=/usr/share/android-framework-res/framework-res.apk
J="$B/src/main/java/com/pridevan"
RJAVA="$J/mappilotproandroid/R.java $J/dronekitlibrary/R.java $J/version4/R.java"
PROPS="$T/test-classes/com/android/tools/test_config.properties"

# up to date: nothing changed since the last run
if [ -f "$T/resources.ap_" ] && [ -f "$PROPS" ] && [ -z "$(find "$B/src/main/res" "$B/src/main/AndroidManifest.xml" "$B/aapt.sh" "$B/pom.xml" $RJAVA -newer "$T/resources.ap_" | head -1)" ]; then
  exit 0
fi
rm -rf "$A" "$T/generated-sources/r"; mkdir -p "$A/libres" "$A/gen" "$A/public/values" "$A/fw/res/values" "$T/generated-sources/r" "$(dirname "$PROPS")"

# the AARs' resources (the DJI SDK's are its own device UI: left out), mended where aapt reads the
# newer format otherwise
for r in "$T"/aar/*/res; do
  n=$(basename "$(dirname "$r")")
  [ "$n" = dji-sdk ] || cp -r "$r" "$A/libres/$n"
done
cd "$A/libres"
# the framework that aapt reads (Debian's, API 29) lacks what API 30+ brought: leave those folders out
rm -rf */*-v3[0-9]*
# material's macros: each @macro/NAME becomes its value
grep -h '<macro name=' */values/values.xml | sed -n 's|.*<macro name="\([^"]*\)">\(.*\)</macro>.*|s@\\@macro/\1\\([^A-Za-z0-9_]\\)@\2\\1@g|p' > "$A/macros.sed"
grep -rl '@macro/' . | while read -r f; do sed -i -f "$A/macros.sed" -f "$A/macros.sed" "$f"; done
# <id>, a format on a framework attribute, and a fraction in <dimen>, in aapt's words
find . -path './*/values*' -name '*.xml' | xargs sed -i -e '/<macro name=/d' \
  -e 's|<id name=|<item type="id" name=|g' \
  -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
  -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen">\2</item>|g'
# an @id/ that the file defines further down
find . -path './*/layout*' -name '*.xml' | xargs sed -i 's|"@id/|"@+id/|g'
cd "$B"
LIBS=""; for d in "$A"/libres/*; do LIBS="$LIBS -S $d"; done

# android:lStar (API 31), which androidx.core's ColorStateListItem reads, at its framework id
cat > "$A/fw/AndroidManifest.xml" <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
cat > "$A/fw/res/values/values.xml" <<'EOF'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
aapt package -f -x -M "$A/fw/AndroidManifest.xml" -S "$A/fw/res" -F "$A/fw.apk"

# first pass: which resources res/ and the AARs define
aapt package -f -m -J "$A/gen" --output-text-symbols "$A" -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" $LIBS --auto-add-overlay -I "$FW" -I "$A/fw.apk" -F "$A/pass1.ap_" 2>&1 | grep -v -e ResTable_typeSpec -e 'is beyond type entryCount' -e 'libpng warning' || true
[ -f "$A/R.txt" ] || { echo "aapt failed"; exit 1; }
mv "$A/R.txt" "$A/R1.txt"
# the names as res/ spells them ("a.b" is a_b in R)
aapt dump resources "$A/pass1.ap_" | sed -n 's|.*spec resource 0x7f[0-9a-f]* [^:]*:\([a-z]*\)/\([^:]*\):.*|\1 \2|p' > "$A/names.txt"

# public.xml: each entry of the R.java files that is defined keeps its value
awk 'FILENAME ~ /names.txt$/ { n = $2; gsub(/[.-]/, "_", n); real[$1 " " n] = $2; next }
     FNR==NR { if ($1 == "int") def[$2 " " $3] = 1; next }
     /static final class [a-z]+/ { match($0, /class [a-z]+/); type = substr($0, RSTART + 6, RLENGTH - 6) }
     /public static int [A-Za-z_0-9]+ = [0-9]+;/ {
       name = $4; val = $6 + 0; k = type " " name
       if (!(k in def) || (k in seen)) next
       seen[k] = 1; if (k in real) name = real[k]
       # an id that only an @+id/ in a layout makes is not there yet when aapt reads public.xml
       if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", name
       printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, val }
     BEGIN { print "<resources>" } END { print "</resources>" }' "$A/R1.txt" "$A/names.txt" $RJAVA > "$A/public/values/public.xml"

# second pass: the resource package, with those ids
aapt package -f -m -J "$A/gen" --output-text-symbols "$A" -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" \
  -S "$A/public" $LIBS --auto-add-overlay -I "$FW" -I "$A/fw.apk" -F "$T/resources.ap_.new" 2>&1 | grep -v -e ResTable_typeSpec -e 'is beyond type entryCount' -e 'libpng warning' || true
[ -f "$T/resources.ap_.new" ] || { echo "aapt failed"; exit 1; }

# the R class of each AAR package, with the values that this package gave its names
for t in "$T"/aar/*/R.txt; do
  d=$(dirname "$t"); [ -s "$t" ] && [ "$(basename "$d")" != dji-sdk ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  o="$T/generated-sources/r/$(echo "$p" | tr . /)"; mkdir -p "$o"
  awk -v pkg="$p" 'FNR==NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    { k = $2 " " $3; if (!(k in val) || (k in done)) next; done[k] = 1
      if ($1 == "int[]") f = "public static final int[] " $3 " = " val[k] ";"
      else f = "public static final int " $3 " = " val[k] ";"
      if (!($2 in body)) types[++n] = $2
      body[$2] = body[$2] "    " f "\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
          print "}" }' "$A/R.txt" "$t" > "$o/R.java"
done

cat > "$PROPS" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.pridevan.mappilotproandroid
EOF
mv "$T/resources.ap_.new" "$T/resources.ap_"
