#!/bin/sh
# Builds, then runs an example main (default: the Junhai SDK example) with this script's stdin.
# Usage: printf 'login 13800138000 demo123\npay 600\n' | start/run-example.sh [main.class.Name]
set -e
cd "$(dirname "$0")/.."
MAIN="${1:-com.selvalin.junhaisdk.example.JunhaiExample}"
# </dev/null: the mvn runs must not read our stdin (it is meant for the example).
mvn -q -B -o test-compile </dev/null
mvn -q -B -o dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" "$MAIN"
