#!/bin/sh
# Startet das Programm wie beim Anwender (Release-Modus, mit Lizenz-/Demofenster).
# Aufruf: sh start.sh [Produkt]   Produkt: Breeder (Vorgabe), Faktura, Dienstplaner, Collector,
#                                 Trainer, Mailer, Schluessel, DraviTra
# Baut beim ersten Aufruf das Programm und legt den Installationsordner 001_Modules/target/app an.
# Mit STANDIN=ORDNER antwortet der Ersatz fuer die Server des Herstellers (stubs/, Port 443) aus den Dateien in ORDNER.
set -e
[ -z "$STANDIN" ] || STANDIN=$(cd "$STANDIN" && pwd)
cd "$(dirname "$0")"
APP=001_Modules/target/app
[ -d "$APP/lib" ] || mvn -q -B install -DskipTests
[ -f "$APP/update.zip" ] || sh 001_Modules/install/setup.sh "$APP"
if [ -z "$FIREBIRD" ] && [ -d /usr/lib/x86_64-linux-gnu/firebird/3.0 ]; then
	FIREBIRD=/usr/lib/x86_64-linux-gnu/firebird/3.0
	export FIREBIRD
fi
if [ -n "$STANDIN" ]; then
	sh stubs/umgebung.sh "$APP/standin"
	java -cp "$APP/lib/*" standin.HerstellerServer "$STANDIN" "$APP/standin/standin.p12" &
	SERVER=$!
	# beendet den Ersatz, sobald das Programm endet (exec unten behaelt die PID dieses Skripts)
	( while kill -0 $$ 2>/dev/null; do sleep 2; done; kill $SERVER ) &
	JDK_JAVA_OPTIONS="-Djdk.net.hosts.file=standin/hosts -Djavax.net.ssl.trustStore=standin/standin.p12 -Djavax.net.ssl.trustStorePassword=standin"
	export JDK_JAVA_OPTIONS
fi
cd "$APP"
# JavaFX (glass) braucht GTK 3; ohne Vorgabe laedt AWT zuerst GTK 2
exec java -Djdk.gtk.version=3 -Duser.language=de -Duser.country=DE -cp "lib/*" Control.Main "$@"
