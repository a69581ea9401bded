/*
 * Tests DataSourceSettingManager against the real setting file under DQ_HOME. Reading a missing
 * file creates and saves an empty list. add, modify and delete change the list by id, and save
 * writes it, so a later readFromFile sees the changes. The second test shows that a file which
 * fails to parse raises IRException and stays unchanged on disk.
 */
package com.seldatix.disaManager.common.setting.manager;

import static org.junit.jupiter.api.Assertions.*;

import com.seldatix.disaManager.common.setting.DisaSettingKey;
import com.seldatix.disaManager.common.setting.datasource.DataSourceSetting;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.common.setting.SettingKey;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Data-source settings round trip through <home>/servers/adminServer/setting/disa/dataSourceSetting.xml. */
class DataSourceSettingManagerTest {

	@Test
	void addSaveReadModifyDelete() throws Exception {
		// The key supplies the directory and the file name.
		SettingKey key = DisaSettingKey.createDataSourceKey();
		File file = new File(key.getAbsolutePrefix(), key.getFileName());
		assertEquals(new File(System.getProperty("DQ_HOME"), "servers/adminServer/setting/disa/dataSourceSetting.xml").getAbsolutePath(), file.getAbsolutePath());
		// The file is deleted so that the test starts from no file.
		file.delete();

		// no file yet: an empty list is created and saved
		DataSourceSettingManager mgr = DataSourceSettingManager.readFromFile(key.getAbsolutePrefix(), key.getFileName());
		assertTrue(file.isFile());
		assertTrue(mgr.getDataSourceSettingList().isEmpty());

		// The arguments are: id, description, driver, url, user id and password; the password is
		// read back exactly as given.
		mgr.add("src", "source db", "com.mysql.jdbc.Driver", "jdbc:mysql://127.0.0.1:3307/a", "root", "c2VjcmV0");
		mgr.add("dst", "result db", "com.mysql.jdbc.Driver", "jdbc:mysql://127.0.0.1:3307/b", "user", "");
		// An id already in the list is refused with IRException, which keeps ids unique.
		assertThrows(IRException.class, () -> mgr.add("src", "again", "d", "u", "i", "p"));
		mgr.save();

		DataSourceSettingManager read = DataSourceSettingManager.readFromFile(key.getAbsolutePrefix(), key.getFileName());
		// toString lists the ids in insertion order, each followed by a comma.
		assertEquals("src,dst,", read.toString());
		DataSourceSetting src = read.get("src");
		assertEquals("source db", src.getDesc());
		assertEquals("jdbc:mysql://127.0.0.1:3307/a", src.getUrl());
		assertEquals("root", src.getUserid());
		assertEquals("c2VjcmV0", src.getPassword());

		// modify replaces every field except the id. Deleting or modifying an id that is no longer
		// there throws.
		read.modify("dst", "moved", "org.mariadb.Driver", "jdbc:mysql://127.0.0.1:3307/c", "u2", "p2");
		read.delete("src");
		assertThrows(IRException.class, () -> read.delete("src"));
		assertThrows(IRException.class, () -> read.modify("src", "d", "d", "u", "i", "p"));
		// This second save is what lets the next readFromFile see the moved dst and no src.
		read.save();

		DataSourceSettingManager again = DataSourceSettingManager.readFromFile(key.getAbsolutePrefix(), key.getFileName());
		assertEquals("dst,", again.toString());
		DataSourceSetting dst = again.get("dst");
		assertEquals("moved", dst.getDesc());
		assertEquals("org.mariadb.Driver", dst.getDriver());
		assertEquals("jdbc:mysql://127.0.0.1:3307/c", dst.getUrl());
		assertEquals("p2", dst.getPassword());
	}

	@Test
	void aFileThatCannotBeReadIsKept() throws Exception {
		SettingKey key = DisaSettingKey.createDataSourceKey();
		File file = new File(key.getAbsolutePrefix(), key.getFileName());
		file.getParentFile().mkdirs();
		// The XML stops inside an element's attributes, so it cannot be parsed.
		String cut = "<dataSourceSettingList>\n<dataSourceSetting id=\"src\" url=\"jdbc:mysql://127.0.0.1:3307/a\"";
		Files.writeString(file.toPath(), cut);
		try {
			assertThrows(IRException.class, () -> DataSourceSettingManager.readFromFile(key.getAbsolutePrefix(), key.getFileName()));
			// The truncated content is still on disk after the failed read.
			assertEquals(cut, Files.readString(file.toPath()));
		} finally {
			// Deleting the file in finally keeps the broken file away from other tests that read
			// the same path.
			file.delete();
		}
	}
}
