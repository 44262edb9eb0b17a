/*
 * Runs GreenDaoGenerator.main by reflection with user.dir pointed at a temporary folder, then
 * checks the sources written there. It checks the file count, a sample of entities with their
 * DAOs, the schema version in DaoMaster and one property index in a DAO. The generator class must
 * not have been loaded earlier in the same JVM, or it would still write under the real folder.
 */
package com.lanbera.sherlynchopra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The generator writes the entity and DAO classes of its schema under app/src/main/java of the
 * folder it runs in (user.dir, read when the class loads).
 */
public class GreenDaoGeneratorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesEntityAndDaoFilesOfTheSchemaUnderTheWorkingFolder() throws Exception {
        File root = folder.getRoot();
        File out = new File(root, "app/src/main/java");
        // The output folder must exist before the run; mkdirs returns false if it could not be
        // made.
        assertTrue(out.mkdirs());
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", root.getAbsolutePath());
        try {
            // Loaded here for the first time, so PROJECT_DIR is the temporary folder.
            Class.forName("com.lanbera.sherlynchopra.GreenDaoGenerator")
                    .getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } finally {
            // Restored in finally, so the real working folder is back even if main throws.
            System.setProperty("user.dir", userDir);
        }

        File pkg = new File(out, "com/jaltanex/sherlynchopra/models/sqlite");
        List<String> files = Arrays.asList(pkg.list());
        // 16 entities, their 16 DAOs, DaoMaster and DaoSession.
        assertEquals(34, files.size());
        for (String entity : new String[]{"Likes", "BucketContentsData", "VideoBucketContentsData",
                "TopFansLeaderboard", "LedgerInnerObjectData", "LiveEventPurchase"}) {
            assertTrue(entity, files.contains(entity + ".java"));
            assertTrue(entity, files.contains(entity + "Dao.java"));
        }
        String master = new String(Files.readAllBytes(new File(pkg, "DaoMaster.java").toPath()), StandardCharsets.UTF_8);
        assertTrue(master.contains("SCHEMA_VERSION = 3"));
        String dao = new String(Files.readAllBytes(new File(pkg, "BucketContentsDataDao.java").toPath()), StandardCharsets.UTF_8);
        // parent_id must be property index 2 of BucketContentsData, with type String.
        assertTrue(dao.contains("Parent_id = new Property(2, String.class, \"parent_id\""));
    }
}
