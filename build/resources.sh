#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar and links the app's and their
# resources with Debian's aapt2, giving each resource the id that the committed R.java holds.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
PKG=ua.com.weltalia.hi
rm -rf $T/aar/x $T/res $T/generated-sources/r
mkdir -p $T/aar/x $T/res $T/classes $T/test-classes $T/generated-sources/r

# The stable ids: every "int name = 0x7f..." of R.java, as "package:type/name = id".
awk -v pkg=$PKG '
  /static final class / { type = $5 }
  /static final int [A-Za-z_0-9]+ = 0x7f/ { sub(";", "", $7); print pkg ":" type "/" $5 " = " $7 }
' src/main/java/ua/com/weltalia/hi/R.java > $T/res/stable-ids.txt

libs=()
extra=()
for aar in $T/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/x/$name
  unzip -qo "$aar" -d "$dir"
  # Test-scope AARs (those not among the runtime ones) go on the test class path only.
  if [ -e "$T/aar/main/$name.aar" ]; then dest=$T/classes; else dest=$T/test-classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
  done
  if [ -e "$T/aar/main/$name.aar" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$T/res/$name.zip"
    libs+=(-R "$T/res/$name.zip")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

aapt2 compile --dir src/main/res -o $T/res/app.zip
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
# app.zip comes again as the last overlay, so the app's values win over the libraries' (app_name).
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" "${assets[@]}" \
  --stable-ids $T/res/stable-ids.txt \
  -o $T/resources.ap_ --java $T/generated-sources/r $T/res/app.zip "${libs[@]}" -R $T/res/app.zip
# The app's R is the committed one; only the libraries' R classes are compiled.
rm -rf $T/generated-sources/r/ua
