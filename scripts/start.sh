#!/bin/sh
# Starts the replacement server and runs the app in Robolectric from the launcher to the main screen,
# printing what each screen shows and writing a PNG of it to target/screens/ (cc.fenvatec.server.RunApp).
cd "$(dirname "$0")/.." && exec mvn -q -B test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java \
  -Dexec.mainClass=cc.fenvatec.server.RunApp -Dexec.classpathScope=test -Drobolectric.usePreinstrumentedJars=false
