// Stand-in for the thermal camera SDK's importing FolderObject; only named by CppImporter.
package com.zentetor.thermalsdk.live.importing;

public class FolderObject {
}
