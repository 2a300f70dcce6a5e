#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied under target/aars, puts their classes on the
# class paths, and has Debian's aapt make vts.ansschool.R, the libraries' R classes and the
# resource APK that Robolectric loads. Run by Maven in generate-sources, from the project folder.
set -euo pipefail
T=target
rm -rf "$T/aar-x" "$T/r"
mkdir -p "$T/aar-x" "$T/r" "$T/classes" "$T/test-classes"
res=(-S src/main/res)
pkgs=()
for scope in main test; do
  [ -d "$T/aars/$scope" ] || continue
  out="$T/classes"; [ $scope = test ] && out="$T/test-classes"
  while IFS= read -r aar; do
    rel=${aar#"$T/aars/$scope/"}
    [ $scope = test ] && [ -f "$T/aars/main/$rel" ] && continue
    dir="$T/aar-x/${rel%.aar}"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ $scope = main ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done < <(find "$T/aars/$scope" -name '*.aar' | sort)
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/r" -F "$T/resources.ap_" \
  --extra-packages "$extra"
javac -nowarn --release 8 -d "$T/classes" $(find "$T/r" -name R.java)
