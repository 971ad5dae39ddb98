#!/bin/sh
# Unpacks every AAR that maven-dependency-plugin copied to target/aar, puts its classes into
# target/classes, links the app's and the libraries' resources with aapt (R for each package)
# and writes Robolectric's test_config.
set -e
cd "$(dirname "$0")"
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
T=$PWD/target
rm -rf $T/aar-x $T/gen && mkdir -p $T/aar-x $T/gen $T/classes $T/test-classes/com/android/tools
RES="-S src/main/res" PKGS=""
for a in $T/aar/*.aar; do
  d=$T/aar-x/$(basename $a .aar)
  unzip -q -o $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -q -o $j -d $T/classes; done
  if [ -d $d/res ]; then  # aapt2-only forms that aapt 1 rejects
    find $d/res -maxdepth 1 -type d \( -name '*-v3[0-9]' -o -name '*-v[4-9][0-9]' \) -exec rm -rf {} +  # > API 29
    find $d/res -path '*/values*/*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="android:lStar"/>##g' -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    # aapt2 <macro>: inline @macro/x references, then drop the definitions
    grep -ho '<macro name="[^"]*">[^<]*</macro>' $d/res/values/*.xml 2>/dev/null \
      | sed 's#<macro name="\([^"]*\)">\([^<]*\)</macro>#s|@macro/\1\\([<"]\\)|\2\\1|g#' > $T/macros.sed
    if [ -s $T/macros.sed ]; then
      find $d/res -name '*.xml' -exec sed -i -f $T/macros.sed -f $T/macros.sed -e 's#<macro name="[^"]*">[^<]*</macro>##g' {} +
    fi
    find $d/res -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES="$RES -S $d/res"
  fi
  if [ -s $d/R.txt ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml $RES \
  -I $FW -J $T/gen --extra-packages "${PKGS#:}" -F $T/resources.ap_
# android:lStar (API 31) is unknown to framework-res 29: alias the R field androidx.core reads to its own lStar attr
find $T/gen -name R.java -exec sed -i 's/\(public static final int ColorStateListItem\)_lStar\( = [0-9]*;\)/&\n\1_android_lStar\2/' {} +
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/gen -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.megawifi.tv
P
