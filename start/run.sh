#!/bin/sh
# Builds the game for a channel package and runs a start program with this script's standard input.
# Usage: start/run.sh [CHANNEL [MAIN_CLASS [ARGS...]]] < commands
#   CHANNEL: 2324 (default), 5gwan, uc, wandou, pptv; MAIN_CLASS: com.velrobex.start.GameStart (default)
#   or an example's main.
set -e
cd "$(dirname "$0")/.."
CHANNEL="${1:-2324}"
MAIN="${2:-com.velrobex.start.GameStart}"
[ $# -gt 2 ] && shift 2 || shift $#
# </dev/null: the mvn runs must not read the commands meant for the game.
mvn -q -B test-compile -Dchannel="$CHANNEL" </dev/null
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Dgogame.server="${GOGAME_SERVER:-http://127.0.0.1:18631}" \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" "$MAIN" "$@"
