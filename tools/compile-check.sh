#!/usr/bin/env bash
# usage: tools/compile-check.sh BUILD_DIR [--write] [--tests] [--only PATH_PREFIX]
# Runs the build's resource step into BUILD_DIR (a private folder, so helpers don't share target/), then
# tools/compile-check.py, which reports which files of src/main/java don't compile yet and why.
set -euo pipefail
cd "$(dirname "$0")/.."
dir="$(mkdir -p "$1" && cd "$1" && pwd)"; shift
mvn -B -q -o -DbuildDir="$dir" generate-sources >"$dir/gen.log" 2>&1 || { tail -40 "$dir/gen.log"; exit 2; }
python3 tools/compile-check.py "$dir" "$@"
