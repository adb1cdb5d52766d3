package com.mibeto.advanceddropmanager.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * Wrapper for a LinkedList which links every action to a HashSet.
 * 
 *
 * @param <E> The object type to store
 */
public class CoupleHashLinkedList<E> extends LinkedList<E>{

	private static final long serialVersionUID = 5555323480331149118L;

	/**
	 * Holds each distinct element once, even when the list holds it several times; order and index
	 * access come only from the list.
	 */
	private final HashSet<E> linkedHash;
	
	/**
	 *  Creates a new CoupleHashLinkedList, basically a LinkedList which has a
	 *  HashSet to perform faster lookup operations.
	 */
	public CoupleHashLinkedList() {
		super();
		linkedHash = new HashSet<>();
	}
	
	 /**
	  *  Creates a new CoupleHashLinkedList, basically a LinkedList which has a
	  *  HashSet to perform faster lookup operations.
	 * @param c Initial objects to store
	 */
	public CoupleHashLinkedList(final Collection<E> c) {
		this();
		addAll(c);
	}
	
	@Override
	public boolean add(final E e) {
		// The set is only changed after the list call reports success, so a call that changes
		// nothing in the list leaves the set unchanged.
		if (super.add(e)) {
			linkedHash.add(e);
			return true;
		}
		return false;
	}
	
	@Override
	public void add(final int index, final E e) {
		super.add(index, e);
		linkedHash.add(e);
	}
	
	@Override
	public boolean addAll(final Collection<? extends E> c) {
		if (super.addAll(c)) {
			linkedHash.addAll(c);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean addAll(final int index, final Collection<? extends E> c) {
		if (super.addAll(index, c)) {
			linkedHash.addAll(c);
			return true;
		}
		return false;
	}
	
	@Override
	public void addFirst(final E e) {
		super.addFirst(e);
		linkedHash.add(e);
	}
	
	@Override
	public void addLast(final E e) {
		super.addLast(e);
		linkedHash.add(e);
	}
	
	@Override
	public void clear() {
		super.clear();
		linkedHash.clear();
	}
	
	@Override
	public Object clone() {
		return new CoupleHashLinkedList<E>(this);
	}
	
	@Override
	public boolean contains(final Object o) {
		// Answered from the HashSet, so lookup uses hashCode and equals in average constant time
		// instead of walking the list.
		return linkedHash.contains(o);
	}
	
	@Override
	public boolean containsAll(final Collection<?> c) {
		return linkedHash.containsAll(c);
	}
	
	@Override
	public boolean offer(final E e) {
		if (super.offer(e)) {
			linkedHash.add(e);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean offerFirst(final E e) {
		if (super.offerFirst(e)) {
			linkedHash.add(e);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean offerLast(final E e) {
		if (super.offerLast(e)) {
			linkedHash.add(e);
			return true;
		}
		return false;
	}
	
	@Override
	public E poll() {
		final E e = super.poll();
		unlink(e);
		return e;
	}
	
	@Override
	public E pollFirst() {
		final E e = super.pollFirst();
		unlink(e);
		return e;
	}
	
	@Override
	public E pollLast() {
		final E e = super.pollLast();
		unlink(e);
		return e;
	}
	
	@Override
	public E pop() {
		final E e = super.pop();
		unlink(e);
		return e;
	}
	
	@Override
	public void push(final E e) {
		super.push(e);
		linkedHash.add(e);
	}
	
	@Override
	public E remove() {
		final E e = super.remove();
		unlink(e);
		return e;
	}
	
	@Override
	public E remove(final int index) {
		final E e = super.remove(index);
		unlink(e);
		return e;
	}
	
	@Override
	public boolean remove(final Object o) {
		if (super.remove(o)) {
			unlink(o);
			return true;
		}
		return false;
	}
	
	@Override
	public E removeFirst() {
		final E e = super.removeFirst();
		unlink(e);
		return e;
	}
	
	@Override
	public E removeLast() {
		final E e = super.removeLast();
		unlink(e);
		return e;
	}
	
	@Override
	public boolean removeAll(final Collection<?> c) {
		if (super.removeAll(c)) {
			linkedHash.removeAll(c);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean removeFirstOccurrence(final Object o) {
		if (super.removeFirstOccurrence(o)) {
			unlink(o);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean removeIf(final Predicate<? super E> p) {
		if (super.removeIf(p)) {
			// The predicate runs once over the list and again over the set, so it is called more
			// than once per element and should give the same answer each time.
			linkedHash.removeIf(p);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean removeLastOccurrence(final Object o) {
		if (super.removeLastOccurrence(o)) {
			unlink(o);
			return true;
		}
		return false;
	}
	
	@Override
	public void replaceAll(final UnaryOperator<E> u) {
		// The operator can turn any element into a different value, so the set is rebuilt from the
		// whole list, costing a pass over every element.
		super.replaceAll(u);
		// Rebuild the lookup set from the replaced elements
		linkedHash.clear();
		linkedHash.addAll(this);
	}
	
	@Override
	public boolean retainAll(final Collection<?> c) {
		if (super.retainAll(c)) {
			linkedHash.retainAll(c);
			return true;
		}
		return false;
	}
	
	@Override
	public E set(final int index, final E e) {
		// The old element leaves the set only when the list holds it nowhere else, and the new one is
		// added after, so when both are equal the element stays present.
		final E replaced = super.set(index, e);
		unlink(replaced);
		linkedHash.add(e);
		return replaced;
	}
	
	/**
	 * Removes the element from the set once the list no longer holds it.
	 */
	private void unlink(final Object o) {
		if (!super.contains(o)) {
			linkedHash.remove(o);
		}
	}
	
}
