#!/usr/bin/env bash
# System packages the Maven build needs (Debian 12 "bookworm"; run as root, e.g. from .ci/run).
# aapt            -> /usr/bin/aapt2 (and aapt1), Android 10 build tools
# android-framework-res -> /usr/share/android-framework-res/framework-res.apk (API 29)
# unzip           -> used by scripts/android-res.sh
set -euo pipefail
if ! command -v aapt2 >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res unzip
fi
