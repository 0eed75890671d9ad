/*
 * Builds JDK dynamic proxies that expose a data map, wrapped by CdsData.create, through an
 * interface. MapProxy.invoke sorts each call: Object, JSONizable and CdsData-related methods go to
 * the wrapped data, and default methods run their body. A call with no arguments reads an entry
 * and one with a single argument writes one. Keys come from elementName, and values read back pass
 * through typed, which wraps nested maps and lists of maps in further proxies.
 */
package com.sap.cds.impl;

import com.google.common.collect.Lists;
import com.sap.cds.CdsData;
import com.sap.cds.JSONizable;
import com.sap.cds.ql.CdsName;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Creates typed views over data maps (see {@link com.sap.cds.Struct}).
 */
public final class ProxyCreator {

	private ProxyCreator() {
	}

	@SuppressWarnings("unchecked")
	public static <T> T createProxy(Class<T> type, Map<String, Object> data) {
		// Dynamic proxies can only implement interfaces.
		if (!type.isInterface()) {
			throw new IllegalArgumentException(type.getName() + " is not an interface");
		}
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				new MapProxy(CdsData.create(data)));
	}

	/**
	 * Handles the calls on a typed view: methods of Map, CdsData and Object go to the data, default
	 * methods run as written, getters and setters read and write entries.
	 */
	public static class MapProxy implements InvocationHandler {

		private final CdsData data;

		MapProxy(CdsData data) {
			this.data = data;
		}

		public CdsData getCdsData() {
			return data;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			Class<?> declaring = method.getDeclaringClass();
			if (declaring == Object.class || declaring.isAssignableFrom(CdsData.class)
					|| declaring == JSONizable.class) {
				// If the argument is itself such a proxy, its data is unwrapped, so two proxies
				// over equal data compare equal, and a proxy equals its own data.
				if (method.getName().equals("equals") && args != null && args.length == 1) {
					Object other = args[0];
					if (other != null && Proxy.isProxyClass(other.getClass())
							&& Proxy.getInvocationHandler(other) instanceof MapProxy p) {
						other = p.data;
					}
					return data.equals(other);
				}
				try {
					return method.invoke(data, args);
				} catch (InvocationTargetException e) {
					// Rethrows the data's own exception instead of the reflection wrapper.
					throw e.getCause();
				}
			}
			if (method.isDefault()) {
				// The body of a default method runs against the proxy, so it can call the
				// generated getters.
				return InvocationHandler.invokeDefault(proxy, method, args);
			}
			int argc = args == null ? 0 : args.length;
			String name = method.getName();
			if (argc == 0) {
				// The prefix length strips "get" or "is": isActive reads "active", while title()
				// keeps the full name "title".
				String key = elementName(method, name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0);
				return typed(data.get(key), method.getReturnType(), method.getGenericReturnType());
			}
			if (argc == 1) {
				String key = elementName(method, name.startsWith("set") ? 3 : 0);
				data.put(key, args[0]);
				// A setter declared to return the interface gets the proxy back, which allows
				// chaining; a void setter gets null.
				return method.getReturnType().isInstance(proxy) ? proxy : null;
			}
			// Methods with two or more arguments have no mapping.
			throw new UnsupportedOperationException(method.toString());
		}

		private static String elementName(Method method, int prefix) {
			CdsName cdsName = method.getAnnotation(CdsName.class);
			if (cdsName != null) {
				return cdsName.value();
			}
			String name = method.getName().substring(prefix);
			// A method named just "get" or "set" uses its full name as key.
			if (prefix == 0 || name.isEmpty()) {
				return method.getName();
			}
			// getID -> ID, getTitle -> title
			if (name.length() > 1 && Character.isUpperCase(name.charAt(1))) {
				return name;
			}
			return Character.toLowerCase(name.charAt(0)) + name.substring(1);
		}

		@SuppressWarnings("unchecked")
		private static Object typed(Object value, Class<?> type, Type genericType) {
			if (value == null) {
				// A dynamic proxy cannot return null for a primitive return type, so the type's
				// default is returned instead.
				return type.isPrimitive() ? primitiveDefault(type) : null;
			}
			if (value instanceof Map && type.isInterface() && !type.isInstance(value)) {
				return createProxy(type, (Map<String, Object>) value);
			}
			if (value instanceof List<?> list && Collection.class.isAssignableFrom(type)
					&& genericType instanceof ParameterizedType pt) {
				Type itemType = pt.getActualTypeArguments()[0];
				if (itemType instanceof Class<?> itemClass && itemClass.isInterface()
						&& !itemClass.getName().startsWith("java.")) {
					// Lists.transform gives a lazy view, so each read wraps the element again.
					// Item types from java.* packages are left unwrapped.
					return Lists.transform((List<Object>) list,
							v -> v instanceof Map && !itemClass.isInstance(v) ? createProxy(itemClass, (Map<String, Object>) v) : v);
				}
			}
			return value;
		}

		private static Object primitiveDefault(Class<?> type) {
			if (type == boolean.class) {
				return false;
			}
			if (type == char.class) {
				return '\0';
			}
			if (type == void.class) {
				return null;
			}
			// Any other primitive takes the value of a fresh array slot: 0 for int, 0.0 for
			// double.
			return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0);
		}
	}

}
