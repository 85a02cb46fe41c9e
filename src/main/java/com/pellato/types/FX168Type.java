/*
 * Empty marker interface. The types in this package implement it, and Group uses it as the bound
 * for its elements.
 */
package com.pellato.types;

public interface FX168Type {

}
