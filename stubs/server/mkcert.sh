#!/bin/bash
# Makes the backend stand-in's TLS key pair (target/stub-certs/server.p12) for every name in stubs/hosts, and a truststore (trust.p12) holding its certificate; does nothing if both exist.
set -e
cd "$(dirname "$0")/../.."
dir=target/stub-certs
[ -f $dir/server.p12 ] && [ -f $dir/trust.p12 ] && exit 0
mkdir -p $dir
rm -f $dir/server.p12 $dir/trust.p12 $dir/server.pem
san=$( (awk '!/^#/ && NF >= 2 {print $2}' stubs/hosts; echo localhost) | sort -u | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=StubServer" \
	-ext "SAN=$san,ip:127.0.0.1" -storetype PKCS12 -keystore $dir/server.p12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stubserver -keystore $dir/server.p12 -storepass changeit -file $dir/server.pem
keytool -importcert -noprompt -alias stubserver -file $dir/server.pem -storetype PKCS12 -keystore $dir/trust.p12 -storepass changeit
