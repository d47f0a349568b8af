package com.zentetor.thermalsdk.utils;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;

/**
 * A class holds various utils methods to work with files.
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Returns file name based on absolute path by adding suffix number based on name availability.
     *
     * @param absolute           absolute path of the file.
     * @param extWithoutDotPoint file extension, wihout dot point.
     * @return unique file name for given absolute path.
     */
    public static String prepareFileNameCopy(String absolute, String extWithoutDotPoint) {
        // Extract file dir
        File parentFile = new File(absolute).getAbsoluteFile().getParentFile();
        // And file name, without the extension
        String fileName = plainName(absolutePathToName(absolute));

        // Suffixes start at _1 and the first free one is used, so the plain name is never returned
        // even when it is free. E.g. with photo_1.jpg and photo_2.jpg present, photo.jpg gives
        // photo_3.jpg.
        int i = 1;
        // An empty extension gives a name without a dot.
        String ext = extWithoutDotPoint.isEmpty() ? "" : "." + extWithoutDotPoint;
        // Each check lists the directory again, so the cost grows with the number of existing
        // copies times the directory size.
        while (containsFile(parentFile, fileName + "_" + i + ext)) {
            i++;
        }

        return parentFile.getAbsolutePath() + File.separator + fileName + "_" + i + ext;
    }

    /**
     * Returns file name based on absolute path by adding suffix number based on name availability.
     *
     * @param absolute absolute path of the file.
     * @return unique file name for given absolute path.
     */
    public static String prepareFileNameCopy(String absolute) {
        // The extension is read from the file name. With no dot in it the copy has none either,
        // e.g. /d.x/notes gives /d.x/notes_1.
        return prepareFileNameCopy(absolute, plainExt(absolutePathToName(absolute)));
    }

    /**
     * Generates a unique file path in the given directory, creating the directory if needed.
     *
     * @param parentDirPath file parent directory path
     * @param filePrefix    given prefix may be empty, but not null
     * @param fileExtension given extension should start with '.' dot point or will be added.
     * @return unique file path
     * @throws IllegalArgumentException "Parent directory path cannot be null!" for null parentDirPath.
     * @throws IllegalArgumentException "Given path does not point to a directory: /call/path/to/file" for non directory paths which exists physically on your device.
     * @throws IllegalArgumentException "File prefix cannot be null! It may be empty instead." for null filePrefix arguments.
     * @throws IllegalArgumentException "File extension cannot be null or empty." for null or empty fileExtension arguments.
     */
    public static String prepareUniqueFileName(String parentDirPath,
                                               String filePrefix,
                                               String fileExtension) {
        if (parentDirPath == null) {
            throw new IllegalArgumentException("Parent directory path cannot be null!");
        }
        File parentDir = new File(parentDirPath);
        // A missing directory passes this check and is created later; only an existing path that
        // is not a directory is rejected.
        if (parentDir.exists() && !parentDir.isDirectory()) {
            throw new IllegalArgumentException("Given path does not point to a directory: " + parentDirPath);
        }

        if (filePrefix == null) {
            throw new IllegalArgumentException("File prefix cannot be null! It may be empty instead.");
        }

        if (fileExtension == null || fileExtension.isEmpty()) {
            throw new IllegalArgumentException("File extension cannot be null or empty.");
        }
        // E.g. "jpg" becomes ".jpg", while ".jpg" is kept as it is.
        if (!fileExtension.startsWith(".")) {
            fileExtension = "." + fileExtension;
        }

        // Create folder if needed
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }

        // Find next file counter first
        final String dateString = getDateString();
        // This is an effectively final copy: the lambda below cannot capture fileExtension,
        // because it was reassigned above.
        final String extension = fileExtension;
        // Only files with the same extension are compared. list returns null if the directory
        // cannot be read, and findUniqueName treats null as an empty directory.
        String name = findUniqueName(
                parentDir.list((dir, name1) -> name1.endsWith(extension)),
                filePrefix + dateString,
                fileExtension);

        // Generate full and unique output file name
        return parentDirPath + File.separator + name + fileExtension;
    }

    /**
     * The format is YEAR_MM_DD_HH-mm-ss. Calendar.MONTH is zero-based, so one is added: January is 01.
     */
    private static String getDateString() {
        return Calendar.getInstance().get(Calendar.YEAR) + "_" +
                timePadding(Calendar.getInstance().get(Calendar.MONTH) + 1) + "_" +
                timePadding(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) + "_" +
                timePadding(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) + "-" +
                timePadding(Calendar.getInstance().get(Calendar.MINUTE)) + "-" +
                timePadding(Calendar.getInstance().get(Calendar.SECOND));
    }

    private static String timePadding(int value) {
        // Pads to two digits: 7 gives "07" and 12 stays "12".
        return value > 9 ? String.valueOf(value) : "0" + value;
    }

    /**
     * @param destPath path
     * @param content  content
     * @return success
     */
    public static boolean saveToFile(String destPath, String content) {
        try {
            File file = new File(destPath);
            file.createNewFile(); // if file already exists will do nothing
            // FileOutputStream truncates an existing file, so old content is replaced, not
            // appended. The text is encoded with the platform default charset.
            OutputStreamWriter oSW = new OutputStreamWriter(new FileOutputStream(file));
            try {
                oSW.write(content);
                oSW.flush();
            } finally {
                oSW.close();
            }
            return true;
        } catch (IOException e) {
            ThermalLog.e(TAG, "IOException: saveToFile() failed: " + e.toString());
            return false;
        }
    }

    /**
     * @param destPath path
     * @param content  content
     * @return success
     */
    public static boolean saveToFile(String destPath, byte[] content) {
        try {
            File file = new File(destPath);
            file.createNewFile(); // if file already exists will do nothing
            // An existing file is truncated, and the bytes are written exactly as given.
            FileOutputStream oSW = new FileOutputStream(file);
            try {
                oSW.write(content);
                oSW.flush();
            } finally {
                oSW.close();
            }
            return true;
        } catch (IOException e) {
            ThermalLog.e(TAG, "IOException: saveToFile() failed: " + e.toString());
            return false;
        }
    }

    /**
     * files holds names ending in extension. Each name has the extension cut off by length and is
     * compared to prefix. On a match the prefix gets -1, then -2 and so on, and the scan restarts
     * from the first file, since an earlier entry may match the new prefix. E.g. with P.jpg and
     * P-1.jpg present, P gives P-2.
     */
    private static String findUniqueName(String[] files, String prefix, String extension) {
        if (files != null && files.length != 0) {
            // Find the counter
            int counter = 1;
            int i = 0;
            while (i < files.length) {
                String name = files[i].substring(0, files[i].length() - extension.length());
                if (name.equals(prefix)) {
                    // The first duplicate gets a "-1" suffix
                    if (counter == 1) {
                        prefix += "-" + counter;
                    } else {
                        // Remove last 1 or 2 characters depending on the new length of the counter
                        int cutoff = counter > 10 ? 2 : 1;
                        // The cut removes the previous counter's digits. At counter 10 the single
                        // "9" is replaced, giving -10; at 11 both digits of "10" are replaced,
                        // giving -11.
                        prefix = prefix.substring(0, prefix.length() - cutoff) + counter;
                    }
                    counter++;
                    // Reset index to 0 to start the check over again
                    i = 0;
                    continue;
                }
                i++;
            }
        }
        return prefix;
    }

    /**
     * Get plain file name from the url
     *
     * @param url http url to parse
     * @return file name as string
     */
    public static String urlToName(String url) {
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        int index = url.lastIndexOf("/");
        return url.substring(index + 1);
    }

    /**
     * Extract file name from the absolute path
     *
     * @param url absolute path of the file.
     * @return extracted file name
     */
    public static String absolutePathToName(String url) {
        // Only the last path element is taken; the file does not need to exist.
        return new File(url).getName();
    }

    /**
     * Get plain name based on the last '.'
     *
     * @return file name as string, where extension is ignored.
     */
    private static String plainName(String name) {
        int index = name.lastIndexOf(".");
        // index > 0 keeps a leading dot: ".hidden" stays ".hidden", and "a.tar.gz" gives "a.tar".
        return (index > 0) ? name.substring(0, index) : name;
    }

    /**
     * Get plain extension based on the last '.'
     *
     * @return extension without the dot, or an empty string if there is none
     */
    private static String plainExt(String name) {
        int index = name.lastIndexOf(".");
        // Same rule as plainName: "a.tar.gz" gives "gz", while ".hidden" and "name" give "".
        return (index > 0) ? name.substring(index + 1) : "";
    }

    /**
     * Check if file name list contains a file.
     *
     * @param directory parent directory of the file.
     * @param fileName  file name to check.
     * @return true, if file name exists in the parent directory.
     */
    private static boolean containsFile(File directory, String fileName) {
        File[] files = directory.listFiles();
        // A folder that is missing or can't be read holds no file.
        if (files == null) return false;
        for (File file : files) {
            // Names are compared exactly, so the match is case sensitive whatever the file system.
            if (file.getName().equals(fileName)) {
                return true;
            }
        }
        return false;
    }
}
