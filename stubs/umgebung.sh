#!/bin/sh
# Umgebung fuer die Ersatz-Server in stubs/ (Server des Herstellers, eBay-API), ohne die Adressen im Code zu aendern:
#   ORDNER/hosts        Hosts-Datei fuer die JVM (-Djdk.net.hosts.file): deren Namen auf diesen Rechner
#                       (Hersteller 127.0.0.1, eBay 127.0.0.2, beide Port 443)
#   ORDNER/standin.p12  selbst signiertes Zertifikat fuer diese Namen (PKCS12, Passwort "standin"); Schluessel der
#                       Ersatz-Server und Trust-Store des Programms (-Djavax.net.ssl.trustStore)
# Aufruf: sh stubs/umgebung.sh ORDNER
set -e
DIR=$1
mkdir -p "$DIR"
HERSTELLER="system.vendor.example activation.example updates.vendor.example system.updates.example download.updates.example"
EBAY="api.ebay.com api.sandbox.ebay.com signin.ebay.com signin.sandbox.ebay.com"
{
	echo "127.0.0.1 localhost $(hostname) $HERSTELLER"
	echo "127.0.0.2 $EBAY"
} >"$DIR/hosts"
if [ ! -f "$DIR/standin.p12" ]; then
	SAN=$(for n in $HERSTELLER $EBAY; do printf 'dns:%s,' "$n"; done)
	keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=standin" \
		-ext "SAN=${SAN%,}" -keystore "$DIR/standin.p12" -storetype PKCS12 -storepass standin -keypass standin
fi
