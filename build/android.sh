#!/bin/sh
# Unpacks AARs into target/classes (test ones into target/test-classes), runs aapt, writes R sources.
set -e
cd "$(dirname "$0")/.."
T=target; G=$T/generated-sources/r
rm -rf $T/aarx $T/res $G
mkdir -p $T/aarx $T/tmp $T/classes $T/test-classes $T/res/ids/values $G
S=""
for a in $T/aar/*.aar $T/aar-test/*.aar; do
  n=$(basename $a .aar); d=$T/aarx/$n; o=$T/classes
  case $a in */aar-test/*) o=$T/test-classes;; esac
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do if [ -f $j ]; then unzip -qo $j -d $o; fi; done
  if [ $o = $T/classes ] && [ -n "$(ls $d/res 2>/dev/null)" ]; then cp -r $d/res $T/res/$n; S="$S -S $T/res/$n"; fi
done
find $T/res -name '*.xml' -path '*/values*' -exec sed -i -e 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' $T/res | sort -u | sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'; echo '</resources>'; } > $T/res/ids/values/ids.xml
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -S $T/res/ids \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ -J $G -m --output-text-symbols $T \
  --extra-packages com.wfmineassistant.wifilifeassistantww
if [ -d src/main/assets ]; then jar uMf $T/resources.ap_ -C src/main assets; fi
for d in $T/aarx/*; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  case $p in androidx.lifecycle.ktx|androidx.lifecycle.runtime|androidx.lifecycle.viewmodel.ktx|androidx.lifecycle.viewmodel.savedstate|androidx.savedstate.ktx) continue;; esac
  if [ ! -s $d/R.txt ]; then continue; fi
  mkdir -p $G/$(echo $p | tr . /)
  awk -v p=$p 'NR==FNR { v=$4; for (i=5; i<=NF; i++) v=v" "$i; m[$1" "$2" "$3]=v; next }
    ($1" "$2" "$3) in m && !s[$0]++ { if (!($2 in c)) o[++n]=$2; c[$2]=c[$2] "    public static final " $1 " " $3 " = " m[$1" "$2" "$3] ";\n" }
    END { printf "package %s;\npublic final class R {\n", p; for (i=1; i<=n; i++) printf "  public static final class %s {\n%s  }\n", o[i], c[o[i]]; print "}" }' \
    $T/R.txt $d/R.txt > $G/$(echo $p | tr . /)/R.java
done
