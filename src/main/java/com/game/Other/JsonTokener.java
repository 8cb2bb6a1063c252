/*
 * Wraps a single parsed JSON object. setSourceData parses the text, and each typed getter reads
 * one top-level key. When the object is absent or the key is missing or of the wrong type, a
 * getter prints the key and returns null, false or 0.
 */
package com.game.Other;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonTokener {
	
	public JSONArray getArray(String key_id) {
		JSONArray json_array = null;
		if (json_obj != null) {
			try {
				json_array = json_obj.getJSONArray(key_id);
			} 
			catch (JSONException e) {
				System.out.println("Json parse error ("+key_id+")"); 
			}
		}
		
		return json_array;
	}
	
	public boolean getBoolean(String key_id) {
		boolean ret = false;
		if (json_obj != null) {
			try {
				ret = json_obj.getBoolean(key_id);
			} 
			catch (JSONException e) {
				System.out.println("Json parse error ("+key_id+")"); 
			}
		}
		
		return ret;
	}
	
	public int getInt(String key_id) {
		int ret = 0;
		if (json_obj != null) {
			try {
				ret = json_obj.getInt(key_id);
			} 
			catch (JSONException e) {
				System.out.println("Json parse error ("+key_id+")"); 
			}
		}
		
		return ret;
	}
	
	public long getLong(String key_id) {
		long ret = 0;
		if (json_obj != null) {
			try {
				ret = json_obj.getLong(key_id);
			} 
			catch (JSONException e) {
				System.out.println("Json parse error ("+key_id+")"); 
			}
		}
		
		return ret;
	}
	
	public JSONObject getObject(String key_id) {
		JSONObject json_obj_sub = null;
		if (json_obj != null) {
			try {
				json_obj_sub = json_obj.getJSONObject(key_id);
			} 
			catch (JSONException e) {
				System.out.println("Json parse error ("+key_id+")"); 
			}
		}
		
		return json_obj_sub;
	}
	
	public String getString(String key_id) {
		String ret = null;
		if (json_obj != null) {
			try {
				ret = json_obj.getString(key_id);
			} 
			catch (JSONException e) {
				System.out.println("Json parse error ("+key_id+")"); 
			}
		}
		
		return ret;
	}
	
	/**
	 * If parsing fails, the previous json_obj is kept, so getters still answer from the old data.
	 * A top-level value that isn't an object throws ClassCastException out of this method.
	 */
	public void setSourceData(String data) {
		this.data = data;
		
		jsonParser = null;
		jsonParser = new JSONTokener(this.data);
		try {
			json_obj = (JSONObject) jsonParser.nextValue();
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private JSONTokener jsonParser = null;	
	private String data = null;
	private JSONObject json_obj = null;
}
