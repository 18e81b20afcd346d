#!/usr/bin/env bash
# Builds the native stand-ins into the classes folder, at the paths their loaders use.
# Usage: build.sh <classes folder> <java.home>
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=$1
jdk=$2
bits=$(getconf LONG_BIT)
cc() { mkdir -p "$(dirname "$2")"; gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$2" "$here/$1"; }
cc zkcrypt.c "$out/dll/$bits/crypt/libzkcrypt.dll"
cc zklicense.c "$out/dll/$bits/license/ZKLicClient.dll"
cc zklicense.c "$out/checklic.dll"
