/*
 * Wraps a native importer held by a pointer and maps each Importer call onto a static native
 * method that receives that pointer. Every public method first rejects a zero pointer with
 * NullPointerException and then forwards its arguments unchanged. Listings come back from native
 * code as arrays and are wrapped into fixed-size lists. Bulk imports are cut into arrays of at
 * most 100 files, and each array goes to a separate native call that shares the same callbacks.
 */
package com.zentetor.thermalsdk.live.importing;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CppImporter implements Importer
{
    private static final String TAG = CppImporter.class.getSimpleName();
    /**
     * Address of the native importer; every public method treats zero as an error before making
     * any native call.
     */
    private long mNativeInstance;

    /**
     * Ensure no public constructor in order to prevent direct instantiation of this class
     */
    private CppImporter(long cppImporter) {
        mNativeInstance = cppImporter;
    }

    // ------------------ native method implementations ------------------ //

    @Override
    @Deprecated
    public List<FileObject> listImages(FolderObject path, ListFlag... flags) throws IOException
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling listImages()");
        }
        else
        {
            // The varargs flags are reduced to the two booleans the native listing accepts;
            // ListFlag decides from the array whether each one is present.
            boolean recursive = ListFlag.isRecursive(flags);
            boolean showHidden = ListFlag.isShowHidden(flags);
            // Arrays.asList returns a fixed-size view of the native array, so callers that try to
            // add or remove entries get UnsupportedOperationException.
            return Arrays.asList(nativeListImages(mNativeInstance, path, recursive, showHidden));
        }
    }

    @Override
    public List<FileObject> listImages(FolderObject path) throws IOException
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling listImages()");
        }
        else
        {
            // The flag-free overload lists only the given folder, without recursion and without
            // hidden entries.
            boolean recursive = false;
            boolean showHidden = false;
            return Arrays.asList(nativeListImages(mNativeInstance, path, recursive, showHidden));
        }
    }

    @Override
    @Deprecated
    public List<FolderObject> listWorkfolders(FolderObject path, ListFlag... flags) throws IOException
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling listWorkfolders()");
        }
        else
        {
            // The path and flags are ignored, so this deprecated overload gives the same result as
            // listWorkfolders().
            return Arrays.asList(nativeListWorkfolders(mNativeInstance));
        }
    }

    @Override
    public List<FolderObject> listWorkfolders() throws IOException
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling listWorkfolders()");
        }
        else
        {
            return Arrays.asList(nativeListWorkfolders(mNativeInstance));
        }
    }

    @Override
    public void importFile(FileObject source, String destinationFolder, CollisionOption collisionOption, OnCompletion onCompletion, OnError onError, ProgressCallback progressCallback)
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling importFile()");
        }
        else
        {
            nativeImportFile(mNativeInstance, source, destinationFolder, collisionOption, onCompletion, onError, progressCallback);
        }
    }

    @Override
    public void importFiles(List<FileObject> sources, String destinationFolder, CollisionOption collisionOption, OnFileCompletion onCompletion, OnFileError onError, ProgressCallback progressCallback)
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling importFile()");
        }
        else
        {
            // Chunks cap each native call at 100 sources; for 250 sources this yields three calls
            // with 100, 100 and 50 files.
            final List<FileObject[]> sourcesChunks = splitListIntoMultipleArrays(sources, 100);
            // Used only to number chunks in the log.
            int chunkNumber = 0;

            for (FileObject[] sourcesChunk : sourcesChunks)
            {
                ThermalLog.d(TAG, "nativeImportFiles() chunk=" + chunkNumber + ", size=" + sourcesChunk.length);
                // Chunks are handed over one after another in list order, each with the same
                // destination, collision option and callbacks.
                nativeImportFiles(mNativeInstance, sourcesChunk, destinationFolder, collisionOption, onCompletion, onError, progressCallback);
                chunkNumber++;
            }
        }
    }

    // List<FileObject> to FileObject[]
    private List<FileObject[]> splitListIntoMultipleArrays(List<FileObject> largeSize, int arrayItemsMaxCount)
    {
        // A null list fails here with NullPointerException, before the size argument is validated.
        ThermalLog.d(TAG, "splitListIntoMultipleArrays() input list size=" + largeSize.size() + ", chunk size=" + arrayItemsMaxCount);

        if (arrayItemsMaxCount <= 0)
        {
            throw new IllegalArgumentException("Parameter arrayItemsMaxCount must be greater than 0");
        }

        List<FileObject[]> smallerArrays;

        // Passing a zero-length array makes toArray allocate a new FileObject array of exact size;
        // this one is never written, so it can be shared by every chunk.
        final FileObject[] zeroArraySize = new FileObject[0];

        // An empty list also takes this branch and yields one empty array, so importFiles still
        // makes one native call with no sources.
        if (largeSize.size() <= arrayItemsMaxCount)
        {
            ThermalLog.d(TAG, "Input list size=" + largeSize.size() + " - returning whole list, no need to split it");
            smallerArrays = new ArrayList<>(1);
            smallerArrays.add(largeSize.toArray(zeroArraySize));
        }
        else
        {
            // Integer division counts full chunks and the remainder is the size of a partial last
            // chunk: for 250 items and 100 per chunk, this gives 2 full chunks, remainder 50 and a
            // target of 3; for 200 items, remainder 0 and target 2.
            final int arraysTotalCount = largeSize.size() / arrayItemsMaxCount;
            final int lastChunkItemCount = largeSize.size() % arrayItemsMaxCount;
            final int arraysTargetCount = (lastChunkItemCount != 0) ?
                    arraysTotalCount + 1 :// adding additional array for the rest
                    arraysTotalCount;

            ThermalLog.d(TAG, "Input " + largeSize.size() + " items divided into " + arraysTargetCount + " chunks");
            ThermalLog.d(TAG, "Full chunks (size=" + arrayItemsMaxCount + "): " + arraysTotalCount + ", lastChunkSize=" + lastChunkItemCount);

            smallerArrays = new ArrayList<>(arraysTargetCount);

            for (int arrayNumber = 0; arrayNumber < arraysTargetCount; arrayNumber++)
            {
                final int minLargeSize = arrayNumber * arrayItemsMaxCount;
                // Math.min clamps the last chunk to the list end: for 250 items, chunk 2 runs from
                // index 200 to min(300, 250) = 250.
                final int maxLargeSize = Math.min(minLargeSize + arrayItemsMaxCount, largeSize.size());

                ThermalLog.d(TAG, "Populate chunk #" + arrayNumber + ", LargeList-fromIndex (inclusive):" + minLargeSize + ", LargeList-toIndex (exclusive):" + maxLargeSize);

                // subList is only a view of the input list; toArray copies its elements, so each
                // chunk array no longer depends on that list.
                smallerArrays.add(
                        largeSize.subList(
                                minLargeSize,
                                maxLargeSize)// portion of large list from index X to index Y
                                .toArray(zeroArraySize));// new array with the proper items count
            }

        }

        return smallerArrays;
    }


    @Override
    public void importFile(FileObject source, OnReceived onReceived, OnError onError, ProgressCallback progressCallback)
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling importFileToMemory()");
        }
        else
        {
            // This overload has no destination folder and hands the file to onReceived rather than
            // writing it to a folder.
            nativeImportFileToMemory(mNativeInstance, source, onReceived, onError, progressCallback);
        }
    }

    @Override
    public void cancelAll()
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling cancelAll()");
        }
        else
        {
            // Cancellation is handled entirely by the native importer.
            nativeCancelAll(mNativeInstance);
        }
    }


    private static native void nativeCancelAll(long instancePtr);

    private static native FileObject[] nativeListImages(long instancePtr, FolderObject path, boolean recursive, boolean showHidden);

    private static native FolderObject[] nativeListWorkfolders(long instancePtr);

    private static native void nativeImportFile(long instancePtr, FileObject source, String destinationFolder, CollisionOption collisionOption, OnCompletion onCompletion, OnError onError, ProgressCallback progressCallback);

    private static native void nativeImportFiles(long instancePtr, FileObject[] sources, String destinationFolder, CollisionOption collisionOption, OnFileCompletion onCompletion, OnFileError onError, ProgressCallback progressCallback);

    private static native void nativeImportFileToMemory(long instancePtr, FileObject source, OnReceived onReceived, OnError onError, ProgressCallback progressCallback);

    // ------------------ native method implementations end ------------------ //
}
