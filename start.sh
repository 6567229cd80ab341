#!/bin/bash
# Starts the stand-in server, then the app under Robolectric (AppHost); prints dialogs and JS calls, writes a PNG.
set -euo pipefail
cd "$(dirname "$0")"
bash stubs/server/start.sh
mvn -B -ntp -q test -Dtest=AppHost -DtrimStackTrace=false
