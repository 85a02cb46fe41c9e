/*
 * Declares an empty interface with no constants or methods.
 */
package com.pellato.charts.view.lquotation;

public interface IViewConst {
}
