/*
 * Base for table DAOs. It declares query, insert, update, delete, create and drop operations that
 * take selection strings, argument arrays and a sort order. It also provides shared names for the
 * sort directions, the content authority and the project table.
 */
package com.talnerex.licaifan.dao;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.ArrayList;

public abstract class BaseDAO {

	public static final String ASC = "ASC";
	public static final String AUTHORITIES = "LicaifanAuthorities";
	protected static final char CHARACTER_SLASH = '/';
	public static final String DESC = "DESC";
	
	public static final String TABLE_PROJECT = "tbl_project";

	public static final Uri URI_PROJECT = Uri.parse(new StringBuffer()
			.append(ContentResolver.SCHEME_CONTENT)
			.append("://")
			.append(AUTHORITIES)
			.append(CHARACTER_SLASH)
			.append(TABLE_PROJECT)
			.toString());

	/**
	 * Ends with a space, so a table name can be appended directly.
	 */
	protected final String DROP_TABLE = "DROP TABLE IF EXISTS ";

	public abstract ArrayList<?> query(final String[] projection,
			final String selection, final String[] selectionArgs,
			final String sortOrder);

	public abstract void insert(final Object obj);

	public abstract void update(final Object obj, final String selection,
			final String[] selectionArgs);

	public abstract void delete(final String selection,
			final String[] selectionArgs);

	public abstract String createTableString();

	public abstract String dropTable();

}
