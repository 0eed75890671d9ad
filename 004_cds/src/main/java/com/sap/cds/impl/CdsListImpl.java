/*
 * Wraps a list of maps as a CdsList, forwarding every list operation to the wrapped list and
 * adding a delta flag that takes part in equality and hashing. copy makes a deep copy whose map
 * elements become CdsDataImpl copies and keeps the delta flag.
 */
package com.sap.cds.impl;

import com.google.common.collect.ForwardingList;
import com.sap.cds.CdsData;
import com.sap.cds.CdsList;
import com.sap.cds.impl.parser.token.Jsonizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class CdsListImpl<T extends Map<String, Object>> extends ForwardingList<T> implements CdsList<T> {

	private final List<T> list;

	private boolean delta;

	private CdsListImpl(List<T> list) {
		this.list = list;
	}

	/**
	 * An existing CdsList is returned unchanged, so wrapping never nests and its delta flag is
	 * kept.
	 */
	public static <T extends Map<String, Object>> CdsList<T> create(List<T> list) {
		if (list instanceof CdsList) {
			return (CdsList<T>) list;
		}
		return new CdsListImpl<T>(list);
	}

	public static CdsListImpl<CdsData> copy(List<? extends Map<String, Object>> other) {
		CdsListImpl<CdsData> list = new CdsListImpl<>(copyGenericList(other));
		if (other instanceof CdsList) {
			if (((CdsList<?>) other).isDelta()) {
				list.setDelta(true);
			}
		}
		return list;
	}

	@SuppressWarnings("rawtypes")
	private static List<CdsData> copyGenericList(List original) {
		// Only the first element's class is checked. An empty list, or one starting with a
		// non-map, is copied shallowly into a new ArrayList.
		if (!original.isEmpty() && Map.class.isAssignableFrom(original.get(0).getClass())) {
			return ((List<Map<String, Object>>) original).stream().map(CdsDataImpl::copy).collect(Collectors.toList());
		}
		return new ArrayList<>(original);
	}

	@Override
	public void setDelta(boolean delta) {
		this.delta = delta;
	}

	@Override
	public boolean isDelta() {
		return delta;
	}

	@Override
	public String toJson() {
		return Jsonizer.json(list);
	}
	
	@Override
	protected List<T> delegate() {
		return list;
	}

	/**
	 * A list without the delta flag hashes like the plain list. That matches equals, which treats
	 * it as equal to any List with the same elements, while a delta list only equals a delta
	 * CdsList with equal elements.
	 */
	@Override
	public int hashCode() {
		return delta ? Objects.hash(list,delta) : list.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj instanceof CdsList) {
			CdsList<?> other = (CdsList<?>) obj;
			return Objects.equals(delta, other.isDelta()) && Objects.equals(list, other);
		}
		if(!delta && obj instanceof List<?>) {
			return Objects.equals(list, obj);
		}
		return false;
	}

	public static class Factory implements CdsList.Factory {

		@Override
		public <T extends Map<String, Object>> CdsList<T> create() {
			return CdsListImpl.create(new ArrayList<T>());
		}

		@Override
		public <T extends Map<String, Object>> CdsList<T> create(List<T> list) {
			return CdsListImpl.create(list);
		}

	}
}
