#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, rewrites vlayout and SmartRefreshLayout to androidx with jarjar,
# and runs Debian's aapt to make R for cc.fenvatec and every library package, plus target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res_args=() pkgs=()
for dir in aars test-aars; do
  out=$T/classes; [ $dir = test-aars ] && out=$T/test-classes
  for f in $T/$dir/*.aar; do
    name=$(basename "$f" .aar); d=$T/aar/$name
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
      jar=$d/classes.jar
      if [[ $name == vlayout-* ]]; then
        printf '%s\n' 'rule android.support.annotation.** androidx.annotation.@1' \
          'rule android.support.v4.util.** androidx.collection.@1' \
          'rule android.support.v4.view.ViewCompat androidx.core.view.ViewCompat' \
          'rule android.support.v4.view.** androidx.viewpager.widget.@1' \
          'rule android.support.v7.widget.** androidx.recyclerview.widget.@1' > $d/rules.txt
      elif [[ $name == refresh-* ]]; then
        printf '%s\n' 'rule android.support.annotation.** androidx.annotation.@1' \
          'rule android.support.design.widget.AppBarLayout** com.google.android.material.appbar.AppBarLayout@1' \
          'rule android.support.design.widget.CoordinatorLayout** androidx.coordinatorlayout.widget.CoordinatorLayout@1' \
          'rule android.support.v4.app.** androidx.fragment.app.@1' \
          'rule android.support.v4.content.** androidx.core.content.@1' \
          'rule android.support.v4.view.ViewPager** androidx.viewpager.widget.ViewPager@1' \
          'rule android.support.v4.view.** androidx.core.view.@1' \
          'rule android.support.v4.widget.** androidx.core.widget.@1' \
          'rule android.support.v7.widget.** androidx.recyclerview.widget.@1' > $d/rules.txt
      fi
      if [ -f $d/rules.txt ]; then
        java -jar $T/tools/jarjar.jar process $d/rules.txt $jar $d/classes-androidx.jar
        jar=$d/classes-androidx.jar
      fi
      [ -f "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*'
      for lib in "$d"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d $out -x 'META-INF/*'; done
      touch "$d/.done"
    fi
    if [ $dir = aars ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I $FRAMEWORK --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=cc.fenvatec
PROPS
