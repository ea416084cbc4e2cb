/*
 * Marks a field with a required autoincrement flag; runtime retention lets reflection read it.
 */
package com.synotra.nanchang.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ID {
	/**是否自动增长
	 * @return
	 */
	boolean autoincrement();
}
