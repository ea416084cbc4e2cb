/*
 * Marks a field with a column name string; runtime retention lets reflection read it.
 */
package com.synotra.nanchang.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	/**列名
	 * @return
	 */
	String value();
}
