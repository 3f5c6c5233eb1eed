/*
 * Runtime-retained injection qualifier; ApplicationComponent places it on its Context accessor.
 */
package com.app.sxy.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationContext {
}
