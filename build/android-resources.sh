#!/usr/bin/env bash
# Does the Android build's part for Maven: unpacks each AAR (its classes into target/classes),
# then has Debian's aapt compile the app's and the AARs' resources, generating R for each package,
# and tells Robolectric where the compiled resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf $out/aar-x
mkdir -p $out/aar-x $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
res=()
packages=com.dorverel.app.lib_base:com.dorverel.app.lib_common_ui:com.dorverel.app.lib_login:com.youquanyun.lib_component
for aar in $out/aar/*.aar; do
    dir=$out/aar-x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d $out/classes; fi
    # The old support library is on the class path only for ARouter's annotation processor.
    case "$aar" in *support-fragment*) continue ;; esac
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        # aapt 1 does not read <id name="x"/>
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk \
    -J $out/generated-sources/r -F $out/resources.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dorverel.app.yqjx
END
