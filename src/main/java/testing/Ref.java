/*
 * Holds one value, null by default, that package code can replace.
 */
package testing;

public class Ref<E> {
  E value;
  public Ref() { this.value = null; }
  public Ref(E val) {  this.value = val; }
}
