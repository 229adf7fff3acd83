#!/bin/sh
# Debian's aapt (v1, Android 10) + framework-res.apk (API 29) and unzip, which the Maven build calls.
# Run once before `mvn -B test` (CI: `sh scripts/install-aapt.sh && mvn -B test`).
set -eu
if command -v aapt >/dev/null && command -v unzip >/dev/null \
   && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
$SUDO apt-get update -qq
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res unzip
