package com.mibeto.advanceddropmanager.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The lookup set holds an element exactly while the list does. */
class CoupleHashLinkedListTest {

  @Test
  void theSetFollowsTheList() {
    final CoupleHashLinkedList<String> list = new CoupleHashLinkedList<>(List.of("a", "b", "a"));
    assertTrue(((CoupleHashLinkedList<?>) list.clone()).contains("b"));
    // one of two occurrences removed
    list.remove("a");
    assertTrue(list.contains("a"));
    // a replaced value that stands elsewhere too
    list.add("b");
    list.set(0, "c");
    assertTrue(list.contains("b"));
    list.pop();
    assertFalse(list.contains("c"));
  }
}
