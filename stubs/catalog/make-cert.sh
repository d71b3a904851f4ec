#!/bin/sh
# Makes the catalog server's self-signed certificate for catalog.example and store.example
# (DIR/cert.pem, DIR/key.pem) and the trust store the app's JVM is given (DIR/trust.p12).
set -e
dir=${1:-target/catalog}
[ -f "$dir/trust.p12" ] && exit 0
mkdir -p "$dir"
openssl req -x509 -newkey rsa:2048 -nodes -days 365 -subj /CN=catalog.example \
  -addext "subjectAltName=DNS:catalog.example,DNS:store.example" \
  -keyout "$dir/key.pem" -out "$dir/cert.pem" 2>/dev/null
keytool -importcert -noprompt -alias catalog -file "$dir/cert.pem" \
  -keystore "$dir/trust.p12" -storetype PKCS12 -storepass catalog >/dev/null 2>&1
