#!/usr/bin/env bash
# Run by Maven before javac: compiles the Kotlin sources (with the Java ones beside them for reference) with the
# Kotlin compiler copied to target/kotlinc, then puts the classes where javac and the tests see them.
# Usage: kotlinc.sh <target dir> <compile classpath>
set -euo pipefail
target=$1; classpath=$2; base=$(realpath "$(dirname "$0")/..")
grep -q '\.kt$' "$target/kotlin-sources.txt" || exit 0
rm -rf "$target/kotlin-classes"
# kotlinc reads the classpath wrongly when its output folder is on it, hence its own output folder
java -Xmx2g -cp "$target/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -nowarn -jvm-target 1.8 -module-name yomo \
  -Xskip-metadata-version-check \
  -Xplugin="$target/kotlinc/kotlin-android-extensions.jar" \
  -P plugin:org.jetbrains.kotlin.android:package=cn.com.sysato \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$base/src/main/res" \
  -cp "$classpath" -d "$target/kotlin-classes" @"$target/kotlin-sources.txt"
cp -r "$target/kotlin-classes/." "$target/classes/"
