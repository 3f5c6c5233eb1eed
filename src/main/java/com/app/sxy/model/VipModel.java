/*
 * Declares an empty class with no fields or methods.
 */
package com.app.sxy.model;

public class VipModel {
}
