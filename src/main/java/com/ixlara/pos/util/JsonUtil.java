/*
 * Static helpers that turn JSON strings into beans and beans into JSON through one shared Jackson
 * ObjectMapper. Each read or write locks on that mapper object. The mapper is rebuilt on demand if
 * the field is ever null. Jackson's checked exceptions are passed to the caller unchanged.
 */
package com.ixlara.pos.util;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class JsonUtil {

	/**
	 * Shared by every method. Settings changed by one call stay on the mapper for all later calls:
	 * ignoring unknown properties, and any module registered through fromJsonWithModule.
	 */
	private static ObjectMapper mapper = new ObjectMapper();

	public static <T> T fromJson(String content, Class<T> clazz) throws IOException {

		if (mapper == null) {
			mapper = new ObjectMapper();
		}

		T val = null;
		synchronized (mapper) {
			try {
				// JSON fields with no matching bean property are skipped instead of failing the
				// read.
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				val = mapper.readValue(content, clazz);
			} catch (JsonParseException e) {
				throw e;
			} catch (JsonMappingException e) {
				throw e;
			} catch (IOException e) {
				throw e;
			}

			return val;
		}

	}

	/**
	 * Json转换
	 * 
	 * @param content
	 *            转换字符串
	 * @param clazz
	 *            目标类
	 * @param sm
	 *            模块模式（可空）
	 * @return
	 * @throws IOException
	 *             jackson 出现异常时，为了异常上抛
	 */
	public static <T> Object fromJsonWithModule(String content, Class<T> clazz, SimpleModule sm) throws IOException {

		// The module is registered on the shared mapper, so its serializers stay in effect for
		// later calls too. The result is typed Object, so callers cast it.
		if (mapper == null) {
			mapper = new ObjectMapper();
		}

		Object val = null;
		synchronized (mapper) {
			try {
				if (sm != null)
					mapper.registerModule(sm);
				val = mapper.readValue(content, clazz);
			} catch (JsonParseException e) {
				throw e;
			} catch (JsonMappingException e) {
				throw e;
			} catch (IOException e) {
				throw e;
			}

			return val;
		}

	}

	/**
	 * A TypeReference keeps generic type arguments, such as ArrayList<SomeBean>, that a plain
	 * Class cannot express.
	 */
	public static <T> T fromJsonType(String content, TypeReference<T> clazz) throws IOException {

		if (mapper == null) {
			mapper = new ObjectMapper();
		}

		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

		T val = null;
		synchronized (mapper) {
			try {
				val = mapper.readValue(content, clazz);
			} catch (JsonParseException e) {
				throw e;
			} catch (JsonMappingException e) {
				throw e;
			} catch (IOException e) {
				throw e;
			}

			return val;
		}

	}

	public static String toJson(Object source) throws JsonProcessingException {

		if (mapper == null) {
			mapper = new ObjectMapper();
		}

		String jsonValue = "";
		synchronized (mapper) {
			try {
				// On failure the exception is rethrown, so the empty-string default is never
				// returned.
				jsonValue = mapper.writeValueAsString(source);
			} catch (JsonProcessingException e) {
				throw e;
			}

		}

		return jsonValue;
	}

}
