#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res for aapt), takes the pinyin table
# from pinyin4j into a generated res folder, then runs Debian's aapt to make R.java and the resource
# table that Robolectric loads through com/android/tools/test_config.properties.
# Run by Maven (antrun) from the project root; $1 = framework-res.apk.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/classes $t/generated-res/raw $t/generated-sources/r $t/test-classes/com/android/tools
cp $t/pinyin/pinyindb/unicode_to_hanyu_pinyin.txt $t/generated-res/raw/unicode_to_hanyu_pinyin.txt
res_args=() packages=()
for aar in $t/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/classes -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        # Debian's aapt knows <item type="id"> but not the short <id> tag.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
            sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
    -M src/main/AndroidManifest.xml -S src/main/res -S $t/generated-res "${res_args[@]}" \
    -I "$framework" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=obmevio.author_jsc.com
PROPS
