#!/usr/bin/env bash
# Starts the app under Robolectric as Android starts it: AppTestRunner starts the server stand-in
# (stubs/server) on a free port of 127.0.0.1 and points the app's address setting (horoyoffice.baseUrl)
# at it; Robolectric creates BaseApplication from the manifest and launches the manifest's launcher.
# Leaves a screenshot and prints the screen's visible text.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q verify -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false
echo "screenshot: target/screens/launcher.png"
cat target/screens/launcher.txt
