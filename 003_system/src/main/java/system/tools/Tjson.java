/*
 * Converts between JSON text and plain maps or lists through one shared Jackson ObjectMapper.
 * Parse and write failures are recorded in the given Status and reported to the caller as null.
 */
package system.tools;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import system.status.Status;
import system.status.StatusItem;

public class Tjson {

	/**
	 * One static instance serves every call, so changes made through getMapper affect all later
	 * conversions.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	public static ObjectMapper getMapper() {
		return mapper;
	}

	public static Map<String, Object> jsonToMap(String jsonString, Status st) {
		try {
			// The anonymous subclass keeps the generic type at runtime, so Jackson builds a
			// HashMap; nested objects arrive as maps and arrays as lists.
			TypeReference<HashMap<String, Object>> typeRef = new TypeReference<HashMap<String, Object>>() {
				// empty block
			};
			HashMap<String, Object> map = mapper.readValue(jsonString, typeRef);
			return map;
		} catch (IOException e) {
			st.addError(new StatusItem("JSON", "error while parsing JSON", null, e));
			return null;
		}
	}

	public static List<Map> jsonToListOfMaps(String jsonString, Status st) {
		try {
			// The top-level JSON must be an array, and each element is read as an untyped Map.
			return mapper.readValue(jsonString, TypeFactory.defaultInstance().constructCollectionType(List.class, Map.class));
		} catch (IOException e) {
			st.addError(new StatusItem("JSON", "error while parsing JSON-List", null, e));
			return null;
		}
	}

	/*****************************
	 * @param map
	 * @return the Map as a Json-String
	 ****************************/
	public static String toJson(Map map, Status st) {
		// A null map returns null without a status entry.
		if (map == null) {
			return null;
		}
		try {
			return mapper.writeValueAsString(map);
		} catch (JsonProcessingException e) {
			st.addError(new StatusItem(null, "error creating json", null, e));
			System.err.println(e);
			return null;
		}
	}

	public static String formatForDisplaying(String s) {
		try {
			return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(s);
		} catch (Exception e) {
			System.err.println(e);
			return null;
		}
	}
}
