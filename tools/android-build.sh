#!/usr/bin/env bash
# Run by Maven before compiling (pom.xml): unpacks the support library AARs that Maven copied to
# TARGET/aar, puts their classes into TARGET/classes, compiles the app's resources together with
# theirs into R.java and TARGET/resources.ap_ (which Robolectric loads), and makes the key store of
# the stand-in server in stubs/, which the tests take as their trust store.
# Needs Debian's aapt, android-framework-res and unzip. Usage: android-build.sh TARGET STOREPASS
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
mkdir -p "$target/classes" "$target/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
if [ ! -f "$target/stub.p12" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -validity 3650 -dname CN=stub \
    -ext SAN=dns:targem-app.example,dns:www.sync-host.example,dns:sync-server.example,dns:sync-host.example,dns:blog.app.example \
    -keystore "$target/stub.p12" -storetype PKCS12 -storepass "$2" -keypass "$2"
fi
