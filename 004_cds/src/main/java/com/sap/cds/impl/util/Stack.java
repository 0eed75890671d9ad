package com.sap.cds.impl.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.stream.Stream;

/**
 * An operand stack. {@link #stream()} goes from the top down; {@link #pop(int)} returns the top n
 * elements in the order they were pushed.
 */
public class Stack<T> {

	private final Deque<T> deque = new ArrayDeque<>();

	public void push(T t) {
		deque.push(t);
	}

	public T pop() {
		return deque.pop();
	}

	public List<T> pop(int n) {
		List<T> list = new ArrayList<>(n);
		for (int i = 0; i < n; i++) {
			list.add(deque.pop());
		}
		Collections.reverse(list);
		return list;
	}

	public T peek() {
		return deque.peek();
	}

	public boolean isEmpty() {
		return deque.isEmpty();
	}

	public Stream<T> stream() {
		return deque.stream();
	}

}
