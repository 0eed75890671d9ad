/*
 * Wraps a StructuredType entity in a JDK dynamic proxy that implements a typed interface T, so
 * calls on that interface become calls on the untyped entity. `create` pairs an entity with a
 * ProxyHandler, and `entity` gets the wrapped entity back from a proxy. `invoke` dispatches first
 * on the method name, then on the return type (Expand, ElementRef, StructuredType). Anything left
 * over is forwarded to the entity by reflection. Lambdas passed as filters or select items are
 * applied to a fresh proxy over `StructuredTypeImpl.builder()`, not to this entity.
 */
package com.sap.cds.impl.builder.model;

import com.google.common.collect.Lists;
import com.google.common.collect.Streams;
import com.sap.cds.CdsException;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.CdsName;
import com.sap.cds.ql.ElementRef;
import com.sap.cds.ql.Expand;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.Selectable;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.reflect.CdsReflectiveOperationException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

public class StructuredTypeProxy {

	private StructuredTypeProxy() {
	}

	public static <T extends StructuredType<T>> T create(Class<T> type) {
		StructuredType<?> entity = StructuredTypeImpl.structuredType(name(type));
		return create(entity, type);
	}

	/**
	 * Each call makes a new handler, but proxies built over the same entity object share it, so an
	 * in-place change such as `as` is seen through all of them.
	 */
	public static <T extends StructuredType<T>> T create(StructuredType<?> entity, Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new ProxyHandler<T>(entity, type));
	}

	/**
	 * Proxy.getInvocationHandler throws IllegalArgumentException for a non-proxy object; a proxy
	 * with a foreign handler gets a CdsException instead.
	 */
	public static StructuredType<?> entity(Proxy proxy) {
		InvocationHandler handler = Proxy.getInvocationHandler(proxy);
		if (handler instanceof ProxyHandler) {
			return ((ProxyHandler<?>) handler).entity;
		}
		throw new CdsException("Cannot extract entity from proxy. Proxy is not a StructuredTypeProxy.");
	}

	// derives the entity name from the interface name, dropping its trailing character
	private static String name(Class<?> type) {
		CdsName anno = type.getAnnotation(CdsName.class);
		// Without the annotation the last character is cut, so a class named "a.b.Foo_" maps to
		// entity "a.b.Foo".
		return anno != null ? anno.value() : type.getName().substring(0, type.getName().length() - 1);
	}

	private static class ProxyHandler<T extends StructuredType<T>> implements InvocationHandler {

		private final Class<T> type;
		private final StructuredType<?> entity;

		private ProxyHandler(StructuredType<?> entity, Class<T> type) {
			this.entity = entity;
			this.type = type;
		}

		/**
		 * The fresh proxy sits on an unnamed builder entity, so paths built inside a lambda stay
		 * relative and are not bound to this handler's entity.
		 */
		private static <T extends StructuredType<T>> T proxy(Class<T> type) {
			return create(StructuredTypeImpl.builder(), type);
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

			// Name checks run before the return-type checks, so these names win even when their
			// return type would match Expand, ElementRef or StructuredType.
			if ("isRef".equals(method.getName())) {
				return true;
			}
			if ("asRef".equals(method.getName())) {
				return entity.asRef();
			}

			if ("getType".equals(method.getName())) {
				return proxy(type);
			}

			// A no-argument `inline` fails the null check and falls through to the later branches.
			if ("inline".equals(method.getName()) && args != null) {
				Selectable[] slis = getSelectListItems(args, method.getParameterTypes()[0]);
				return entity.inline(slis);
			}

			if ("filter".equals(method.getName()) && method.getParameterCount() == 1) {
				Predicate filter = getFilter(args[0], type);
				return create(entity.filter(filter), type);
			}

			if ("as".equals(method.getName()) && method.getParameterCount() == 1) {
				// `as` changes the wrapped entity in place and returns the same proxy, so the
				// typed interface survives chaining.
				entity.as(((String) args[0]));
				return proxy;
			}

			if ("anyMatch".equals(method.getName()) && method.getParameterCount() == 1) {
				Predicate filter = getFilter(args[0], type);
				return entity.anyMatch(filter);
			}

			if ("allMatch".equals(method.getName()) && method.getParameterCount() == 1) {
				Predicate filter = getFilter(args[0], type);
				return entity.allMatch(filter);
			}

			// Only the single-Map overload lands here; ExpressionImpl.matching builds the
			// predicate from the map.
			if ("matching".equals(method.getName()) && method.getParameterCount() == 1 && Map.class == method.getParameterTypes()[0]) {
				Predicate filter = getFilter((Map) args[0]);
				return create(entity.filter(filter), type);
			}

			if ("get".equals(method.getName()) || "to".equals(method.getName())) {
				try {
					return method.invoke(entity, args);
				} catch (InvocationTargetException e) {
					// Unwrapping the InvocationTargetException lets callers see the exception the
					// entity threw, not the reflection wrapper.
					throw e.getCause();
				}
			}

			if ("exists".equals(method.getName()) && args != null) {
				@SuppressWarnings("unchecked")
				Function<StructuredType<?>, Select<?>> sq = (Function<StructuredType<?>, Select<?>>) args[0];
				// The subquery lambda gets a proxy over a "$outer" path, which lets it refer to
				// the enclosing query's row.
				StructuredType<?> outer = StructuredTypeImpl.builder().to("$outer");
				T e = create(outer, type);
				CqnSelect subquery = sq.apply(e);
				return new ExistsSubquery(subquery);
			}

			Class<?> returnType = method.getReturnType();

			if (hasType(returnType, Expand.class)) {
				ExpandBuilder<T> expand = ExpandBuilder.expand(create(entity, type));
				// With no arguments the expand takes all elements; otherwise the given items are
				// expanded.
				if (args == null) {
					expand.all();
				} else {
					Selectable[] slis = getSelectListItems(args, method.getParameterTypes()[0]);
					expand.items(Lists.newArrayList(slis));
				}
				return expand;
			}

			if (hasType(returnType, ElementRef.class)) {
				// The element name comes from @CdsName or the method name, and its Java type from
				// the return type's first type argument.
				return entity.get(name(method), type(method));
			}

			if (hasType(returnType, StructuredType.class)) {
				// Association navigation: a single argument is a filter and is built against the
				// target's interface, not this one.
				StructuredType<?> targetEntity = entity.to(name(method));
				Class<T> t = (Class<T>) returnType;
				if (method.getParameterCount() == 1) {
					targetEntity = targetEntity.filter(getFilter(args[0], t));
				}
				return create(targetEntity, t);
			}

			try {
				// Method.invoke throws IllegalArgumentException unless the entity is an instance
				// of the method's declaring class.
				return method.invoke(entity, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}

		private static boolean hasType(Class<?> a, Class<?> b) {
			return b.isAssignableFrom(a);
		}

		/**
		 * Picks the conversion from the declared first parameter type: Selectables are cast,
		 * Strings become CQL.get paths, and Function and List elements are applied to a fresh
		 * proxy. Iterable elements are cast. For a plain Function parameter every argument is
		 * used, not just the first.
		 */
		private Selectable[] getSelectListItems(Object[] args, Class<?> argType) {
			Stream<?> arguments;

			Function<Object, Selectable> converter = s -> (Selectable) s;
			if (argType == Selectable[].class) {
				arguments = Arrays.stream((Selectable[]) args[0]);
			} else if (argType == String[].class) {
				arguments = Arrays.stream((String[]) args[0]);
				converter = path -> CQL.get((String) path);
			} else if (argType == Function[].class) {
				arguments = Arrays.stream((Function[]) args[0]);
				converter = this::applyFunction;
			} else if (argType == Function.class) {
				arguments = Arrays.stream(args);
				converter = this::applyFunction;
			} else if (argType == Iterable.class) {
				arguments = Streams.stream((Iterable<?>) args[0]);
			} else if (argType == List.class) {
				arguments = ((List<?>) args[0]).stream();
				converter = this::applyFunction;
			} else {
				throw new UnsupportedOperationException("Unsupported argument type: " + argType.getCanonicalName());
			}

			Selectable[] slis = arguments
					.map(converter)
					.toArray(Selectable[]::new);
			return slis;
		}

		private Selectable applyFunction(Object f) {
			return ((Function<T, Selectable>) f).apply(proxy(type));
		}

		/**
		 * A Predicate passes through unchanged and a Function is applied to a fresh proxy of
		 * `type`; any other argument raises CdsReflectiveOperationException.
		 */
		private Predicate getFilter(Object arg, Class<T> type) {
			Class<?> argType = arg.getClass();
			if (Predicate.class.isAssignableFrom(argType)) {
				return (Predicate) arg;
			}
			if (Function.class.isAssignableFrom(argType)) {
				return ((Function<T, Predicate>) arg).apply(proxy(type));
			}
			throw new CdsReflectiveOperationException("Argument '" + arg + "' is not a filter predicate");
		}

		private Predicate getFilter(Map values) {
			return ExpressionImpl.matching(values);
		}

		/**
		 * Returns the first type argument of the generic return type, taking the raw class when
		 * that argument is itself parameterized, so ElementRef<List<String>> yields List.
		 */
		private Class<?> type(Method method) {
			ParameterizedType returnType = (ParameterizedType) method.getGenericReturnType();
			Type type = returnType.getActualTypeArguments()[0];
			if (type instanceof ParameterizedType) {
				return (Class<?>) ((ParameterizedType) type).getRawType();
			}
			return (Class<?>) type;
		}

		private String name(Method method) {
			CdsName anno = method.getAnnotation(CdsName.class);
			return anno != null ? anno.value() : method.getName();
		}
	}
}
