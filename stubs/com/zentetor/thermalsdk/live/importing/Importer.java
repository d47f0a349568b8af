// Stand-in for the thermal camera SDK's importer interface: the methods CppImporter implements.
package com.zentetor.thermalsdk.live.importing;

import java.io.IOException;
import java.util.List;

public interface Importer {
    @Deprecated
    List<FileObject> listImages(FolderObject path, ListFlag... flags) throws IOException;

    List<FileObject> listImages(FolderObject path) throws IOException;

    @Deprecated
    List<FolderObject> listWorkfolders(FolderObject path, ListFlag... flags) throws IOException;

    List<FolderObject> listWorkfolders() throws IOException;

    void importFile(FileObject source, String destinationFolder, CollisionOption collisionOption, OnCompletion onCompletion, OnError onError, ProgressCallback progressCallback);

    void importFiles(List<FileObject> sources, String destinationFolder, CollisionOption collisionOption, OnFileCompletion onCompletion, OnFileError onError, ProgressCallback progressCallback);

    void importFile(FileObject source, OnReceived onReceived, OnError onError, ProgressCallback progressCallback);

    void cancelAll();
}
