#!/bin/bash
# Maven puts no aar on a classpath: this unpacks each aar's classes into target/classes (test
# scope: target/test-classes) and has aapt make R, for the app and each aar's package, and the
# resource apk that Robolectric reads. Usage: aars.sh LOCAL_REPOSITORY "ARTIFACTS"
set -e
res=(); pkgs=; gen=target/generated-sources/r
mkdir -p $gen target/aar target/classes target/test-classes/com/android/tools
for a in $(echo "$2" | tr -d '[],'); do
  IFS=: read group id type version scope <<< "$a"
  [ "$type" = aar ] || continue
  dir=target/aar/$group.$id; out=target/classes
  [ "$scope" = test ] && out=target/test-classes
  rm -rf $dir && unzip -qo "$1/${group//.//}/$id/$version/$id-$version.aar" -d $dir
  [ -f $dir/classes.jar ] && unzip -qo $dir/classes.jar -d $out
  [ "$scope" = test ] && continue
  [ -d $dir/res ] && res+=(-S $dir/res)
  pkgs+=:$(grep -o 'package="[^"]*"' $dir/AndroidManifest.xml | head -1 | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -J $gen -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages ${pkgs#:} -I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_
printf '%s\n' android_merged_manifest=src/main/AndroidManifest.xml android_resource_apk=target/app.ap_ \
  android_custom_package=ph.solmedor.instasave > target/test-classes/com/android/tools/test_config.properties
