#!/usr/bin/env bash
# Builds the program, starts the replacement server on 127.0.0.1 and the program in MicroEmulator
# (a 240x320 Series 40 phone, stubs/device/s40/device.xml; use `xvfb-run -a ./run.sh` on a machine without a display). Arguments are
# passed on to the emulator. HTTP_PORT and LONG_PORT choose the server's ports.
set -euo pipefail
cd "$(dirname "$0")"
HTTP_PORT=${HTTP_PORT:-8080}
LONG_PORT=${LONG_PORT:-8081}
mvn -q -B -ntp package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/cp.txt
CP="target/classes:stubs/device:$(cat target/cp.txt)"
# the phone's file system: MicroEmulator maps file:///c/ to target/home/.microemulator/filesystem/c
FS=target/home/.microemulator/filesystem/c
mkdir -p "$FS/private" "$FS/photos"
java -cp "$CP" server.ReplacementServer "$HTTP_PORT" "$LONG_PORT" > target/server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
java -Duser.home="$PWD/target/home" -Dwechat.server=127.0.0.1:$HTTP_PORT -Dwechat.server.long=127.0.0.1:$LONG_PORT \
    -Dfileconn.dir.private=file:///c/private/ -Dfileconn.dir.photos=file:///c/photos/ -Dcom.nokia.mid.imei=000000000000001 \
    -Dcom.nokia.mid.imsi=001010000000001 -cp "$CP" org.microemu.app.Main --appclassloader system --device s40/device.xml \
    --impl org.microemu.cldc.file.FileSystem "$@" \
    com.tencent.mm.ui.WeChat --propertiesjad wechat.jad
