#!/bin/sh
# Run an example's main (a Robolectric-run class) with this script's stdin attached.
# Usage: printf 'next\nnext\n' | start/run-example.sh com.dorrevik.example.PagingExample [ARGS...]
set -e
cd "$(dirname "$0")/.."
MAIN="$1"; shift
# </dev/null: the mvn runs must not touch our stdin (it is meant for the example).
mvn -q -B test-compile </dev/null
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" "$MAIN" "$@"
