/* Stand-in for the maker's DISA engine (cannot be had): moves knowledge into the dictionaries. renew reads
 * emo_feature (word, type, tag, synonym; filled by DicUploader) from the database that the properties file
 * names into COMMON's emo.dic and compiles the dictionaries, which the analysers then read again; one renew
 * runs at a time, another meanwhile fails with an IOException. The meaning-dictionary calls add words. */
package com.seldatix.disa.communication;

import com.seldatix.disa.dic.DISADicConst;
import com.seldatix.disa.dic.DisaDictionary;
import com.seldatix.frame.util.common.IrProperties;
import com.seldatix.jiana.Jiana;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DISASyncRenewer {
	private static boolean running = false;

	/** Renews every category's dictionary; the option is not read. */
	public static void renew(String propertiesFile, int option) throws SQLException, IOException {
		renew(propertiesFile, null, true, null, 0);
	}

	/**
	 * Renews the dictionaries of one category and COMMON (every category when it is null or empty); the
	 * compile configuration, case option and compression length are not read.
	 */
	public static void renew(String propertiesFile, String jsonDicCompileConf, boolean allowUpperCase, String category, int compLength)
			throws SQLException, IOException {
		synchronized (DISASyncRenewer.class) {
			if (running)
				throw new IOException("Knowledge renew is already running");
			running = true;
		}
		try {
			Properties prop = new Properties();
			try (InputStream in = new FileInputStream(propertiesFile)) {
				prop.load(in);
			}
			StringBuilder sb = new StringBuilder("# written by renew from emo_feature: word, tag, (no role), synonym\n");
			try (Connection conn = DriverManager.getConnection(prop.getProperty("disa.jdbc.url"), prop.getProperty("disa.jdbc.username"),
					prop.getProperty("disa.jdbc.password"));
					ResultSet rs = conn.createStatement().executeQuery("SELECT word, tag, synonym FROM emo_feature")) {
				while (rs.next())
					if (rs.getString(1) != null && rs.getString(2) != null)
						sb.append(rs.getString(1).trim()).append('\t').append(rs.getString(2).trim()).append("\t\t")
								.append(rs.getString(3) == null ? "" : rs.getString(3).trim()).append('\n');
			}
			File common = DisaDictionary.txtDir(IrProperties.getHome(), DisaDictionary.COMMON);
			common.mkdirs();
			Files.write(new File(common, "emo.dic").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
			List<String> categories = category == null || category.isEmpty() ? DisaDictionary.categories() : new ArrayList<String>(List.of(category));
			if (!categories.contains(DisaDictionary.COMMON))
				categories.add(DisaDictionary.COMMON);
			for (String cat : categories)
				DisaDictionary.compile(cat);
		} finally {
			running = false;
		}
	}

	/**
	 * Adds words with their meaning tags and synonyms (comma-separated) to the category's meaning
	 * dictionary, and the words to JIANA's user words when userDicAdd; 0 done, -1 missing or unequal
	 * lists or a missing word or tag, -2 an I/O failure. The compression length is not read.
	 */
	public static int addMeanDic(String propertiesFile, String category, List<String> meanTags, List<String> words, List<String> syns,
			boolean userDicAdd, int compLength) {
		if (category == null || category.trim().isEmpty() || meanTags == null || words == null || meanTags.isEmpty()
				|| meanTags.size() != words.size() || (syns != null && syns.size() != words.size()))
			return -1;
		List<String[]> entries = new ArrayList<String[]>();
		for (int i = 0; i < words.size(); i++) {
			String word = words.get(i), tag = meanTags.get(i), syn = syns == null ? "" : syns.get(i);
			if (word == null || tag == null || word.trim().isEmpty() || tag.trim().isEmpty() || (word + tag + syn).matches("(?s).*[\t\n].*"))
				return -1;
			entries.add(new String[] { word.trim(), tag.trim(), syn == null ? "" : syn.trim() });
		}
		try {
			DisaDictionary.addMean(category.trim(), entries);
			if (userDicAdd) {
				Jiana jiana = new Jiana(IrProperties.getHome() + "/resources/disa", "KOREAN");
				for (String[] entry : entries)
					jiana.addUserWord(entry[0]);
			}
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return -2;
		}
	}

	/**
	 * Writes the synonym list (term TAB synonym,synonym...) as syn.dic of the category's text dictionary under
	 * the home dir; it takes effect in that home with the next renew. 0 done, -1 a missing category or list,
	 * -2 an I/O failure.
	 */
	public static int applyInfoSynonymDic(String dir, String category, List<String> synonyms) {
		if (dir == null || category == null || category.trim().isEmpty() || category.contains("/") || synonyms == null || synonyms.isEmpty())
			return -1;
		File folder = new File(new File(dir, DISADicConst.getTxtDicFolder()), category.trim());
		try {
			folder.mkdirs();
			Files.write(new File(folder, "syn.dic").toPath(), synonyms, StandardCharsets.UTF_8);
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return -2;
		}
	}
}
