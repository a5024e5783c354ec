#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin
# copied every AAR: compile/runtime ones to target/aar/, test-only ones to target/aar-test/.
#  1. puts each AAR's classes.jar (and libs/*.jar) on the class path by unzipping it into
#     target/classes (test-only AARs: target/test-classes);
#  2. runs Debian's aapt over src/main/res + every AAR's res/: R.java for the app, for
#     com.caldeto.nim.uikit, com.welmebex.wepay and every AAR package that has an R.txt, plus target/resources.ap_ (with src/main/assets).
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
EXTRA_PACKAGES=com.caldeto.nim.uikit:com.welmebex.wepay

unzip_jars() { # $1 = dir of .aar files (each is unpacked to a folder beside it), $2 = classes dir
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    aar=${f%.aar}/
    rm -rf "$aar" && unzip -qo "$f" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
  done
  return 0
}
unzip_jars $T/aar $T/classes
[ -d $T/aar-test ] && unzip_jars $T/aar-test $T/test-classes

res_args=(-S src/main/res)
[ -d src/main/assets ] && res_args+=(-A src/main/assets)
pkgs=$EXTRA_PACKAGES
for aar in $T/aar/*/; do
  [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ] && res_args+=(-S "$aar"res)
  if [ -s "$aar"R.txt ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
    case ":$pkgs:" in *":$pkg:"*) ;; *) pkgs=$pkgs:$pkg ;; esac
  fi
done

# aapt 1 can't read <id name=".."/> (lifecycle 2.3+, savedstate 1.1+) nor a format on an
# android: attr inside declare-styleable (constraintlayout 2.x): rewrite those
sed -i -E -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
  -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' $T/aar/*/res/values*/*.xml
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I $FRAMEWORK_RES \
  -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/resources.ap_

