/*
 * Maps the server's JSON onto public fields by reflection. fromJson creates an instance through
 * its no-arg constructor and fills it. For a UserData it also keeps the raw JSON text and sets
 * valid. toBundle and fromBundle carry only that text, so saved state is rebuilt by parsing it
 * again. Nested objects and arrays of objects recurse through fromJson.
 */
package com.lorlazo.app.model;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The congregation's data as the data server sends it. Numbers arrive as strings and are kept as
 * strings; the JSON keys are the field names.
 */
public class UserData {

	public static class Info {
		public String name, address1, address2, city, state, zip, country, phone, email, website;
		public String latitude, longitude, currency, donateSponsor, sponsorText, sponsorName;
	}

	public static class Settings {
		public String name, address, city, state, country, timeZone, latitude, longitude, elevation;
		public String candleLightingOffset, havdalahOffset, sephardic, tzaisMethod, alosMethod;
		public String tallisMinutes, sponsorUrl, membershipUrl;
	}

	public boolean valid;
	public String shulId;
	public String donateUrl;
	public Info info = new Info();
	public Settings settings = new Settings();
	public GridItem[] menu = new GridItem[0];

	/**
	 * Raw JSON text, set only by fromJson. A UserData made any other way puts a null string into
	 * toBundle.
	 */
	private String json;

	public static <T> T fromJson(Class<T> cls, JSONObject json) {
		try {
			// Needs an accessible no-arg constructor; reflection failures are rethrown as
			// IllegalArgumentException.
			T model = cls.newInstance();
			fill(model, json);
			if (model instanceof UserData) {
				((UserData) model).json = json.toString();
				((UserData) model).valid = true;
			}
			return model;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static <T> T fromBundle(Class<T> cls, Bundle bundle) {
		try {
			// Text that is not valid JSON gives null instead of an exception.
			return fromJson(cls, new JSONObject(bundle.getString("json")));
		} catch (JSONException e) {
			return null;
		}
	}

	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("json", json);
		return bundle;
	}

	/**
	 * Sets each public field of the model from the JSON value of the same name: strings, booleans,
	 * nested objects and arrays of objects. Fields without a value keep theirs.
	 */
	public static void fill(Object model, JSONObject json) throws ReflectiveOperationException {
		for (Field field : model.getClass().getFields()) {
			Object value = json.opt(field.getName());
			Class<?> type = field.getType();
			// Absent keys, JSON null and static fields are skipped. Defaults such as menu = new
			// GridItem[0] therefore survive partial data.
			if (value == null || value == JSONObject.NULL || Modifier.isStatic(field.getModifiers()))
				continue;
			// A String field takes any value's text form, so a number 18 is kept as "18". A
			// boolean field goes through optBoolean, which also accepts the strings "true" and
			// "false"; anything else gives false.
			if (type == String.class)
				field.set(model, String.valueOf(value));
			else if (type == boolean.class)
				field.setBoolean(model, json.optBoolean(field.getName()));
			else if (type.isArray() && value instanceof JSONArray) {
				// Reached only when the field is an array and the value is a JSONArray. Each
				// element is built by fromJson of the component type, so the array must hold
				// objects. A string sent for an array field matches no branch and is ignored.
				JSONArray array = (JSONArray) value;
				Object items = Array.newInstance(type.getComponentType(), array.length());
				for (int i = 0; i < array.length(); i++)
					Array.set(items, i, fromJson(type.getComponentType(), array.optJSONObject(i)));
				field.set(model, items);
			} else if (value instanceof JSONObject)
				field.set(model, fromJson(type, (JSONObject) value));
		}
	}
}
