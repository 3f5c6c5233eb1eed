/*
 * Declares an empty class with no fields or behaviour of its own.
 */
package com.app.sxy.fragment.logic;

public class BaseHelper {
}
