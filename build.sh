#!/bin/sh -e
# Links Capacitor for Robolectric, then tests.
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/deps
cd target
C=../node_modules/@capacitor/android/capacitor/src/main
S=
for a in deps/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
done
sed -i 's/<id name/<item type="id" name/' deps/*/res/values/values.xml
P=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' deps/*/AndroidManifest.xml | paste -sd:)
mkdir -p gen
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S $C/res $S \
  -A ../src/main/assets -A $C/assets -I /usr/share/android-framework-res/framework-res.apk \
  -F app.apk -J gen --custom-package com.getcapacitor.android --extra-packages $P
javac -d classes -cp "classes:deps/*" $(find $C/java gen -name '*.java')
cd .. && mvn test "$@"
