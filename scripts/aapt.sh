#!/bin/bash
# Builds the resources with aapt2: R (into target/generated-sources/r) and target/resources.ap_.
# Every resource named in the first commit's R pieces keeps its id (a stable-ids file made from them).
set -e
cd "$(dirname "$0")/.."
mkdir -p target/aapt
out=$(mktemp -d target/aapt/run.XXXXXX)
trap 'rm -rf $out' EXIT
r=src/main/java/com/fenmebex/kangxulaile
awk '
	/class styleable/ { skip = 1 }
	/public static final class [a-z]+/ { if ($0 !~ /styleable/) skip = 0; match($0, /class [a-z]+/); type = substr($0, RSTART + 6, RLENGTH - 6) }
	!skip && /public static final int [A-Za-z0-9_]+ *= *(0x[0-9a-fA-F]+|[0-9]+);/ {
		match($0, /int [A-Za-z0-9_]+/); name = substr($0, RSTART + 4, RLENGTH - 4)
		match($0, /= *(0x[0-9a-fA-F]+|[0-9]+)/); v = substr($0, RSTART, RLENGTH); sub(/= */, "", v)
		if (v !~ /^0x/) v = sprintf("0x%08x", v + 0)
		key = type "/" name
		if (!(key in seen)) { seen[key] = 1; print "com.fenmebex.kangxulaile:" key " = " tolower(v) }
	}' $r/R.java $r/R.2.java $r/R.3.java $r/R.4.java $r/R.5.java $r/R.6.java > $out/stable-ids.txt
aapt2 compile --dir src/main/res -o $out/res.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
	--java $out/r --stable-ids $out/stable-ids.txt -o $out/resources.ap_ $out/res.zip
mv $out/resources.ap_ target/resources.ap_
mv $out/stable-ids.txt target/aapt/stable-ids.txt
r=com/fenmebex/kangxulaile/R.java
mkdir -p target/generated-sources/r/$(dirname $r)
cmp -s $out/r/$r target/generated-sources/r/$r || mv $out/r/$r target/generated-sources/r/$r
