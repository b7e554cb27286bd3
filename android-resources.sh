#!/usr/bin/env bash
# Build step (run by Maven in initialize): unpacks the AARs that Maven copied to target/aars,
# merges their classes into target/aar-classes.jar, makes R with Debian's aapt from src/main/res and
# the AARs' res, merges their assets with the app's, and writes Robolectric's resource config for the tests.
set -e
t=target
rm -rf $t/aar $t/aar-merged $t/merged-assets $t/generated-sources/r
mkdir -p $t/aar $t/aar-merged $t/generated-sources/r $t/test-classes/com/android/tools src/main/assets
cp -r src/main/assets $t/merged-assets
res=(); pk=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $t/aar-merged -x 'META-INF/*'; fi
  for j in $d/libs/*.jar; do if [ -f $j ]; then unzip -qo $j -d $t/aar-merged -x 'META-INF/*'; fi; done
  if [ -d $d/assets ]; then cp -rn $d/assets/. $t/merged-assets/; fi
  if [ -d $d/res ]; then
    res+=(-S $d/res)
    pk+=($(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2))
  fi
done
rm -f $t/aar-classes.jar
(cd $t/aar-merged && jar cf ../aar-classes.jar .)
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A $t/merged-assets -I "$1" \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" -F $t/app.ap_
b=$(pwd)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.lannevo.restaurant\n' \
  $b/$t/app.ap_ $b/src/main/AndroidManifest.xml $b/$t/merged-assets > $t/test-classes/com/android/tools/test_config.properties
