/*
 * Runtime-retained injection qualifier used to tell apart bindings of the same type.
 */
package com.app.sxy.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityContext {
}
