#!/usr/bin/env bash
# Run by Maven before javac: compiles the Kotlin sources (with the Java ones beside them for reference) with the
# Kotlin compiler copied to target/build-tools, then puts the classes where javac and the tests see them.
# Usage: kotlinc.sh <target dir> <compile classpath>
set -euo pipefail
target=$1; classpath=$2; base=$(realpath "$(dirname "$0")/..")
grep -q '\.kt$' "$target/kotlin-sources.txt" || exit 0
rm -rf "$target/kotlin-classes"
# kotlinc reads the classpath wrongly when its output folder is on it, hence its own output folder; android-all
# carries Kotlin metadata newer than this compiler reads; the code was written against an SDK without nullability
# annotations, so they are ignored
java -Xmx2g -cp "$target/build-tools/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -nowarn -jvm-target 1.8 -module-name yomo \
  -Xskip-metadata-version-check \
  -Xnullability-annotations=@android.annotation:ignore -Xnullability-annotations=@android.support.annotation:ignore \
  -Xplugin="$target/build-tools/kotlin-android-extensions.jar" \
  -P plugin:org.jetbrains.kotlin.android:package=cn.com.sysato \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$base/src/main/res" \
  -cp "$classpath" -d "$target/kotlin-classes" @"$target/kotlin-sources.txt"
cp -r "$target/kotlin-classes/." "$target/classes/"
