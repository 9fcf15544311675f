/*
 * Streams the database to the file as it reads it. The connection comes from DatabaseConnector,
 * and the folder comes from ManageData.m_chosen, which must be set first. The table names come
 * from sqlite_master, and each table is then read in full, with every value written as text.
 */
package com.soltebex.sqllite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import com.ralretia.history.DatabaseConnector;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes every table of the app's database as XML, to exportFileName + ".xml" in the folder
 * chosen in ManageData: a root that names the database, then each table, row and column.
 */
public class DataXmlExporter {

	public void export(String dbName, String exportFileName) throws IOException {
		// This reads whatever database DatabaseConnector.selDb returns, so dbName only labels the
		// root element.
		SQLiteDatabase db = DatabaseConnector.selDb();
		FileOutputStream out = new FileOutputStream(new File(ManageData.m_chosen,
				exportFileName + ".xml"));
		try {
			XmlSerializer xml = Xml.newSerializer();
			xml.setOutput(out, "UTF-8");
			xml.startDocument("UTF-8", true);
			xml.startTag(null, "export-database").attribute(null, "name", dbName);
			// Asking sqlite_master for entries of type "table" lists every table in the database,
			// whatever its schema.
			Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?",
					new String[] { "table" });
			while (tables.moveToNext()) {
				String table = tables.getString(0);
				xml.startTag(null, "table").attribute(null, "name", table);
				Cursor rows = db.query(table, null, null, null, null, null, null);
				while (rows.moveToNext()) {
					xml.startTag(null, "row");
					for (int i = 0; i < rows.getColumnCount(); i++) {
						String value = rows.getString(i);
						xml.startTag(null, "col").attribute(null, "name", rows.getColumnName(i));
						// A SQL NULL is written as empty text, so in the XML it looks the same as
						// an empty string.
						xml.text(value == null ? "" : value);
						xml.endTag(null, "col");
					}
					xml.endTag(null, "row");
				}
				rows.close();
				xml.endTag(null, "table");
			}
			tables.close();
			xml.endTag(null, "export-database");
			xml.endDocument();
		} finally {
			// The stream is closed even when serializing fails, which may leave a partial file in
			// place.
			out.close();
		}
	}
}
