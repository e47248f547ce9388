#!/bin/sh
# Startet das Programm wie beim Anwender (Release-Modus, mit Lizenz-/Demofenster).
# Aufruf: sh start.sh [Produkt]   Produkt: Breeder (Vorgabe), Faktura, Dienstplaner, Collector,
#                                 Trainer, Mailer, Schluessel, DraviTra
# Baut beim ersten Aufruf das Programm und legt den Installationsordner 001_Modules/target/app an.
set -e
cd "$(dirname "$0")"
APP=001_Modules/target/app
[ -d "$APP/lib" ] || mvn -q -B install -DskipTests
[ -f "$APP/update.zip" ] || sh 001_Modules/install/setup.sh "$APP"
if [ -z "$FIREBIRD" ] && [ -d /usr/lib/x86_64-linux-gnu/firebird/3.0 ]; then
	FIREBIRD=/usr/lib/x86_64-linux-gnu/firebird/3.0
	export FIREBIRD
fi
cd "$APP"
# JavaFX (glass) braucht GTK 3; ohne Vorgabe laedt AWT zuerst GTK 2
exec java -Djdk.gtk.version=3 -Duser.language=de -Duser.country=DE -cp "lib/*" Control.Main "$@"
