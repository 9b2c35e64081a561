#!/bin/sh
# Stand-in for the IDE's create-dt-jar script: writes a plain design-time jar for a component
# jar, as the create-dt-jar target of create-dt-jar.xml does (its manifest names the component
# jar and taglib URI; it holds the component jar's META-INF/*.xml and *.tld).
# Usage: create-dt-jar.sh <component-jar> <taglib-uri> <dt-jar>
# A dt-jar given without a folder is written beside the component jar.
if [ $# -ne 3 ]; then
    echo "usage: $0 component-jar taglib-uri dt-jar" >&2
    exit 2
fi
compdir=$(cd "$(dirname "$1")" && pwd) || exit 1
compjar="$compdir/$(basename "$1")"
if [ ! -f "$compjar" ]; then
    echo "$0: no component jar $1" >&2
    exit 1
fi
case "$3" in
    */*) dtjar="$3" ;;
    *) dtjar="$compdir/$3" ;;
esac
work=$(mktemp -d) || exit 1
trap 'rm -rf "$work"' EXIT
mkdir "$work/meta"
printf 'Component-Jar: %s\nTaglib-URI: %s\n' "$(basename "$compjar")" "$2" > "$work/manifest"
(cd "$work/meta" && jar xf "$compjar" META-INF && find . -type f ! -name '*.xml' ! -name '*.tld' -delete)
jar cfm "$dtjar" "$work/manifest" -C "$work/meta" .
