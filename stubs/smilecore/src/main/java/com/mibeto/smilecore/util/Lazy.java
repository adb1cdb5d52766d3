// Stand-in for the SmileCore library plugin (util.Lazy): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.util;

import java.util.function.Supplier;

/**
 * Computes its value on the first get and keeps it; a null result is computed again next time.
 */
public class Lazy<T> {

  private final Supplier<T> supplier;
  private T value;

  public Lazy(Supplier<T> supplier) {
    this.supplier = supplier;
  }

  public synchronized T get() {
    if (this.value == null) {
      this.value = this.supplier.get();
    }
    return this.value;
  }

}
