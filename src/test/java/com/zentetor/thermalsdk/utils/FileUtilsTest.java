/*
 * Checks FileUtils' name builders on a temporary folder. prepareUniqueFileName must create the
 * folder, return dir/IMG_….jpg, and step past taken same-extension variants. prepareFileNameCopy
 * must return the absolute path with the first free _n suffix.
 */
package com.zentetor.thermalsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** FileUtils' unique names, on a temporary folder. */
public class FileUtilsTest {
    /**
     * JUnit deletes this folder and everything in it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // prepareUniqueFileName counts -1, -2 .. -10, -11 among same-extension files; prepareFileNameCopy takes the first free _n
    @Test
    public void uniqueNamesCountPastTakenOnes() throws IOException {
        String unique = null, stem = null;
        // Each attempt uses a fresh folder. The loop stops once the second name extends the first
        // one's stem, and it gives up after three attempts.
        for (int attempt = 0; attempt < 3 && (stem == null || !unique.startsWith(stem + "-")); attempt++) {
            File dir = new File(tmp.getRoot(), "shots" + attempt);
            // The first call passes "jpg" and the second ".jpg", so both spellings must yield one
            // ".jpg" extension.
            String first = FileUtils.prepareUniqueFileName(dir.getPath(), "IMG_", "jpg");
            assertTrue(first, dir.isDirectory() && first.startsWith(dir.getPath() + File.separator + "IMG_") && first.endsWith(".jpg"));
            // The stem drops the four characters of ".jpg".
            stem = first.substring(0, first.length() - 4);
            new File(first).createNewFile();
            // A -11 file with another extension must not count as taken, so the expected answer is
            // -11.jpg.
            new File(stem + "-11.png").createNewFile();
            for (int i = 1; i <= 10; i++) new File(stem + "-" + i + ".jpg").createNewFile();
            unique = FileUtils.prepareUniqueFileName(dir.getPath(), "IMG_", ".jpg");
        }
        // the date in the name is to the second: a retry covers a second that ended between the calls
        assertEquals(stem + "-11.jpg", unique);

        File dir = tmp.newFolder("copies");
        for (String name : new String[]{"photo.jpg", "photo_1.jpg", "photo_2.jpg"}) new File(dir, name).createNewFile();
        String photo = new File(dir, "photo.jpg").getPath();
        // photo_1 and photo_2 are taken, so the copy name is photo_3.
        assertEquals(new File(dir, "photo_3.jpg").getAbsolutePath(), FileUtils.prepareFileNameCopy(photo));
        // With png, photo_1.png is free, so the numbering starts again at _1.
        assertEquals(new File(dir, "photo_1.png").getAbsolutePath(), FileUtils.prepareFileNameCopy(photo, "png"));
        // new.txt does not exist, yet its copy name is still numbered, as new_1.txt.
        assertEquals(new File(dir, "new_1.txt").getAbsolutePath(), FileUtils.prepareFileNameCopy(new File(dir, "new.txt").getPath()));
    }
}
