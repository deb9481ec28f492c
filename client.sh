#!/usr/bin/env bash
# Builds the mod if needed and starts the stand-in client with the game directory run/, reading
# one command a line from standard input.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
mkdir -p run
cd run
exec java -Dfile.encoding=UTF-8 -cp "../target/classes:$(cat ../target/classpath.txt)" net.fabricmc.loader.standin.Loader
