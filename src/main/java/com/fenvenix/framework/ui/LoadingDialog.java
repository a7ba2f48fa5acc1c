/*
 * Declares an empty class with no fields or methods.
 */
package com.fenvenix.framework.ui;

public class LoadingDialog {
}
