#!/usr/bin/env bash
# Makes the forum server stand-in's TLS key (one self-signed certificate naming every host in the hosts
# file) and a trust store holding that certificate, for the test JVM. Usage: forum-keystore.sh HOSTS TARGET
set -euo pipefail
hosts="$1"; target="$2"
key="$target/forum-server.p12"; trust="$target/forum-trust.p12"
[ -f "$key" ] && [ -f "$trust" ] && [ "$key" -nt "$hosts" ] && exit 0
mkdir -p "$target"; rm -f "$key" "$trust" "$target/forum-server.crt"
san=$(grep -v '^#' "$hosts" | awk '{for (i = 2; i <= NF; i++) print "dns:" $i}' | sort -u | paste -sd, -)
keytool -genkeypair -noprompt -alias forum -keyalg RSA -keysize 2048 -validity 3650 -dname CN=forum-server \
  -ext "SAN=$san" -storetype PKCS12 -keystore "$key" -storepass changeit -keypass changeit
keytool -exportcert -noprompt -alias forum -keystore "$key" -storepass changeit -file "$target/forum-server.crt"
keytool -importcert -noprompt -alias forum -file "$target/forum-server.crt" -storetype PKCS12 -keystore "$trust" -storepass changeit
