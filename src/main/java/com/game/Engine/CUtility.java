package com.game.Engine;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * Reads the JAD-style attribute files shipped as assets ("Key: Value" lines) and decodes their
 * Base64 fields.
 */
public class CUtility
{
	/**
	 * Returns the attributes of asset name, or null when it can't be read.
	 */
	public static Hashtable getAttributeTable(Context context, String name)
	{
		Hashtable<String, String> table = new Hashtable<String, String>();
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open(name), StandardCharsets.UTF_8));
			String line;
			while ((line = br.readLine()) != null)
			{
				int colon = line.indexOf(':');
				// A line with no colon, or one that starts with a colon, is skipped. Only the
				// first colon splits, so a value may contain colons, and a later duplicate key
				// replaces the earlier one.
				if (colon > 0)
					table.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
			br.close();
		}
		catch (Exception e)
		{
			// An asset that can't be opened or read gives null, not an empty table.
			return null;
		}
		return table;
	}

	public static class Base64
	{
		/**
		 * Splits a value into its comma-separated fields, each Base64 of UTF-8 text.
		 */
		public static String[] Decode(String value)
		{
			if (value == null)
				return null;
			// Limit -1 keeps trailing empty fields, so the field count is always the comma count
			// plus one.
			String[] fields = value.split(",", -1);
			for (int i = 0; i < fields.length; i++)
				fields[i] = new String(android.util.Base64.decode(fields[i], android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
			return fields;
		}
	}
}
