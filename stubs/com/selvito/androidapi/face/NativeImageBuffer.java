// Stand-in for the native face SDK (libfacesdk not served): an opaque native image buffer.
package com.selvito.androidapi.face;

public class NativeImageBuffer {
}
