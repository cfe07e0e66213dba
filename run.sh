#!/usr/bin/env bash
# Builds the program and starts it in MicroEmulator (a 240x320 window; use `xvfb-run -a ./run.sh`
# on a machine without a display). Arguments are passed on to the emulator.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -ntp package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/cp.txt
mkdir -p target/home
exec java -Duser.home="$PWD/target/home" -cp "target/classes:$(cat target/cp.txt)" \
    org.microemu.app.Main --appclassloader system --resizableDevice 240 320 "$@" \
    com.tencent.mm.ui.WeChat --propertiesjad wechat.jad
