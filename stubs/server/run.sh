#!/bin/sh
# Server stand-in (stubs/server), replacing the app maker's server: compiles src/ with javac into a
# temp dir (or $STAND_BUILD) and starts it on 127.0.0.1 with seed.json, reading the API paths from
# the app's sources (../../src/main).
#   run.sh PORT [PORTFILE]   PORT 0 picks a free port; the port is printed and, if given, written to PORTFILE
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
PORT=${1:-0}
PORTFILE=${2:-}
GSON=${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar}
OUT=${STAND_BUILD:-$(mktemp -d "${TMPDIR:-/tmp}/stand-server.XXXXXX")}
mkdir -p "$OUT"
if javac -help 2>&1 | grep -q -- "--release"; then LEVEL="--release 8"; else LEVEL="-source 8 -target 8"; fi
javac -nowarn -encoding UTF-8 $LEVEL -cp "$GSON" -d "$OUT" $(find "$HERE/src" -name '*.java')
if [ -n "$PORTFILE" ]; then rm -f "$PORTFILE"; fi
exec java -Djava.awt.headless=true -Dfile.encoding=UTF-8 -Dstand.seed="$HERE/seed.json" -cp "$OUT:$GSON" stand.server.Main "$PORT" $PORTFILE
