// Stand-in for the thermal camera SDK's importing callback OnFileError; only named by CppImporter.
package com.zentetor.thermalsdk.live.importing;

public interface OnFileError {
}
