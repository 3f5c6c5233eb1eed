/*
 * Runtime-retained injection scope annotation; ActivityComponent is declared in this scope.
 */
package com.app.sxy.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
