#!/usr/bin/env bash
# Starts the io server stand-in (unless one already listens) and the program through its launcher.
# STATE: the server's state folder (default ./stub-state). Extra arguments go to the program's JVM.
set -euo pipefail
cd "$(dirname "$0")"
[ -f archiveclipboard/target/install/loader.jar ] || mvn -B -q install -DskipTests
STATE=${STATE:-$PWD/stub-state}
STUBS=$PWD/stubs/target/archiveclipboard-stubs-1.0.0.jar
if ! (exec 3<>/dev/tcp/localhost/8743) 2>/dev/null; then
	java -Dstub.state="$STATE" -jar "$STUBS" &
	server=$!
	trap 'kill $server' EXIT
	until (exec 3<>/dev/tcp/localhost/8743) 2>/dev/null; do sleep 0.2; done
fi
java --add-opens java.base/java.net=ALL-UNNAMED \
	-Djava.system.class.loader=stubs.loader.Java8ClassLoader \
	-Djavax.net.ssl.trustStore="$STATE/server.p12" -Djavax.net.ssl.trustStorePassword=changeit \
	"$@" -cp archiveclipboard/target/install/loader.jar:"$STUBS" com.daldalin.loader.Start
