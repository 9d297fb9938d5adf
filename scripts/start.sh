#!/usr/bin/env bash
# Starts the app under Robolectric against the shop-server stand-in, as a user starts it:
#   bash scripts/start.sh                      launcher (splash) -> main screen
#   bash scripts/start.sh 'ROUTE-OR-LINK'      then opens that route or link through the app's router
# Prints the texts on the screen and saves target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "-Dstart.link=${1:-}" 2>&1 \
  | sed -n '/^== screen/,/^== screenshot/p'
test -f target/screen.png
