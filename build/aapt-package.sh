#!/usr/bin/env bash
# Packages the manifest, src/main/res and src/main/assets with Debian's aapt into
# target/resources.ap_, the resource APK that Robolectric loads, and fails when the R that aapt
# makes for res/ disagrees with the committed src/main/java/com/evvovio/quiz/R.java on any value.
set -euo pipefail
cd "$(dirname "$0")/.."
gen=target/aapt-r
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ -J "$gen" -m

# One "type.name=value" line for each constant of an R source file.
constants() {
    awk '/static final class/ { type = $5 }
         /static final int [A-Za-z0-9_]+ *= *0x/ {
             sub(/.*static final int /, ""); gsub(/[ ;]/, ""); print type "." $0 }' "$1" | sort
}
test -f "$gen/com/evvovio/quiz/R.java"
differ=$(comm -23 <(constants "$gen/com/evvovio/quiz/R.java") \
                  <(constants src/main/java/com/evvovio/quiz/R.java))
if [ -n "$differ" ]; then
    echo "aapt's R disagrees with src/main/java/com/evvovio/quiz/R.java on:" >&2
    echo "$differ" >&2
    exit 1
fi
