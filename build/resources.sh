#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, makes R for
# the app and every library with one aapt run, and prepares the stand-in servers' host file and
# certificate. Arguments: the build directory, the loopback address of the stand-in servers.
set -euo pipefail
out=$1
address=${2:-127.0.0.1}
top=$(cd "$(dirname "$0")/.." && pwd)
aars=$out/aars
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        # Robolectric's test-only AARs (androidx.test) go to the test class path.
        case "$(basename "$aar")" in androidx.*) dest=$out/test-classes ;; *) dest=$out/classes ;; esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # support-v4's classes.jar is empty: unzip exits 11 there.
            [ -f "$jar" ] && { unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; }
        done
    fi
    case "$(basename "$aar")" in androidx.*) continue ;; esac
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" \
    -S "$top/src/main/res" "${res_args[@]}" \
    -A "$top/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"

# The app's host names resolve to this machine for tests and runs (-Djdk.net.hosts.file).
hosts="localhost cp.newsfeed.example min-api.cryptocompare.com app-content.example app-assets.example banners.example"
: > "$out/hosts"
for h in $hosts; do echo "$address $h" >> "$out/hosts"; done
# A self-signed certificate for the HTTPS stand-in server, trusted by the test JVM.
if [ ! -f "$out/standin.jks" ]; then
    san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
    keytool -genkeypair -keystore "$out/standin.jks" -storepass standin -keypass standin \
        -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" \
        -ext "SAN=${san%,}" >/dev/null 2>&1
fi
