// Stand-in for the thermal camera SDK's importing callback ProgressCallback; only named by CppImporter.
package com.zentetor.thermalsdk.live.importing;

public interface ProgressCallback {
}
