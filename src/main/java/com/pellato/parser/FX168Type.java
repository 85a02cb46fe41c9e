/*
 * Lets parser-package generics bound on the types-package FX168Type.
 */
package com.pellato.parser;

public interface FX168Type extends com.pellato.types.FX168Type {
}
